package app.course.result;

public class TestAndMetScore {

    public int testandmetRelationIndex;
    public int productType;
    public int packageBaseId;
    public int exerciseBaseId;
    public Long sourceId;
    public int rightNum;
    public int score;
    public int countScore;
    public int wrongCount;

    public int getTestandmetRelationIndex() {
        return testandmetRelationIndex;
    }

    public void setTestandmetRelationIndex(int testandmetRelationIndex) {
        this.testandmetRelationIndex = testandmetRelationIndex;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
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

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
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

    public int getCountScore() {
        return countScore;
    }

    public void setCountScore(int countScore) {
        this.countScore = countScore;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
