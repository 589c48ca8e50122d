package app.course.model;

import java.util.Date;

public class LearnRecord {

    public Long recordId;

    public Long moduleId;

    public Integer progressValue;

    public int correctCount;

    public int wrongCount;

    public int answerCount;

    public Date updateTime;

    public int sortOrder;


    public int totalCount;

    public int finishedCount;

    public int attempts;

    public int stage;

    public LearnRecord(){
    }


    public void refresh(StudyDaoSession daoSession){
        if(daoSession!=null){
            daoSession.getStageUserScoreDao();
        }
    }


    public LearnRecord(Long id,Long moduleId, Integer progressValue,int correctCount, int wrongCount, int answerCount,int attempts, Date updateTime, int sortOrder, int totalCount, int finishedCount,int stage) {
        this.recordId = id;
        this.moduleId = moduleId;
        this.progressValue = progressValue;
        this.correctCount = correctCount;
        this.wrongCount = wrongCount;
        this.answerCount = answerCount;
        this.attempts = attempts;
        this.updateTime = updateTime;
        this.sortOrder = sortOrder;
        this.totalCount = totalCount;
        this.finishedCount = finishedCount;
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

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getAnswerCount() {
        return answerCount;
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

    public int getCorrectCount() {
        return correctCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return stage;
    }
}
