/*
 * Provides the greenDAO master for the study database. It fixes the schema version at 4, creates
 * the tables through each DAO's static createTable, and registers every DAO class so that sessions
 * share one map of table configs. NoteDbHelper opens the SQLite file at that version and turns off
 * write-ahead logging. On first creation it builds every table. On upgrade it adds missing columns
 * and creates the video_schedule table from hand-written DDL. newSession hands the open database
 * and the config map filled by the constructor to a StudyDaoSession.
 */
package app.course.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import cn.elrotia.learn1.modules.courses.cytalia.dao.ReaderPagingDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.ReaderSettingDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.ReplyThemeCoachDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.StageUserRecordDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.StageUserScoreDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.StemStatisticsDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.TestandmetUserRecordDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.TestandmetUserScoreDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.ThemeCoachDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserAnswerDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserCategoryDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserNoteDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserPropsDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecordDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserScoreDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatusDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserWrongExerciseDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.VideoNoteDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.VideoScheduleDao;
import cn.elrotia.learn1.modules.player.VideoWatchTimesDao;
import cn.elrotia.learn1.modules.reader.dao.ReaderHighlightDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class NoteDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster. Raising it makes
     * NoteDbHelper.onUpgrade run on existing installs, so onUpgrade must then cover the previous
     * value as an old version.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Runs 22 createTable calls, one per DAO registered in the constructor. With ifNotExists
        // false the greenDAO DDL has no IF NOT EXISTS guard, so that mode only suits a database
        // that has none of these tables yet.
        StageUserRecordDao.createTable(db, ifNotExists);
        StageUserScoreDao.createTable(db, ifNotExists);
        UserAnswerDao.createTable(db, ifNotExists);
        UserNoteDao.createTable(db, ifNotExists);
        UserRecordDao.createTable(db, ifNotExists);
        UserScoreDao.createTable(db, ifNotExists);
        UserStudyStatusDao.createTable(db, ifNotExists);
        UserWrongExerciseDao.createTable(db, ifNotExists);
        VideoWatchTimesDao.createTable(db, ifNotExists);
        UserCategoryDao.createTable(db, ifNotExists);
        TestandmetUserRecordDao.createTable(db, ifNotExists);
        TestandmetUserScoreDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ThemeCoachDao.createTable(db, ifNotExists);
        ReplyThemeCoachDao.createTable(db, ifNotExists);
        UserPropsDao.createTable(db, ifNotExists);
        ReaderSettingDao.createTable(db, ifNotExists);
        ReaderHighlightDao.createTable(db, ifNotExists);
        ReaderPagingDao.createTable(db, ifNotExists);
        StemStatisticsDao.createTable(db, ifNotExists);
        VideoNoteDao.createTable(db, ifNotExists);

        VideoScheduleDao.createTable(db, ifNotExists);
    }

    public static void createVideoScheduleTable(SQLiteDatabase db) {
        // Written without IF NOT EXISTS, so execSQL throws an SQLException if video_schedule
        // already exists. The upgrade path relies on it running only for databases created before
        // version 4.
        String ddl = "CREATE TABLE \"video_schedule\" (\"vid\" TEXT PRIMARY KEY NOT NULL ,\"schedule\" INTEGER NOT NULL ,\"sync\" INTEGER NOT NULL ,\"ct\" INTEGER);";
        db.execSQL(ddl);
    }

    /**
     * Wrapper used by every onUpgrade branch, so the tables added by upgrades are listed in one
     * place.
     */
    public static void createTables(SQLiteDatabase db) {
        createVideoScheduleTable(db);
    }

    public static class NoteDbHelper extends SQLiteOpenHelper {

        public NoteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            // disableWriteAheadLogging only exists from API 16. The guard skips it on older
            // platforms, where the database keeps its default journal mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                db.disableWriteAheadLogging();
            }
            super.onConfigure(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh install gets all 22 tables at SCHEMA_VERSION directly, so none of the
            // onUpgrade steps ever run for it.
            NoteDaoMaster.createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Exactly one branch runs because of else-if, so each branch repeats the later steps
            // itself. From version 1, both columns are added and video_schedule is created. From
            // 2, only stem_statistics.time is added before the create. From 3, only the create
            // runs. SQLite accepts ADD COLUMN with no declared type, so these columns get no type
            // affinity.
            if (oldVersion < 2) {
                String addCountScore = "alter table testandmet_user_score add column count_score";
                db.execSQL(addCountScore);

                String stem_time = "alter table stem_statistics add column time";
                db.execSQL(stem_time);

                NoteDaoMaster.createTables(db);
            } else if (oldVersion < 3) {
                String addStemTime = "alter table stem_statistics add column time";
                db.execSQL(addStemTime);

                NoteDaoMaster.createTables(db);
            } else if (oldVersion < 4) {
                NoteDaoMaster.createTables(db);
            }
        }
    }

    /**
     * Each registerDaoClass call adds a DaoConfig to daoConfigMap. That map is what newSession
     * passes on, so a DAO missing here is not available from a session.
     */
    public NoteDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(StageUserRecordDao.class);
        registerDaoClass(StageUserScoreDao.class);
        registerDaoClass(UserAnswerDao.class);
        registerDaoClass(UserNoteDao.class);
        registerDaoClass(UserRecordDao.class);
        registerDaoClass(UserScoreDao.class);
        registerDaoClass(UserStudyStatusDao.class);
        registerDaoClass(UserWrongExerciseDao.class);
        registerDaoClass(VideoWatchTimesDao.class);
        registerDaoClass(UserCategoryDao.class);
        registerDaoClass(TestandmetUserRecordDao.class);
        registerDaoClass(TestandmetUserScoreDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ThemeCoachDao.class);
        registerDaoClass(ReplyThemeCoachDao.class);
        registerDaoClass(UserPropsDao.class);
        registerDaoClass(ReaderSettingDao.class);
        registerDaoClass(ReaderHighlightDao.class);
        registerDaoClass(ReaderPagingDao.class);
        registerDaoClass(StemStatisticsDao.class);
        registerDaoClass(VideoNoteDao.class);
        registerDaoClass(VideoScheduleDao.class);
    }

    @Override
    public StudyDaoSession newSession() {
        // The Session identity scope makes loading the same key twice within one session return
        // the same entity object.
        return new StudyDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public StudyDaoSession newSession(IdentityScopeType type) {
        return new StudyDaoSession(db, type, daoConfigMap);
    }

}
