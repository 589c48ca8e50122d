/*
 * Builds and owns the greenDAO data access objects for the study, reader and video tables that
 * share one SQLite database. The constructor takes a template DaoConfig for each DAO class and
 * clones it. It gives the clone an identity scope of the requested type, builds the DAO on that
 * clone, and registers the DAO under its entity class so the base session's generic entity methods
 * can find it. Callers then reach each DAO through its getter. clearIdentityScopes empties every
 * entity cache at once.
 */
package app.course.model;

import android.database.sqlite.SQLiteDatabase;

import app.course.player.WatchTimeRecord;
import app.reader.model.HighlightRecord;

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
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecordDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserScoreDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatusDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserWrongExerciseDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.VideoNoteDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.VideoScheduleDao;
import cn.elrotia.learn1.modules.player.VideoWatchTimesDao;
import cn.elrotia.learn1.modules.reader.dao.ReaderHighlightDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 *
 * 对象会话，对各Dao进行管理，获取指定的Dao对象
 *
 */
public class StudyDaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, 22 in all. Each is a private clone that holds this session's identity
     * scope, the per-session cache of loaded entities keyed by primary key.
     */
    public final DaoConfig stemStatisticsConfig;
    public final DaoConfig stageUserRecordConfig;
    public final DaoConfig stageUserScoreConfig;
    public final DaoConfig userAnswerConfig;
    public final DaoConfig userNoteConfig;
    public final DaoConfig userRecordConfig;
    public final DaoConfig userScoreConfig;
    public final DaoConfig userStudyStatusConfig;
    public final DaoConfig userWrongExerciseConfig;
    public final DaoConfig videoWatchTimesConfig;
    public final DaoConfig userCategoryConfig;
    public final DaoConfig testandmetUserRecordConfig;
    public final DaoConfig testandmetUserScoreConfig;
    public final DaoConfig userConfig;
    public final DaoConfig themeCoachConfig;
    public final DaoConfig replyThemeCoachConfig;
    public final DaoConfig userPropsConfig;
    /**
     * The reader configs cover settings, highlights and saved pagination results.
     */
    public final DaoConfig readerSettingConfig;
    public final DaoConfig readerHighlightConfig;
    public final DaoConfig readerPagingConfig;
    public final DaoConfig videoNoteConfig;
    public final DaoConfig videoScheduleConfig;

    /**
     * DAOs built once in the constructor on the configs above. They are final, so each stays the
     * same object for the life of the session.
     */
    public final StemStatisticsDao stemStatisticsDao;
    public final StageUserRecordDao stageUserRecordDao;
    public final StageUserScoreDao stageUserScoreDao;
    public final UserAnswerDao userAnswerDao;
    public final UserNoteDao userNoteDao;
    public final UserRecordDao userRecordDao;
    public final UserScoreDao userScoreDao;
    public final UserStudyStatusDao userStudyStatusDao;
    public final UserWrongExerciseDao userWrongExerciseDao;
    /**
     * The DAO for video watch times is imported from the player package, not the course dao
     * package.
     */
    public final VideoWatchTimesDao videoWatchTimesDao;
    public final UserCategoryDao userCategoryDao;
    public final TestandmetUserScoreDao testandmetUserScoreDao;
    public final TestandmetUserRecordDao testandmetUserRecordDao;
    public final UserDao userDao;
    public final ThemeCoachDao themeCoachDao;
    public final ReplyThemeCoachDao replyThemeCoachDao;
    public final UserPropsDao userPropsDao;
    public final ReaderSettingDao readerSettingDao;
    /**
     * The DAO for highlights is imported from the reader dao package and stores HighlightRecord
     * entities from app.reader.model.
     */
    public final ReaderHighlightDao readerHighlightDao;
    public final ReaderPagingDao readerPagingDao;
    public final VideoNoteDao videoNoteDao;
    public final VideoScheduleDao videoScheduleDao;

    /**
     * daoConfigMap must hold an entry for every DAO class read below. A missing key makes get
     * return null, the chained clone call throws, and the session is never built. type picks the
     * identity scope kind, such as a session-wide cache or none, for every DAO alike.
     */
    public StudyDaoSession(SQLiteDatabase db, IdentityScopeType type,
                           Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                   daoConfigMap) {
        // Hands the database to AbstractDaoSession, whose generic insert, update, load and delete
        // methods run against it.
        super(db);

        // The clone is scoped, not the map's template, so each session built from the same map
        // gets its own entity cache. The clone must happen before initIdentityScope for that
        // reason.
        stemStatisticsConfig = daoConfigMap.get(StemStatisticsDao.class).clone();
        stemStatisticsConfig.initIdentityScope(type);

        stageUserRecordConfig = daoConfigMap.get(StageUserRecordDao.class).clone();
        stageUserRecordConfig.initIdentityScope(type);

        stageUserScoreConfig = daoConfigMap.get(StageUserScoreDao.class).clone();
        stageUserScoreConfig.initIdentityScope(type);

        userAnswerConfig = daoConfigMap.get(UserAnswerDao.class).clone();
        userAnswerConfig.initIdentityScope(type);

        userNoteConfig = daoConfigMap.get(UserNoteDao.class).clone();
        userNoteConfig.initIdentityScope(type);

        userRecordConfig = daoConfigMap.get(UserRecordDao.class).clone();
        userRecordConfig.initIdentityScope(type);

        userScoreConfig = daoConfigMap.get(UserScoreDao.class).clone();
        userScoreConfig.initIdentityScope(type);

        userStudyStatusConfig = daoConfigMap.get(UserStudyStatusDao.class).clone();
        userStudyStatusConfig.initIdentityScope(type);

        userWrongExerciseConfig = daoConfigMap.get(UserWrongExerciseDao.class).clone();
        userWrongExerciseConfig.initIdentityScope(type);

        videoWatchTimesConfig = daoConfigMap.get(VideoWatchTimesDao.class).clone();
        videoWatchTimesConfig.initIdentityScope(type);

        userCategoryConfig = daoConfigMap.get(UserCategoryDao.class).clone();
        userCategoryConfig.initIdentityScope(type);

        testandmetUserRecordConfig = daoConfigMap.get(TestandmetUserRecordDao.class).clone();
        testandmetUserRecordConfig.initIdentityScope(type);

        testandmetUserScoreConfig = daoConfigMap.get(TestandmetUserScoreDao.class).clone();
        testandmetUserScoreConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        themeCoachConfig = daoConfigMap.get(ThemeCoachDao.class).clone();
        themeCoachConfig.initIdentityScope(type);

        replyThemeCoachConfig = daoConfigMap.get(ReplyThemeCoachDao.class).clone();
        replyThemeCoachConfig.initIdentityScope(type);

        userPropsConfig = daoConfigMap.get(UserPropsDao.class).clone();
        userPropsConfig.initIdentityScope(type);

        readerSettingConfig = daoConfigMap.get(ReaderSettingDao.class).clone();
        readerSettingConfig.initIdentityScope(type);

        readerHighlightConfig = daoConfigMap.get(ReaderHighlightDao.class).clone();
        readerHighlightConfig.initIdentityScope(type);

        // The config behind ReaderPagingRepo's saved page counts for each chapter and layout.
        readerPagingConfig = daoConfigMap.get(ReaderPagingDao.class).clone();
        readerPagingConfig.initIdentityScope(type);

        videoNoteConfig = daoConfigMap.get(VideoNoteDao.class).clone();
        videoNoteConfig.initIdentityScope(type);

        videoScheduleConfig = daoConfigMap.get(VideoScheduleDao.class).clone();
        videoScheduleConfig.initIdentityScope(type);


        // The DAOs are built only after every config is scoped, because each DAO takes its config,
        // and the cache inside it, at construction. Every DAO also receives this session.
        stemStatisticsDao = new StemStatisticsDao(stemStatisticsConfig, this);
        stageUserRecordDao = new StageUserRecordDao(stageUserRecordConfig, this);
        stageUserScoreDao = new StageUserScoreDao(stageUserScoreConfig, this);
        userAnswerDao = new UserAnswerDao(userAnswerConfig, this);
        userNoteDao = new UserNoteDao(userNoteConfig, this);
        userRecordDao = new UserRecordDao(userRecordConfig, this);
        userScoreDao = new UserScoreDao(userScoreConfig, this);
        userStudyStatusDao = new UserStudyStatusDao(userStudyStatusConfig, this);
        userWrongExerciseDao = new UserWrongExerciseDao(userWrongExerciseConfig, this);
        videoWatchTimesDao = new VideoWatchTimesDao(videoWatchTimesConfig, this);
        userCategoryDao = new UserCategoryDao(userCategoryConfig, this);
        testandmetUserRecordDao = new TestandmetUserRecordDao(testandmetUserRecordConfig, this);
        testandmetUserScoreDao = new TestandmetUserScoreDao(testandmetUserScoreConfig, this);
        userDao = new UserDao(userConfig, this);
        themeCoachDao = new ThemeCoachDao(themeCoachConfig, this);
        replyThemeCoachDao = new ReplyThemeCoachDao(replyThemeCoachConfig, this);
        userPropsDao = new UserPropsDao(userPropsConfig, this);
        readerSettingDao = new ReaderSettingDao(readerSettingConfig, this);
        readerHighlightDao = new ReaderHighlightDao(readerHighlightConfig, this);
        readerPagingDao = new ReaderPagingDao(readerPagingConfig, this);
        videoNoteDao = new VideoNoteDao(videoNoteConfig, this);
        videoScheduleDao = new VideoScheduleDao(videoScheduleConfig, this);

        // registerDao maps an entity class to the DAO that stores it, and AbstractDaoSession uses
        // this map to route its generic calls by entity. Entity and DAO names do not always line
        // up. For example, LearnRecord goes to stageUserScoreDao and ExerciseBitmap goes to
        // userCategoryDao.
        registerDao(StageUserRecord.class, stageUserRecordDao);
        registerDao(LearnRecord.class, stageUserScoreDao);
        registerDao(UserAnswer.class, userAnswerDao);
        registerDao(NoteEntry.class, userNoteDao);
        // UserRecord and UserStudyStatus come from the dao package, while most entities here come
        // from this model package.
        registerDao(UserRecord.class, userRecordDao);
        registerDao(UserScore.class, userScoreDao);
        registerDao(UserStudyStatus.class, userStudyStatusDao);
        registerDao(ModuleRecord.class, userWrongExerciseDao);
        // Watch-time entities from the player package are stored through videoWatchTimesDao.
        registerDao(WatchTimeRecord.class, videoWatchTimesDao);
        registerDao(ExerciseBitmap.class, userCategoryDao);
        registerDao(ProgressRecord.class, testandmetUserRecordDao);
        registerDao(TestandmetUserScore.class, testandmetUserScoreDao);
        registerDao(User.class, userDao);
        registerDao(ThemeCoach.class, themeCoachDao);
        registerDao(ReplyThemeCoach.class, replyThemeCoachDao);
        registerDao(UserProp.class, userPropsDao);
        registerDao(ProgressRecord.class, testandmetUserRecordDao);
        registerDao(TestandmetUserScore.class, testandmetUserScoreDao);
        registerDao(ReaderSetting.class,readerSettingDao );
        registerDao(HighlightRecord.class,readerHighlightDao );
        // Links ReaderPaging, the entity ReaderPagingRepo converts to and from, to its DAO.
        registerDao(ReaderPaging.class,readerPagingDao );
        // ExerciseRecord entities are routed to stemStatisticsDao, so generic calls with an
        // ExerciseRecord reach that table.
        registerDao(ExerciseRecord.class,stemStatisticsDao );
        registerDao(VideoNote.class,videoNoteDao );
        registerDao(VideoSchedule.class,videoScheduleDao );
    }

    /**
     * Empties the identity scope of all 22 configs, so later loads build new objects from the
     * database rows instead of returning cached instances. Objects already handed out stay with
     * their holders but are no longer tracked by the session.
     */
    public void clearIdentityScopes() {
        stageUserRecordConfig.getIdentityScope().clear();
        stageUserScoreConfig.getIdentityScope().clear();
        userAnswerConfig.getIdentityScope().clear();
        userNoteConfig.getIdentityScope().clear();
        userRecordConfig.getIdentityScope().clear();
        userScoreConfig.getIdentityScope().clear();
        userStudyStatusConfig.getIdentityScope().clear();
        userWrongExerciseConfig.getIdentityScope().clear();
        videoWatchTimesConfig.getIdentityScope().clear();
        userCategoryConfig.getIdentityScope().clear();
        testandmetUserRecordConfig.getIdentityScope().clear();
        testandmetUserScoreConfig.getIdentityScope().clear();
        userConfig.getIdentityScope().clear();
        themeCoachConfig.getIdentityScope().clear();
        replyThemeCoachConfig.getIdentityScope().clear();
        userPropsConfig.getIdentityScope().clear();
        readerSettingConfig.getIdentityScope().clear();
        readerHighlightConfig.getIdentityScope().clear();
        readerPagingConfig.getIdentityScope().clear();
        stemStatisticsConfig.getIdentityScope().clear();
        videoNoteConfig.getIdentityScope().clear();
        videoScheduleConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same instance on every call. Repositories that fetch DAOs through
     * DaoSessionHolder, such as ReaderPagingRepo and UserPropRepo, keep that instance in static
     * fields until their resetDao is called.
     */
    public StageUserRecordDao getStageUserRecordDao() {
        return stageUserRecordDao;
    }

    public StageUserScoreDao getStageUserScoreDao() {
        return stageUserScoreDao;
    }

    public UserAnswerDao getUserAnswerDao() {
        return userAnswerDao;
    }

    public UserNoteDao getUserNoteDao() {
        return userNoteDao;
    }

    public UserRecordDao getUserRecordDao() {
        return userRecordDao;
    }

    public UserScoreDao getUserScoreDao() {
        return userScoreDao;
    }

    public UserStudyStatusDao getUserStudyStatusDao() {
        return userStudyStatusDao;
    }

    public UserWrongExerciseDao getUserWrongExerciseDao() {
        return userWrongExerciseDao;
    }

    public VideoWatchTimesDao getVideoWatchTimesDao() {
        return videoWatchTimesDao;
    }

    public UserCategoryDao getUserCategoryDao() {
        return userCategoryDao;
    }

    public TestandmetUserRecordDao getTestandmetUserRecordDao() {
        return testandmetUserRecordDao;
    }

    public TestandmetUserScoreDao getTestandmetUserScoreDao() {
        return testandmetUserScoreDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ThemeCoachDao getThemeCoachDao() {
        return themeCoachDao;
    }

    public ReplyThemeCoachDao getReplyThemeCoachDao() {
        return replyThemeCoachDao;
    }

    /**
     * The DAO that UserPropRepo caches for listing, inserting and deleting UserProp rows.
     */
    public UserPropsDao getUserPropsDao() {
        return userPropsDao;
    }

    public ReaderSettingDao getReaderSettingDao() {
        return readerSettingDao;
    }

    public ReaderHighlightDao getReaderHighlightDao() {
        return readerHighlightDao;
    }

    /**
     * The DAO that ReaderPagingRepo caches for saving and finding pagination results.
     */
    public ReaderPagingDao getReaderPagingDao() {
        return readerPagingDao;
    }

    public StemStatisticsDao getStemStatisticsDao() {
        return stemStatisticsDao;
    }

    public VideoNoteDao getVideoNoteDao() {
        return videoNoteDao;
    }

    public VideoScheduleDao getVideoScheduleDao() {
        return videoScheduleDao;
    }
}
