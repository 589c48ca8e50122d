package app.course.model;

import java.util.Date;

public class UserScore {

    public Long id;
    public Long moduleId;
    public Integer categoryId;
    public Integer exerciseBaseId;
    public int score;
    public int packageBaseId;
    public int percent;
    public int elementId;
    public Date createTime;
    public int synFlag;
    public int wrongCount;
    public int finishedCount;
    public int totalCount;
    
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

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public Long getId() {
        return id;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setExerciseBaseId(Integer exerciseBaseId) {
        this.exerciseBaseId = exerciseBaseId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public Integer getExerciseBaseId() {
        return exerciseBaseId;
    }

    public int getElementId() {
        return elementId;
    }

    public int getPercent() {
        return percent;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getSynFlag() {
        return synFlag;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public UserScore(Long id, Long moduleId, Integer categoryId,
            Integer exerciseBaseId, int score, int packageBaseId, int percent,
            int elementId, Date createTime, int synFlag, int wrongCount,
            int finishedCount, int totalCount) {
        this.id = id;
        this.moduleId = moduleId;
        this.categoryId = categoryId;
        this.exerciseBaseId = exerciseBaseId;
        this.score = score;
        this.packageBaseId = packageBaseId;
        this.percent = percent;
        this.elementId = elementId;
        this.createTime = createTime;
        this.synFlag = synFlag;
        this.wrongCount = wrongCount;
        this.finishedCount = finishedCount;
        this.totalCount = totalCount;
    }

    public UserScore() {
    }

    public int getScore() {
        return score;
    }


}
