/*
 * Holds one user answer to an exercise as a fastjson bean, with each field's JSONField annotation
 * mapping it to a JSON key equal to its snake_case name. The ids tie the answer to an exercise
 * base, module and package, while product_type and level are plain integers whose meanings are not
 * defined here.
 */
package app.course.result;

import com.alibaba.fastjson.annotation.JSONField;

public class AnswerRecord {

    @JSONField(name = "exercise_base_id")
    public int exercise_base_id;

    @JSONField(name = "module_id")
    public int module_id;

    @JSONField(name = "package_base_id")
    public int package_base_id;

    @JSONField(name = "product_type")
    public int product_type;

    @JSONField(name = "user_answer")
    public String user_answer;

    /**
     * level has a getter but no setter, so code that sets it writes the public field directly.
     */
    @JSONField(name = "level")
    public int level;

    public int getLevel() {
        return level;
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

    public String getUserAnswer() {
        return user_answer;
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

    public void setUserAnswer(String user_answer) {
        this.user_answer = user_answer;
    }
}
