/*
 * Identifies one test relation, by its testandmet relation index, for an element within an
 * exercise base, package and product type, carried as a fastjson bean. Each field has a getter, a
 * setter and a JSONField name equal to its own, which fixes the JSON key independently of the
 * accessor names.
 */
package app.course.result;

import com.alibaba.fastjson.annotation.JSONField;

public class TestRelationRecord {

    @JSONField(name = "element_id")
    public int element_id;

    @JSONField(name = "exercise_base_id")
    public int exercise_base_id;

    @JSONField(name = "package_base_id")
    public int package_base_id;

    @JSONField(name = "product_type")
    public int product_type;

    /**
     * The accessor pair spells this as TestandmetRelationIndex; if the field is renamed, keep the
     * annotation so the JSON key stays testandmet_relation_index.
     */
    @JSONField(name = "testandmet_relation_index")
    public int testandmet_relation_index;

    public int getElementId() {
        return element_id;
    }

    public int getExerciseBaseId() {
        return exercise_base_id;
    }

    public int getPackageBaseId() {
        return package_base_id;
    }

    public int getProductType() {
        return product_type;
    }

    public int getTestandmetRelationIndex() {
        return testandmet_relation_index;
    }

    public void setElementId(int element_id) {
        this.element_id = element_id;
    }

    public void setExerciseBaseId(int exercise_base_id) {
        this.exercise_base_id = exercise_base_id;
    }

    public void setPackageBaseId(int package_base_id) {
        this.package_base_id = package_base_id;
    }

    public void setProductType(int product_type) {
        this.product_type = product_type;
    }

    public void setTestandmetRelationIndex(int testandmet_relation_index) {
        this.testandmet_relation_index = testandmet_relation_index;
    }
}
