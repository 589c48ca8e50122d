/*
 * Maps ReplyThemeCoach objects to rows of the reply_theme_coach SQLite table for greenDAO's
 * AbstractDao, which calls these methods. createTable builds twelve columns. bindValues writes an
 * entity into a statement by 1-based position, and both readEntity methods read it back from a
 * cursor offset, so all three must keep the column order given in Properties. Every column except
 * the key is nullable, so each field is written and read with a null check.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.ReplyThemeCoach;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

public class ReplyThemeCoachDao extends AbstractDao<ReplyThemeCoach, Long> {
  public static final String TABLENAME = "reply_theme_coach";
  /**
   * Kept so attachEntity can hand the session to each entity; the constructor also passes it to
   * the base class.
   */
  public StudyDaoSession daoSession;
  public ReplyThemeCoachDao(DaoConfig config,
      StudyDaoSession daoSession) {
    super(config, daoSession);
    this.daoSession = daoSession;
  }
  
  public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    // With ifNotExists true the call does nothing on an existing table; with false, execSQL throws
    // if the table is already there.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // The trailing numbers are 0-based cursor indexes used by readEntity; bindValues uses the same
    // order shifted by one, because statement positions start at 1.
    db.execSQL("CREATE TABLE " + constraint + "\"reply_theme_coach\" (" +
      "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"reply_theme_id\" INTEGER," + // 1: replyThemeId
        "\"theme_id\" INTEGER," + // 2: themeId
        "\"reply_content\" TEXT," + // 3: replyContent
        "\"file_name\" TEXT," + // 4: fileName
        "\"type\" INTEGER," + // 5: type
        "\"username\" TEXT," + // 6: username
        "\"is_read\" INTEGER," + // 7: isRead
        "\"create_time\" INTEGER," + // 8: createTime
        "\"syn_flag\" INTEGER," + // 9: synFlag
        "\"seq_no\" INTEGER," + // 10: seqNo
        "\"theme_seq_no\" INTEGER);"); // 11: themeSeqNo
  }

  @Override
  public void bindValues(SQLiteStatement stmt, ReplyThemeCoach entity) {
    // The statement is reused, so clearing it first means any field skipped below as null goes in
    // as SQL NULL rather than the previous entity's value.
    stmt.clearBindings();
 
    // A null id leaves position 1 NULL, so on insert SQLite generates the key, which
    // updateKeyAfterInsert then copies back.
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
   
    Integer replyThemeId = entity.getReplyThemeId();
    if (replyThemeId != null) {
      stmt.bindLong(2, replyThemeId);
    }
   
    Integer themeId = entity.getThemeId();
    if (themeId != null) {
      stmt.bindLong(3, themeId);
    }
   
    // The reply_content column is filled from getContent and read back with setContent, not from
    // accessors named after the column.
    String replyContent = entity.getContent();
    if (replyContent != null) {
      stmt.bindString(4, replyContent);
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
   
    Integer isRead = entity.getIsRead();
    if (isRead != null) {
      stmt.bindLong(8, isRead);
    }
   
    // Dates are stored as milliseconds since the epoch: a Date whose getTime() is 1500 is written
    // as 1500 and rebuilt as new Date(1500) when read.
    java.util.Date createTime = entity.getTime();
    if (createTime != null) {
      stmt.bindLong(9, createTime.getTime());
    }
   
    Integer synFlag = entity.getSynFlag();
    if (synFlag != null) {
      stmt.bindLong(10, synFlag);
    }
   
    Integer seqNo = entity.getSeqNo();
    if (seqNo != null) {
      stmt.bindLong(11, seqNo);
    }
   
    Integer themeSeqNo = entity.getThemeSeqNo();
    if (themeSeqNo != null) {
      stmt.bindLong(12, themeSeqNo);
    }
  }

  /**
   * Reads only the key; offset is the index of this table's first column in the cursor row, so
   * with offset 3 the id is taken from column 3.
   */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }    

  /** @inheritdoc */
  @Override
  public ReplyThemeCoach readEntity(Cursor cursor, int offset) {
    // Builds a new entity from one row; with offset 3, themeId comes from column 5 and createTime
    // from column 11. The isNull checks keep SQL NULL as a Java null instead of a zero.
    ReplyThemeCoach entity = new ReplyThemeCoach(
      cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
      cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // replyThemeId
      cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // themeId
      cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // replyContent
      cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
      cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
      cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
      cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isRead
      cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
      cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // synFlag
      cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // seqNo
      cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // themeSeqNo
    );
    return entity;
  }
     
  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, ReplyThemeCoach entity, int offset) {
    // Refills an existing instance with the same mapping as the constructor call above, so both
    // must change together.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setReplyThemeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    entity.setThemeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    entity.setUsername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity.setIsRead(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    entity.setTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
    entity.setSynFlag(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    entity.setSeqNo(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
    entity.setThemeSeqNo(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
  }
  
  /** @inheritdoc */
  @Override
  public Long updateKeyAfterInsert(ReplyThemeCoach entity, long rowId) {
    // Because id is an INTEGER PRIMARY KEY, the row id returned by the insert is the id value, so
    // storing it makes the entity match its row.
    entity.setId(rowId);
    return rowId;
  }
  
  /** @inheritdoc */
  @Override
  public Long getKey(ReplyThemeCoach entity) {
    // A null entity yields a null key instead of throwing.
    if(entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override    
  public boolean isEntityUpdateable() {
    // Returning true tells the base class it may set fields on existing instances, as the
    // three-argument readEntity and updateKeyAfterInsert do.
    return true;
  }
  
  @Override
  public void attachEntity(ReplyThemeCoach entity) {
    // The base class attaches the entity first; only then does the entity receive the session
    // through its attach method.
    super.attachEntity(entity);
    entity.attach(daoSession);
  }

    /**
     * Column metadata for greenDAO queries: the 0-based index used by readEntity, the Java type,
     * the property name, the primary-key flag and the SQL column name.
     */
    public static class Properties {
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "id");
        public final static de.greenrobot.dao.Property ReplyThemeId = new de.greenrobot.dao.Property(1, Integer.class, "replyThemeId", false, "reply_theme_id");
        public final static de.greenrobot.dao.Property ThemeId = new de.greenrobot.dao.Property(2, Integer.class, "themeId", false, "theme_id");
        public final static de.greenrobot.dao.Property ReplyContent = new de.greenrobot.dao.Property(3, String.class, "replyContent", false, "reply_content");
        public final static de.greenrobot.dao.Property FileName = new de.greenrobot.dao.Property(4, String.class, "fileName", false, "file_name");
        public final static de.greenrobot.dao.Property Type = new de.greenrobot.dao.Property(5, Integer.class, "type", false, "type");
        public final static de.greenrobot.dao.Property Username = new de.greenrobot.dao.Property(6, String.class, "username", false, "username");
        public final static de.greenrobot.dao.Property IsRead = new de.greenrobot.dao.Property(7, Integer.class, "isRead", false, "is_read");
        public final static de.greenrobot.dao.Property CreateTime = new de.greenrobot.dao.Property(8, java.util.Date.class, "createTime", false, "create_time");
        public final static de.greenrobot.dao.Property SynFlag = new de.greenrobot.dao.Property(9, Integer.class, "synFlag", false, "syn_flag");
        public final static de.greenrobot.dao.Property SeqNo = new de.greenrobot.dao.Property(10, Integer.class, "seqNo", false, "seq_no");
        public final static de.greenrobot.dao.Property ThemeSeqNo = new de.greenrobot.dao.Property(11, Integer.class, "themeSeqNo", false, "theme_seq_no");
    }

}
