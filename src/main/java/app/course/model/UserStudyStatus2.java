package app.course.model;

import java.util.Date;

public class UserStudyStatus2 {

    public Long id;
    public Integer categoryId;
    public Integer moduleId;
    public String remark;
    public String uuid;
    public Integer duration;
    public String description;
    public Integer progress;
    public Date date;
    public Integer count;
    public Integer total;
    public Integer times;
    
    public void attach(StudyDaoSession session) {
        if (session != null)
            session.getReplyThemeCoachDao();
    }
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Long getId() {
        return id;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public Integer getTimes() {
        return times;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public UserStudyStatus2(Long id, Integer categoryId, Integer moduleId,
            String remark, String uuid, Integer duration, String description,
            Integer progress, Date date, Integer count, Integer total,
            Integer times) {
        this.id = id;
        this.categoryId = categoryId;
        this.moduleId = moduleId;
        this.remark = remark;
        this.uuid = uuid;
        this.duration = duration;
        this.description = description;
        this.progress = progress;
        this.date = date;
        this.count = count;
        this.total = total;
        this.times = times;
    }

    public UserStudyStatus2() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getRemark() {
        return remark;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getTotal() {
        return total;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }


}
