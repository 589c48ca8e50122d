/*
 * Plain data holder for a user's stage record within a category and container. Every field is
 * public with a getter and setter. StageUserRecordManager reads containerId and stageRelationIndex
 * to judge stage completion, and uses synFlag to pick out and re-mark records.
 */
package app.course.model;

import java.util.Date;

/**
 * No validation is done anywhere in this type, so out-of-range or null values are stored as given.
 */
public class StageUserRecord {

    /**
     * Boxed Long and nullable. The full constructor fills it from its first parameter, named id.
     */
    public Long recordId;

    public Long containerId;

    public Integer categoryId;

    public int packageBaseId;

    public int exerciseBaseId;

    /**
     * Plain int, so it is 0 when the empty constructor is used.
     */
    public int elementRelationId;

    public Date createTime;

    /**
     * StageUserRecordManager selects records with value 1 as unsynced, and its resetSyncFlags
     * rewrites them to 2.
     */
    public int synFlag;

    public int startRelationId;

    public int productType;

    /**
     * StageUserRecordManager.isStageCompleted compares this value with the count of level-seven
     * children of the container.
     */
    public int stageRelationIndex;

    public StageUserRecord(){
    }


    /**
     * Only asks a non-null session for its stage user record DAO. Nothing on the record changes.
     */
    public void refresh(StudyDaoSession daoSession){
        if(daoSession!=null){
            daoSession.getStageUserRecordDao();
        }
    }


    /**
     * Positional arguments: elementRelationId sits between exerciseBaseId and createTime, and
     * stageRelationIndex is last. Adjacent int arguments can be swapped without a compile error.
     */
    public StageUserRecord(Long id,Long containerId, Integer categoryId, int packageBaseId, int exerciseBaseId, int elementRelationId, Date createTime, int synFlag, int startRelationId, int productType, int stageRelationIndex) {
        this.recordId = id;
        this.containerId = containerId;
        this.categoryId = categoryId;
        this.packageBaseId = packageBaseId;
        this.exerciseBaseId = exerciseBaseId;
        this.elementRelationId = elementRelationId;
        this.createTime = createTime;
        this.synFlag = synFlag;
        this.startRelationId = startRelationId;
        this.productType = productType;
        this.stageRelationIndex = stageRelationIndex;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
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

    public void setElementRelationId(int elementRelationId) {
        this.elementRelationId = elementRelationId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public void setStartRelationId(int startRelationId) {
        this.startRelationId = startRelationId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setStageRelationIndex(int stageRelationIndex) {
        this.stageRelationIndex = stageRelationIndex;
    }

    public Long getRecordId() {
        return recordId;
    }

    public Long getContainerId() {
        return containerId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public int getElementRelationId() {
        return elementRelationId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getSynFlag() {
        return synFlag;
    }

    public int getStartRelationId() {
        return startRelationId;
    }

    public int getProductType() {
        return productType;
    }

    public int getStageRelationIndex() {
        return stageRelationIndex;
    }

    public int getExerciseBaseId() {
        return exerciseBaseId;
    }
}
