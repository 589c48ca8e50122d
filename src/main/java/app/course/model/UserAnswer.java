/*
 * Holds one answer row: exercise, category and module ids, a package base id, the answer text and
 * time, rank, attempt and score numbers, and a linked entity id with product type and level. Every
 * field is public and also has a getter and setter. Nothing here derives or checks a value, so the
 * repository's queries see exactly what callers stored.
 */
package app.course.model;

import java.util.Date;

public class UserAnswer {

    public Long id;

    public Integer exerciseId;

    public Integer categoryId;

    public Integer moduleId;

    /**
     * UserAnswerRepository treats rows with 1 here as the ones to sync and rewrites them to 2. As
     * an int, it starts at 0.
     */
    public int synFlag;

    /**
     * The repository splits rows by this value: several module queries keep values up to 5, while
     * the range and special queries use 6 and 7.
     */
    public int packageBaseId;

    public String answerText;

    public Date answerTime;

    public int rankIndex;

    public int attemptCount;

    public int scoreValue;

    public Long entityId; // container_id

    public int productType;

    public int level;

    /**
     * Returns at once on a null session; otherwise it only calls the session getter and stores
     * nothing itself.
     */
    public void saveTo(StudyDaoSession session) {
        if (session == null) return;
        // The DAO is looked up but not kept.
        session.getUserAnswerDao();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getAnswerTime() {
        return answerTime;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public Long getId() {
        return id;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public int getSynFlag() {
        return synFlag;
    }

    public int getScoreValue() {
        return scoreValue;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public String getAnswerText() {
        return answerText;
    }

    /**
     * Covers the first eleven fields only; entityId stays null and productType and level stay 0
     * until their setters run.
     */
    public UserAnswer(Long id, Integer exerciseId, Integer categoryId, Integer moduleId, int synFlag,
            int packageBaseId, String answerText, Date answerTime, int rankIndex, int attemptCount,
            int scoreValue) {
        this.id = id;
        this.exerciseId = exerciseId;
        this.categoryId = categoryId;
        this.moduleId = moduleId;
        this.synFlag = synFlag;
        this.packageBaseId = packageBaseId;
        this.answerText = answerText;
        this.answerTime = answerTime;
        this.rankIndex = rankIndex;
        this.attemptCount = attemptCount;
        this.scoreValue = scoreValue;
    }

    /**
     * Leaves the wrapper and object fields null and the ints at 0.
     */
    public UserAnswer() {
    }

    public Integer getExerciseId() {
        return exerciseId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setScoreValue(int scoreValue) {
        this.scoreValue = scoreValue;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public void setExerciseId(Integer exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setAnswerTime(Date answerTime) {
        this.answerTime = answerTime;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
