package app.course.result;

public class ExerciseScoreRecord {

    public int stageRelationIndex;
    public int packageBaseId;
    public int exerciseBaseId;
    public int rightNum;
    public int score;
    public int startRelationGroup;

    public int getStageRelationIndex() {
        return stageRelationIndex;
    }

    public void setStageRelationIndex(int stageRelationIndex) {
        this.stageRelationIndex = stageRelationIndex;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public int getExerciseBaseId() {
        return exerciseBaseId;
    }

    public void setExerciseBaseId(int exerciseBaseId) {
        this.exerciseBaseId = exerciseBaseId;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStartRelationGroup() {
        return startRelationGroup;
    }

    public void setStartRelationGroup(int startRelationGroup) {
        this.startRelationGroup = startRelationGroup;
    }
}
