/*
 * Plain mutable record of a user's result counters, exposed both as public fields and through
 * getters and setters, with a full constructor and an empty one. After the empty constructor the
 * int counters are 0, while id, groupId, status and createTime are null. Nothing here checks that
 * done, correct or errorCount stay within total.
 */
package app.course.model;

import java.util.Date;

/**
 * 测试&模拟考试 用户记录
 */

public class ProgressRecord {

    public Long id;

    public Long groupId;
    /**
     * Boxed, so getStatus may return null when the status was never set.
     */
    public Integer status;
    public int total;
    public int done;
    public int correct;
    public int rank;
    public int duration;
    public int doneCount;
    public int errorCount;
    public Date createTime;

    public void attach(StudyDaoSession session) {
        if (session != null) {
            session.getTestandmetUserRecordDao();
        }
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCorrect() {
        return correct;
    }

    public int getDone() {
        return done;
    }

    public Long getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }

    public int getRank() {
        return rank;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Parameter order differs from field order: after correct comes createTime, then errorCount,
     * doneCount, rank and duration. Positional callers must follow this list, not the order of the
     * field declarations.
     */
    public ProgressRecord(Long id, Long groupId, Integer status, int total, int done, int correct, Date createTime, int errorCount, int doneCount, int rank, int duration) {
        this.id = id;
        this.groupId = groupId;
        this.status = status;
        this.total = total;
        this.done = done;
        this.correct = correct;
        this.createTime = createTime;
        this.errorCount = errorCount;
        this.doneCount = doneCount;
        this.rank = rank;
        this.duration = duration;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public ProgressRecord() {
    }

    public Integer getStatus() {
        return status;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
