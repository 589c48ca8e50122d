/*
 * Manages video notes in the local database and prepares them for sync. Notes written on the
 * device are inserted with synFlag 0 and an auto-assigned id. Notes from the server are converted
 * with VideoNote.fromDto, flagged 1 and inserted or replaced under their server id. updateNote
 * deletes softly by setting isDelete, while deleteNote, deleteUnsynced and deleteByIds remove
 * rows. Each construction takes the session from DaoSessionHolder and overwrites the static dao
 * that all instances use.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.VideoNoteDao;

import app.notes.sync.VideoNoteApi.VideoNoteRecord;
import app.notes.sync.VideoNoteApi.VideoNoteRequest;

import java.util.ArrayList;
import java.util.List;

public class VideoNoteStore {


    public static VideoNoteDao dao = null;
    public StudyDaoSession session;


    public VideoNoteStore() {
        if (session == null) {
            session = DaoSessionHolder.getSession();
        }

        dao = session.getVideoNoteDao();
    }

    /**
     * 插入
     */
    public Integer insertNote(VideoNote item) {
        item.setSynFlag(0);//插入本地数据库的数据都是未同步的

        //主键置空，由数据库自增
        item.setId(null);
        dao.insertOrReplace(item);
        // Returns 1 whatever the dao did.
        return 1;
    }

    /**
     * 获取未同步的笔记列表
     * @return
     */
    public List<VideoNote> getUnsynced(){
        // Soft-deleted notes are not excluded, so a note marked by updateNote while its flag is
        // still 0 is returned here too.
        return dao.queryBuilder().where(VideoNoteDao.Properties.SynFlag.eq(0)).list();
    }

    public List<VideoNote> getDeleted() {
        return dao.queryBuilder().where(VideoNoteDao.Properties.IsDelete.eq(1)).list();
    }

    /**
     * 更新，标记为删除
     */
    public Integer updateNote(VideoNote item) {
        // Only isDelete changes and synFlag keeps its value; from then on getByVideoAndType no
        // longer returns the note.
        item.setIsDelete(1);
        dao.update(item);
        return 1;
    }

    public void deleteUnsynced() {
        // Uses the same filter as getUnsynced, so it removes every note whose flag is still 0,
        // whether or not it was soft-deleted.
        List<VideoNote> unsynced = dao.queryBuilder().where(VideoNoteDao.Properties.SynFlag.eq(0)).list();
        dao.deleteInTx(unsynced);
    }

    /**
     * 删除
     */
    public Integer deleteNote(VideoNote item) {
        dao.delete(item);
        return 1;
    }

    public List<VideoNote> getByVideoAndType(int videoId, int typeId) {
        // Returns only notes that are not soft-deleted, oldest first, ordered by the inputTime
        // string.
        return dao.queryBuilder()
                .where(
                        VideoNoteDao.Properties.VideoId.eq(videoId),
                        VideoNoteDao.Properties.TypeId.eq(typeId),
                        VideoNoteDao.Properties.IsDelete.eq(0)
                )
                .orderAsc(VideoNoteDao.Properties.InputTime)
                .list();
    }

    public void saveNotes(List<VideoNoteRecord> dtos, int typeId) {
        List<VideoNote> notes = new ArrayList<>();
        for (VideoNoteRecord record : dtos) {
            VideoNote note = VideoNote.fromDto(record);
            note.setSynFlag(1); // 标记已同步
            // The typeId argument overrides whatever the record carried; saveFromDtos keeps the
            // record's own typeId instead.
            note.setTypeId(typeId);
            notes.add(note);
        }
        dao.insertOrReplaceInTx(notes);
    }

    public List<VideoNoteRequest> toDtos(List<VideoNote> unsynced) {
        List<VideoNoteRequest> requests = new ArrayList<>();
        for (VideoNote note : unsynced) {
            requests.add(VideoNote.toDto(note));
        }

        return requests;
    }

    public void deleteByIds(List<String> stringList) {
        List<Long> ids = new ArrayList<>();
        // Every string is parsed before anything is deleted, so a non-numeric id throws
        // NumberFormatException and no row is removed.
        for (String id : stringList) {
            ids.add(Long.parseLong(id));
        }
        dao.deleteByKeyInTx(ids);
    }

    public void saveFromDtos(List<VideoNoteRecord> dtos) {
        List<VideoNote> notes = new ArrayList<>();
        for (VideoNoteRecord record : dtos) {
            VideoNote note = VideoNote.fromDto(record);
            note.setSynFlag(1); // 标记已同步
            notes.add(note);
        }
        dao.insertOrReplaceInTx(notes);
    }

}
