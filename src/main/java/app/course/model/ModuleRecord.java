/*
 * Plain data holder for one record that ties a module, a package, an exercise and a stem together
 * under a container and category. Every field is public and paired with a getter and setter, with
 * no validation. Unlike the scored record type, it carries no score, right count or stage index.
 */
package app.course.model;

import java.util.Date;

public class ModuleRecord {

    /**
     * Boxed Long, so it can be null. The full constructor takes it from its first parameter, named
     * id.
     */
    public Long recordId;

    public Long containerId;

    public Integer categoryId;

    /**
     * Integer, like categoryId, so it can be null. The int fields default to 0 when the empty
     * constructor is used.
     */
    public Integer moduleId;

    public int packageBaseId;

    public int exerciseBaseId;

    public int stemId;

    public Date createTime;

    public int synFlag;


    public int startRelationId;

    public int productType;

    public ModuleRecord(){
    }


    /**
     * Only requests the user wrong exercise DAO from a non-null session. The record itself is left
     * unchanged.
     */
    public void refresh(StudyDaoSession daoSession){
        if(daoSession!=null){
            daoSession.getUserWrongExerciseDao();
        }
    }


    /**
     * Order matters for callers: moduleId follows categoryId, and stemId sits between
     * exerciseBaseId and createTime. Mixing up the int arguments still compiles but fills the
     * wrong fields.
     */
    public ModuleRecord(Long id,Long containerId, Integer categoryId, Integer moduleId, int packageBaseId, int exerciseBaseId, int stemId, Date createTime, int synFlag, int startRelationId, int productType) {
        this.recordId = id;
        this.containerId = containerId;
        this.categoryId = categoryId;
        this.moduleId = moduleId;
        this.packageBaseId = packageBaseId;
        this.exerciseBaseId = exerciseBaseId;
        this.stemId = stemId;
        this.createTime = createTime;
        this.synFlag = synFlag;
        this.startRelationId = startRelationId;
        this.productType = productType;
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

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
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


    public void setStartRelationId(int startRelationId) {
        this.startRelationId = startRelationId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setStemId(int stemId) {
        this.stemId = stemId;
    }

    public int getStemId() {
        return stemId;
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

    public Integer getModuleId() {
        return moduleId;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public int getExerciseBaseId() {
        return exerciseBaseId;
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
}
