/*
 * Aggregates counts for one stage relation, identified by element relation id, stage relation
 * index, exercise base and package ids. It has getters but no setters, so its values arrive
 * through the public fields, whose JSONField names match the JSON keys fastjson reads.
 */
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

    /**
     * The four counts are separate totals; the class computes no sums or ratios from them.
     */
    @JSONField(name = "record_count")
    public int record_count;

    @JSONField(name = "status_count")
    public int status_count;

    @JSONField(name = "score_count")
    public int score_count;

    @JSONField(name = "wrong_count")
    public int wrong_count;

    public int getRecordCount() {
        return record_count;
    }

    public int getStatusCount() {
        return status_count;
    }

    public int getScoreCount() {
        return score_count;
    }

    public int getWrongCount() {
        return wrong_count;
    }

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
