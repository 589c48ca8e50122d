/*
 * Represents a video note stored locally and converts it to and from the sync API's request and
 * record types. inputTime is held as text in the pattern yyyy-MM-dd HH:mm:ss: toDto parses it into
 * epoch milliseconds and fromDto formats the record's inputtime into it, both in the default time
 * zone. synFlag and isDelete are plain ints that VideoNoteStore sets to mark sync state and
 * deletion.
 */
package app.course.model;

import app.notes.sync.VideoNoteApi.VideoNoteRecord;
import app.notes.sync.VideoNoteApi.VideoNoteRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 视频笔记
 */
public class VideoNote {

    public Long id;
    public int videoId;
    public String content;
    /**
     * The pattern's fixed-width, zero-padded fields make string order match time order, which
     * matters where VideoNoteStore sorts notes by this field.
     */
    public String inputTime;
    public int synFlag;
    public int isDelete;
    public int typeId;

    public void attach(StudyDaoSession session) {
        if (session != null) {
            session.getVideoNoteDao();
        }
    }

    /** 笔记在服务器上的 id（同步下来的笔记以它为主键） */
    public Long getRemoteId() {
        return id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }


    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public VideoNote(Long id, int videoId, String content, String inputTime, int synFlag, int isDelete, int typeId) {
        this.id = id;
        this.videoId = videoId;
        this.content = content;
        this.inputTime = inputTime;
        this.synFlag = synFlag;
        this.isDelete = isDelete;
        this.typeId = typeId;
    }

    public VideoNote() {
    }

    public String getInputTime() {
        return inputTime;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getContent() {
        return content;
    }

    public void setSynFlag(int synFlag) {
        this.synFlag = synFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getSynFlag() {
        return synFlag;
    }

    /**
     * convert VideoNote to VideoNoteRequest
     */
    public static VideoNoteRequest toDto(VideoNote frVideoNote){
        // A formatter is created on each call, so concurrent calls share no parser state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        VideoNoteRequest apiModel = new VideoNoteRequest();
        apiModel.content = frVideoNote.getContent();
        try {
            // If the text does not match the pattern, ParseException is caught, its trace is
            // printed and inputtime is not assigned by this method. A null inputTime throws
            // NullPointerException, which is not caught here.
            apiModel.inputtime = sdf.parse(frVideoNote.getInputTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        apiModel.videoId = frVideoNote.getVideoId();
        apiModel.typeId = frVideoNote.getTypeId();
        return apiModel;
    }

    public static VideoNote fromDto(VideoNoteRecord dto) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // synFlag and isDelete keep their default of 0; callers such as VideoNoteStore.saveNotes
        // set the sync flag afterwards.
        VideoNote videoNote = new VideoNote();
        videoNote.setContent(dto.content);
        // The server id becomes the local key, so storing the same fetched note again through
        // insertOrReplace replaces the row instead of adding a second one.
        videoNote.setId(dto.id);
        videoNote.setVideoId(dto.videoId);
        videoNote.setInputTime(sdf.format(dto.inputtime));
        videoNote.setTypeId(dto.typeId);
        return videoNote;
    }

}
