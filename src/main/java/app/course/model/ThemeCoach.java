/*
 * Holds one ThemeCoach row and follows the greenDAO active-entity pattern. Ids, text, reply
 * details, flags, ordering and a reply count are kept as nullable wrapper, String or Date fields
 * with plain getters and setters. __setDaoSession attaches a ThemeCoachDao, and delete, refresh
 * and update then forward this object to it. Until a DAO is attached, those three calls throw
 * DaoException instead of touching the database.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.ThemeCoachDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

public class ThemeCoach implements Serializable {

    /**
     * Every field is a wrapper, String or Date, so any can be null. Unboxing an unset Integer
     * getter result to int throws NullPointerException.
     */
    public Long id;

    public Integer themeId;

    public Integer subjectId;

    public String content;

    public String fileName;

    public Integer type;

    public String username;

    public String recentReplyUser;

    public Integer isRead;

    public Date createTime;

    public Date recentReplyTime;

    public Integer synFlag;

    public Integer seqNo;

    public Integer replyCount;

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public Date getRecentReplyTime() {
        return recentReplyTime;
    }

    public String getRecentReplyUser() {
        return recentReplyUser;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public Integer getSynFlag() {
        return synFlag;
    }

    public Integer getThemeId() {
        return themeId;
    }

    public Integer getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public void setRecentReplyTime(Date recentReplyTime) {
        this.recentReplyTime = recentReplyTime;
    }

    public void setRecentReplyUser(String recentReplyUser) {
        this.recentReplyUser = recentReplyUser;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public void setSynFlag(Integer synFlag) {
        this.synFlag = synFlag;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Attaching with a null session clears the DAO, which leaves the entity detached so that
     * delete, refresh and update throw DaoException.
     */
    public void __setDaoSession(StudyDaoSession daoSession) {
        coachDao = daoSession != null ? daoSession.getThemeCoachDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks only the cached reference, not whether the session behind it is still in use.
        if (coachDao == null)
            throw new DaoException("Entity is detached from DAO context");
        coachDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (coachDao == null)
            throw new DaoException("Entity is detached from DAO context");
        // Reloads the field values from the database row with this id, which overwrites unsaved
        // changes held in memory.
        coachDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (coachDao == null)
            throw new DaoException("Entity is detached from DAO context");
        // Writes every field back to the row with this id.
        coachDao.update(this);
    }

    /**
     * Marked transient, so Java serialization leaves it out and a deserialized copy arrives
     * detached until __setDaoSession runs again.
     */
    public transient ThemeCoachDao coachDao;

    /**
     * Sets only the id; every other field stays null.
     */
    public ThemeCoach(Long id) {
        this.id = id;
    }

    public ThemeCoach(Long id, Integer themeId, Integer subjectId, String content, String fileName,
            Integer type, String username, String recentReplyUser, Integer isRead, Date createTime,
            Date recentReplyTime, Integer synFlag, Integer seqNo, Integer replyCount) {
        this.id = id;
        this.themeId = themeId;
        this.subjectId = subjectId;
        this.content = content;
        this.fileName = fileName;
        this.type = type;
        this.username = username;
        this.recentReplyUser = recentReplyUser;
        this.isRead = isRead;
        this.createTime = createTime;
        this.recentReplyTime = recentReplyTime;
        this.synFlag = synFlag;
        this.seqNo = seqNo;
        this.replyCount = replyCount;
    }

    /**
     * Leaves every field null and the entity detached.
     */
    public ThemeCoach() {
    }
}
