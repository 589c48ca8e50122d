package app.course.model;

import java.util.Date;

public class ModuleRecord {

    public Long recordId;

    public Long moduleId;

    public Integer progressValue;

    public Integer subjectId;

    public int correctCount;

    public int wrongCount;

    public int answerCount;

    public Date updateTime;

    public int sortOrder;


    public int totalCount;

    public int finishedCount;

    public ModuleRecord(){
    }


    public void refresh(StudyDaoSession daoSession){
        if(daoSession!=null){
            daoSession.getUserWrongExerciseDao();
        }
    }


    public ModuleRecord(Long id,Long moduleId, Integer progressValue, Integer subjectId, int correctCount, int wrongCount, int answerCount, Date updateTime, int sortOrder, int totalCount, int finishedCount) {
        this.recordId = id;
        this.moduleId = moduleId;
        this.progressValue = progressValue;
        this.subjectId = subjectId;
        this.correctCount = correctCount;
        this.wrongCount = wrongCount;
        this.answerCount = answerCount;
        this.updateTime = updateTime;
        this.sortOrder = sortOrder;
        this.totalCount = totalCount;
        this.finishedCount = finishedCount;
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

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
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

    public Integer getSubjectId() {
        return subjectId;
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
}
