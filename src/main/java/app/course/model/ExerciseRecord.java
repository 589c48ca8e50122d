/*
 * Holds one exercise-practice record as a plain mutable bean, with public fields, matching getters
 * and setters, a full-argument constructor and an empty one. Each fastjson annotation sets the
 * JSON key to the field's own name, so renaming a Java field leaves its JSON key unchanged.
 * StemStatsStore reads and writes these objects through its dao: it selects rows by syncFlag and,
 * after reading them, rewrites 1 to 2.
 */
package app.course.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 刷题信息记录
 */

public class ExerciseRecord {

    public Long id;
    @JSONField(name = "categoryId")
    public Integer categoryId;
    @JSONField(name = "stageIndex")
    public Integer stageIndex;
    @JSONField(name = "moduleId")
    public Integer moduleId;
    @JSONField(name = "packageBaseId")
    public Integer packageBaseId;
    @JSONField(name = "exerciseBaseId")
    public Integer exerciseBaseId;
    @JSONField(name = "stemId")
    public Integer stemId;
    @JSONField(name = "createTime")
    public Date createTime;
    @JSONField(name = "beginTime")
    public Date beginTime;
    @JSONField(name = "options")
    public Integer options;
    @JSONField(name = "type")
    public Integer type;
    /**
     * Boxed, so besides true and false it can be null; callers that unbox getIsSelect() must allow
     * for that.
     */
    @JSONField(name = "isSelect")
    public Boolean isSelect;
    @JSONField(name = "content")
    public String content;
    /**
     * StemStatsStore returns rows with 1 as pending, and markSynced rewrites exactly those rows to
     * 2.
     */
    public Integer syncFlag;    // 同步标志
    /**
     * The field is a primitive int, so a record built with the empty constructor carries 0 here,
     * while the Integer fields start as null.
     */
    @JSONField(name = "time")
    public int time;

    public void attach(StudyDaoSession session) {
        if (session != null) {
            session.getStemStatisticsDao();
        }
    }

    public Integer getCategoryId() {

        return this.categoryId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Date getCreateTime() {

        return this.createTime;
    }

    public void setPackageBaseId(Integer packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public Long getId() {

        return this.id;
    }

    public void setStemId(Integer stemId) {
        this.stemId = stemId;
    }

    public Integer getModuleId() {
        return this.moduleId;
    }

    public Integer getOptions() {
        return this.options;
    }

    public Integer getPackageBaseId() {
        return this.packageBaseId;
    }

    public Integer getStageIndex() {
        return this.stageIndex;
    }

    public Integer getStemId() {
        return this.stemId;
    }

    public Integer getSyncFlag() {
        return this.syncFlag;
    }

    public int getTime() {
        return this.time;
    }

    public Integer getType() {
        return this.type;
    }

    /**
     * Arguments follow the field declaration order. The Integer time is unboxed into the int
     * field, so passing null for it throws NullPointerException.
     */
    public ExerciseRecord(Long id, Integer categoryId, Integer stageIndex, Integer moduleId, Integer packageBaseId, Integer exerciseBaseId, Integer stemId, Date createTime, Date beginTime, Integer options, Integer type, Boolean isSelect, String content, Integer syncFlag, Integer time) {
        this.id = id;
        this.categoryId = categoryId;
        this.stageIndex = stageIndex;
        this.moduleId = moduleId;
        this.packageBaseId = packageBaseId;
        this.exerciseBaseId = exerciseBaseId;
        this.stemId = stemId;
        this.createTime = createTime;
        this.beginTime = beginTime;
        this.options = options;
        this.type = type;
        this.isSelect = isSelect;
        this.content = content;
        this.syncFlag = syncFlag;
        this.time = time;
    }

    /**
     * Leaves every reference field null and time at 0, for callers that fill the record through
     * setters.
     */
    public ExerciseRecord() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setExerciseBaseId(Integer exerciseBaseId) {
        this.exerciseBaseId = exerciseBaseId;
    }

    public String getContent() {
        return content;
    }

    public void setOptions(Integer options) {
        this.options = options;
    }

    public Integer getExerciseBaseId() {
        return exerciseBaseId;
    }

    public void setStageIndex(Integer stageIndex) {
        this.stageIndex = stageIndex;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setSyncFlag(Integer syncFlag) {
        this.syncFlag = syncFlag;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateTime(Date time) {
        this.createTime = time;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
