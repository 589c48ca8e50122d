/*
 * Holds one row of the user-note table as handled by UserNoteDao and NoteRepository.
 * NoteRepository fills it from server records through the no-argument constructor and setters. Its
 * flags drive the repository's queries: isDelete 1 marks a soft-deleted note, and synFlag 1 marks
 * a local note still waiting for upload.
 */
package app.course.model;

import java.util.Date;

public class NoteEntry {

    /**
     * Primary key. Notes from the server take the server id, and locally added notes get the key
     * assigned on insert.
     */
    public Long id;

    public Integer categoryId;

    public Integer moduleId;

    public int page;

    public int flag;

    public String content;

    public Date inputTime;

    /**
     * NoteRepository.addNote sets 1 and toEntry sets 0. listUnsynced selects rows where this is 1.
     */
    public int synFlag;

    public int type;

    public int status;
    /**
     * Set to 1 by NoteRepository.markDeleted instead of removing the row. Every list query except
     * listDeleted and listCategories filters on 0.
     */
    public int isDelete;

    public String title;

    /**
     * Argument order follows the field declaration order, from id through title.
     */
    public NoteEntry(Long id, Integer categoryId, Integer moduleId, int page, int flag, String content, Date inputTime,
            int synFlag, int type, int status, int isDelete, String title) {
        this.id = id;
        this.categoryId = categoryId;
        this.moduleId = moduleId;
        this.page = page;
        this.flag = flag;
        this.content = content;
        this.inputTime = inputTime;
        this.synFlag = synFlag;
        this.type = type;
        this.status = status;
        this.isDelete = isDelete;
        this.title = title;
    }

    /**
     * Used by NoteRepository.toEntry, which then fills every field except title through the
     * setters.
     */
    public NoteEntry() {
    }

    public int getFlag() {
        return this.flag;
    }

    /** 笔记在服务器上的 id（同步下来的笔记以它为主键） */
    public Long getRemoteId() {
        return id;
    }

    public Long getId() {
        return this.id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getModuleId() {
        return this.moduleId;
    }

    public int getPage() {
        return this.page;
    }

    public int getSynFlag() {
        return this.synFlag;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public Date getInputTime() {
        return this.inputTime;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDelete() {
        return this.isDelete;
    }

    public Integer getCategoryId() {
        return this.categoryId;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInputTime(Date inputTime) {
        this.inputTime = inputTime;
    }

    /**
     * Only calls getUserNoteDao on a non-null session and discards the result. No field of the
     * entry changes, and a null session does nothing.
     */
    public void releaseSession(StudyDaoSession daoSession) {
        if(daoSession != null)
        {
            daoSession.getUserNoteDao();
        }
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
