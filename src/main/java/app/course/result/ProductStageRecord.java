/*
 * Identifies one stage inside a product for exchange as JSON through fastjson, pairing an element
 * relation id and a stage relation index with the exercise base and package ids. Each field's
 * JSONField name repeats its own name, so renaming a Java field keeps the JSON key unchanged.
 */
package app.course.result;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductStageRecord {

    @JSONField(name = "element_relation_id")
    public int element_relation_id;

    @JSONField(name = "exercise_base_id")
    public int exercise_base_id;

    @JSONField(name = "package_base_id")
    public int package_base_id;

    /**
     * product_type can be set through a setter but has no getter, so reading it means using the
     * public field.
     */
    @JSONField(name = "product_type")
    public int product_type;

    @JSONField(name = "stage_relation_index")
    public int stage_relation_index;

    public int getElementRelationId() {
        return element_relation_id;
    }

    public int getExerciseBaseId() {
        return exercise_base_id;
    }

    public int getPackageBaseId() {
        return package_base_id;
    }

    public void setProductType(int product_type) {
        this.product_type = product_type;
    }

    public void setStageRelationIndex(int stage_relation_index) {
        this.stage_relation_index = stage_relation_index;
    }

    public void setElementRelationId(int element_relation_id) {
        this.element_relation_id = element_relation_id;
    }

    public void setExerciseBaseId(int exercise_base_id) {
        this.exercise_base_id = exercise_base_id;
    }

    public void setPackageBaseId(int package_base_id) {
        this.package_base_id = package_base_id;
    }

    public int getStageRelationIndex() {
        return stage_relation_index;
    }
}
