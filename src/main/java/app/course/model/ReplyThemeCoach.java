/*
 * Holds one stored record with ids for it and its theme, text content, an optional file name, a
 * type code, the author's username, a read flag, a time, a sync flag and two sequence numbers.
 * Fields are public and boxed, so a record built with the no-argument constructor has every field
 * null until the setters fill it. attach only asks a non-null session for the matching DAO.
 */
package app.course.model;

import java.util.Date;

/**
 * Mutable entity with a getter and setter for each field and a constructor that takes them all.
 */
public class ReplyThemeCoach {

    /**
     * Long primary key; the other numeric fields are Integer, so any of them can be null.
     */
    public Long id;
    public Integer replyThemeId;
    public Integer themeId;
    public String content;
    public String fileName;
    public Integer type;
    public String username;
    /**
     * Integer read marker, not a boolean; what each value means is up to the code that writes it.
     */
    public Integer isRead;
    public Date time;
    /**
     * Sync marker; the other entities in this package use 1 and 2 for their own sync flags.
     */
    public Integer synFlag;
    public Integer seqNo;
    public Integer themeSeqNo;
    
    /**
     * Requests the DAO from a non-null session without keeping it; a null session does nothing.
     */
    public void attach(StudyDaoSession session) {
        if (session != null)
            session.getReplyThemeCoachDao();
    }
    public void setReplyThemeId(Integer replyThemeId) {
        this.replyThemeId = replyThemeId;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public Integer getReplyThemeId() {
        return replyThemeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSynFlag() {
        return synFlag;
    }

    public Integer getThemeId() {
        return themeId;
    }

    public Integer getThemeSeqNo() {
        return themeSeqNo;
    }

    public Integer getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Parameters follow field declaration order; several adjacent Integer and String arguments
     * share a type, so a swapped pair would still compile.
     */
    public ReplyThemeCoach(Long id, Integer replyThemeId, Integer themeId,
            String content, String fileName, Integer type, String username,
            Integer isRead, Date time, Integer synFlag, Integer seqNo,
            Integer themeSeqNo) {
        this.id = id;
        this.replyThemeId = replyThemeId;
        this.themeId = themeId;
        this.content = content;
        this.fileName = fileName;
        this.type = type;
        this.username = username;
        this.isRead = isRead;
        this.time = time;
        this.synFlag = synFlag;
        this.seqNo = seqNo;
        this.themeSeqNo = themeSeqNo;
    }

    /**
     * Leaves every field null, including id and time.
     */
    public ReplyThemeCoach() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSynFlag(Integer synFlag) {
        this.synFlag = synFlag;
    }

    public String getContent() {
        return content;
    }

    public void setThemeSeqNo(Integer themeSeqNo) {
        this.themeSeqNo = themeSeqNo;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }


}
