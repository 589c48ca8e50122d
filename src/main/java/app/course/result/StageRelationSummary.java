package app.course.result;

import com.alibaba.fastjson.annotation.JSONField;

public class StageRelationSummary {

    @JSONField(name = "element_relation_id")
    public int element_relation_id;

    @JSONField(name = "exercise_base_id")
    public int exercise_base_id;

    @JSONField(name = "package_base_id")
    public int package_base_id;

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

    public int getStageRelationIndex() {
        return stage_relation_index;
    }
}
