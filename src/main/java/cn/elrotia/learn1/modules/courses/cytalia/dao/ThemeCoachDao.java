package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.ThemeCoach;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 辅导话题 theme_coach
 */
public class ThemeCoachDao extends AbstractDao<ThemeCoach, Long> {

    public static final String TABLENAME = "theme_coach";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ThemeId = new Property(1, Integer.class, "themeId", false, "theme_id");
        public final static Property SubjectId = new Property(2, Integer.class, "subjectId", false, "subject_id");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "file_name");
        public final static Property Type = new Property(5, Integer.class, "type", false, "type");
        public final static Property Username = new Property(6, String.class, "username", false, "username");
        public final static Property RecentReplyUser = new Property(7, String.class, "recentReplyUser", false, "recent_reply_user");
        public final static Property IsRead = new Property(8, Integer.class, "isRead", false, "is_read");
        public final static Property CreateTime = new Property(9, Date.class, "createTime", false, "create_time");
        public final static Property RecentReplyTime = new Property(10, Date.class, "recentReplyTime", false, "recent_reply_time");
        public final static Property SynFlag = new Property(11, Integer.class, "synFlag", false, "syn_flag");
        public final static Property SeqNo = new Property(12, Integer.class, "seqNo", false, "seq_no");
        public final static Property ReplyCount = new Property(13, Integer.class, "replyCount", false, "reply_count");
    }

    public StudyDaoSession daoSession;

    public ThemeCoachDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"theme_coach\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"theme_id\" INTEGER," + // 1: themeId
                "\"subject_id\" INTEGER," + // 2: subjectId
                "\"content\" TEXT," + // 3: content
                "\"file_name\" TEXT," + // 4: fileName
                "\"type\" INTEGER," + // 5: type
                "\"username\" TEXT," + // 6: username
                "\"recent_reply_user\" TEXT," + // 7: recentReplyUser
                "\"is_read\" INTEGER," + // 8: isRead
                "\"create_time\" INTEGER," + // 9: createTime
                "\"recent_reply_time\" INTEGER," + // 10: recentReplyTime
                "\"syn_flag\" INTEGER," + // 11: synFlag
                "\"seq_no\" INTEGER," + // 12: seqNo
                "\"reply_count\" INTEGER);"); // 13: replyCount
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ThemeCoach entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindLong(2, themeId);
        }

        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(3, subjectId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }

        String recentReplyUser = entity.getRecentReplyUser();
        if (recentReplyUser != null) {
            stmt.bindString(8, recentReplyUser);
        }

        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(9, isRead);
        }

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(10, createTime.getTime());
        }

        Date recentReplyTime = entity.getRecentReplyTime();
        if (recentReplyTime != null) {
            stmt.bindLong(11, recentReplyTime.getTime());
        }

        Integer synFlag = entity.getSynFlag();
        if (synFlag != null) {
            stmt.bindLong(12, synFlag);
        }

        Integer seqNo = entity.getSeqNo();
        if (seqNo != null) {
            stmt.bindLong(13, seqNo);
        }

        Integer replyCount = entity.getReplyCount();
        if (replyCount != null) {
            stmt.bindLong(14, replyCount);
        }
    }

    @Override
    public void attachEntity(ThemeCoach entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThemeCoach readEntity(Cursor cursor, int offset) {
        return new ThemeCoach(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // themeId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // subjectId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // recentReplyUser
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isRead
                cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // createTime
                cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // recentReplyTime
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // synFlag
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // seqNo
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // replyCount
        );
    }

    @Override
    public void readEntity(Cursor cursor, ThemeCoach entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubjectId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUsername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecentReplyUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setRecentReplyTime(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setSynFlag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSeqNo(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReplyCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    public Long updateKeyAfterInsert(ThemeCoach entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeCoach entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
