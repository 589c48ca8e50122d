/*
 * Carries one score result as a fastjson bean: the total score and number of right answers for a
 * module of an exercise base within a package, plus a start relation group. Every field has a
 * getter and a setter, and JSONField pins each JSON key to the field's snake_case name, so Java
 * renames do not alter the wire format.
 */
package app.course.result;

import com.alibaba.fastjson.annotation.JSONField;

public class ScoreRecord {

    @JSONField(name = "exercise_base_id")
    public int exercise_base_id;

    @JSONField(name = "module_id")
    public int module_id;

    @JSONField(name = "package_base_id")
    public int package_base_id;

    /**
     * right_num and score are independent ints; nothing here derives one from the other or checks
     * their range.
     */
    @JSONField(name = "right_num")
    public int right_num;

    @JSONField(name = "score")
    public int score;

    @JSONField(name = "start_relation_group")
    public int start_relation_group;

    public int getExerciseBaseId() {
        return exercise_base_id;
    }

    public int getModuleId() {
        return module_id;
    }

    public int getPackageBaseId() {
        return package_base_id;
    }

    public int getRightNum() {
        return right_num;
    }

    public int getScore() {
        return score;
    }

    public int getStartRelationGroup() {
        return start_relation_group;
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

    public void setRightNum(int right_num) {
        this.right_num = right_num;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStartRelationGroup(int start_relation_group) {
        this.start_relation_group = start_relation_group;
    }
}
