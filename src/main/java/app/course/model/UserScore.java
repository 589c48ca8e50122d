/*
 * Holds one stored score result: its container, category, module, package and exercise ids, the
 * score, the number right, a creation time, a sync flag and three more integer attributes. The ids
 * id, containerId, categoryId and moduleId are boxed and may be null, while the other numbers are
 * primitive int and start at 0 after the no-argument constructor. UserScoreManager finds rows by
 * category, module and exercise id, filters packageBaseId to 5 or less, moves synFlag from 1 to 2,
 * and treats a score of 60 or more as passed.
 */
package app.course.model;

import java.util.Date;

/**
 * Mutable entity with getters and setters for each field and a constructor taking all thirteen
 * values.
 */
public class UserScore {

    /**
     * Boxed key; null until a value is assigned.
     */
    public Long id;
    public Long containerId;
    public Integer categoryId;
    public Integer moduleId;
    /**
     * Primitive int, so an unset value is 0, which passes the manager's "5 or less" filter.
     */
    public int packageBaseId;
    public int exerciseBaseId;
    /**
     * UserScoreManager.isPassed compares this to 60, inclusive: 60 passes and 59 does not.
     */
    public int score;
    public int rightNum;
    public Date createTime;
    /**
     * The manager's resetSynFlags changes rows with value 1 to 2.
     */
    public int synFlag;
    public int startRelationGroup;
    public int productType;
    public int stage;
    
    /**
     * Only asks a non-null session for its score DAO and keeps nothing.
     */
    public void attach(StudyDaoSession session) {
        if (session != null)
            session.getUserScoreDao();
    }
    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getExerciseBaseId() {
        return exerciseBaseId;
    }

    public Long getId() {
        return id;
    }

    public Long getContainerId() {
        return containerId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setStartRelationGroup(int startRelationGroup) {
        this.startRelationGroup = startRelationGroup;
    }

    public int getProductType() {
        return productType;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public void setExerciseBaseId(int exerciseBaseId) {
        this.exerciseBaseId = exerciseBaseId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public int getRightNum() {
        return rightNum;
    }

    public int getScore() {
        return score;
    }

    public int getStage() {
        return stage;
    }

    public int getStartRelationGroup() {
        return startRelationGroup;
    }

    public int getSynFlag() {
        return synFlag;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

    /**
     * Arguments follow field declaration order; the long run of int parameters compiles even if
     * two are swapped.
     */
    public UserScore(Long id, Long containerId, Integer categoryId,
            Integer moduleId, int packageBaseId, int exerciseBaseId, int score,
            int rightNum, Date createTime, int synFlag, int startRelationGroup,
            int productType, int stage) {
        this.id = id;
        this.containerId = containerId;
        this.categoryId = categoryId;
        this.moduleId = moduleId;
        this.packageBaseId = packageBaseId;
        this.exerciseBaseId = exerciseBaseId;
        this.score = score;
        this.rightNum = rightNum;
        this.createTime = createTime;
        this.synFlag = synFlag;
        this.startRelationGroup = startRelationGroup;
        this.productType = productType;
        this.stage = stage;
    }

    /**
     * Boxed fields start null and int fields start 0.
     */
    public UserScore() {
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }


}
