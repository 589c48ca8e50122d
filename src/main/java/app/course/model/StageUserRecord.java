package app.course.model;

import java.util.Date;

public class StageUserRecord {

    public Long recordId;

    public Long moduleId;

    public Integer progressValue;

    public int syncFlag;

    public int packageBaseId;

    public int status;

    public Date updateTime;

    public int finishedCount;

    public int totalCount;

    public int score;

    public int stage;

    public StageUserRecord(){
    }


    public void refresh(StudyDaoSession daoSession){
        if(daoSession!=null){
            daoSession.getStageUserRecordDao();
        }
    }


    public StageUserRecord(Long id,Long moduleId, Integer progressValue, int syncFlag, int packageBaseId, int status, Date updateTime, int finishedCount, int totalCount, int score, int stage) {
        this.recordId = id;
        this.moduleId = moduleId;
        this.progressValue = progressValue;
        this.syncFlag = syncFlag;
        this.packageBaseId = packageBaseId;
        this.status = status;
        this.updateTime = updateTime;
        this.finishedCount = finishedCount;
        this.totalCount = totalCount;
        this.score = score;
        this.stage = stage;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public void setProgressValue(Integer progressValue) {
        this.progressValue = progressValue;
    }

    public void setSyncFlag(int syncFlag) {
        this.syncFlag = syncFlag;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public Long getRecordId() {
        return recordId;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public Integer getProgressValue() {
        return progressValue;
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public int getStatus() {
        return status;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getScore() {
        return score;
    }

    public int getStage() {
        return stage;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }
}
