/*
 * Carries one score entry: container, relation index and source ids; category, exercise base,
 * module and package base numbers; a record time and sync flag; correct, wrong and total counts
 * with a percent; and a separate score, rank index and sequence number. Every field is public and
 * also has a getter and setter, so either path changes the same state. No method derives one value
 * from another, so counts and percent are whatever the caller stores.
 */
package app.course.model;

import java.util.Date;

public class TestandmetUserScore {

    public Long containerId;

    public Integer relationIndex;

    public Long sourceId;

    public int categoryId;

    public int exerciseBaseId;

    public int moduleId;

    public int packageBaseId;

    public Date recordTime;

    /**
     * The score repository's findUnsynced selects rows with 1 here, and its markSynced rewrites
     * those rows to 2 in the table. The field defaults to 0.
     */
    public int synFlag;

    public int correctCount;

    public int wrongCount;

    public int totalCount;

    /**
     * Stored as given with no check against the counts. For example, 7 correct of 10 total is not
     * turned into any percent here; the caller sets it.
     */
    public float percent;

    /**
     * Returns at once on a null session; otherwise it only calls the session getter and stores
     * nothing itself.
     */
    public void saveTo(StudyDaoSession session) {
        if (session == null) return;
        // The DAO is looked up but not kept.
        session.getTestandmetUserScoreDao();
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public int getExerciseBaseId() {
        return exerciseBaseId;
    }

    public Long getContainerId() {
        return containerId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getSynFlag() {
        return synFlag;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Sets every field except score, rankIndex and sequenceNo, which stay 0 until their setters
     * run.
     */
    public TestandmetUserScore(Long containerId, Integer relationIndex,
            Long sourceId, int categoryId, int exerciseBaseId, int moduleId,
            int packageBaseId, Date recordTime, int synFlag, int correctCount,
            int wrongCount, int totalCount, float percent) {
        this.containerId = containerId;
        this.relationIndex = relationIndex;
        this.sourceId = sourceId;
        this.categoryId = categoryId;
        this.exerciseBaseId = exerciseBaseId;
        this.moduleId = moduleId;
        this.packageBaseId = packageBaseId;
        this.recordTime = recordTime;
        this.synFlag = synFlag;
        this.correctCount = correctCount;
        this.wrongCount = wrongCount;
        this.totalCount = totalCount;
        this.percent = percent;
    }

    /**
     * Leaves the wrapper and Date fields null and every int and the float at 0.
     */
    public TestandmetUserScore() {
    }

    /**
     * Returns the Integer as stored, so it is null until set. Unboxing it to int would then throw
     * NullPointerException.
     */
    public Integer getRelationIndex() {
        return relationIndex;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public float getPercent() {
        return percent;
    }

    public Date getRecordTime() {
        return recordTime;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRelationIndex(Integer relationIndex) {
        this.relationIndex = relationIndex;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setExerciseBaseId(int exerciseBaseId) {
        this.exerciseBaseId = exerciseBaseId;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }


    public int score;

    public int rankIndex;

    public int sequenceNo;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
}
