/*
 * Records time spent on one element of a module, carried as a fastjson bean whose JSON keys match
 * the snake_case field names. The ids place it within an exercise base, package, product type and
 * start relation, and total_time holds the duration as a long.
 */
package app.course.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Timestamp;

public class StudyTimeRecord {

    @JSONField(name = "element_id")
    public int element_id;

    @JSONField(name = "exercise_base_id")
    public int exercise_base_id;

    @JSONField(name = "module_id")
    public int module_id;

    @JSONField(name = "package_base_id")
    public int package_base_id;

    @JSONField(name = "product_type")
    public int product_type;

    @JSONField(name = "start_relation_id")
    public int start_relation_id;

    /**
     * Only a setter exists for total_time; reads go through the public field.
     */
    @JSONField(name = "total_time")
    public long total_time;

    /**
     * Both timestamps are excluded from JSON in both directions, so they exist only in memory, and
     * a freshly decoded record has them null.
     */
    @JSONField(serialize = false, deserialize = false)
    public Timestamp registerTime;

    @JSONField(serialize = false, deserialize = false)
    public Timestamp endTime;

    public int getElementId() {
        return element_id;
    }

    public int getExerciseBaseId() {
        return exercise_base_id;
    }

    public int getModuleId() {
        return module_id;
    }

    public int getPackageBaseId() {
        return package_base_id;
    }

    public int getProductType() {
        return product_type;
    }

    public int getStartRelationId() {
        return start_relation_id;
    }

    public void setElementId(int element_id) {
        this.element_id = element_id;
    }

    public void setExerciseBaseId(int exercise_base_id) {
        this.exercise_base_id = exercise_base_id;
    }

    public void setModuleId(int module_id) {
        this.module_id = module_id;
    }

    public void setPackageBaseId(int package_base_id) {
        this.package_base_id = package_base_id;
    }

    public void setProductType(int product_type) {
        this.product_type = product_type;
    }

    public void setStartRelationId(int start_relation_id) {
        this.start_relation_id = start_relation_id;
    }

    public void setTotalTime(long total_time) {
        this.total_time = total_time;
    }
}
