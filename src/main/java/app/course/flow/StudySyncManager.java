/*
 * Keeps locally stored study data in step with the server at three scopes: a course container
 * keyed by product ID, relation index and the node IDs of its modules; a product's stage data; and
 * a test node keyed by category and package base IDs. Each network method subscribes to an
 * observable from studyApi. On success it either uploads a snapshot built from local rows and then
 * updates their sync flags, or converts the server response into local entities, deletes the
 * overlapping local rows and inserts the new ones. Deletes run inside a transaction on the
 * database returned by userRecordDao.getDatabase2(). Outcomes are reported through finish or error
 * broadcasts whose action names depend on onlySync.
 */
package app.course.flow;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.model.LearnRecord;
import app.course.model.ModuleRecord;
import app.course.model.ProgressRecord;
import app.course.model.StageScoreStore;
import app.course.model.StageUserRecord;
import app.course.model.StageUserRecordManager;
import app.course.model.TestandmetUserRecordRepository;
import app.course.model.TestandmetUserScore;
import app.course.model.TestandmetUserScoreRepository;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.ExerciseBitmap;
import app.course.model.UserCategoryRepository;
import app.course.model.UserRecordManager;
import app.course.model.UserScore;
import app.course.model.UserScoreManager;
import app.course.model.UserStudyStatusManager;
import app.course.model.WrongExerciseStore;
import app.course.result.AnswerRecord;
import app.course.result.ExerciseScoreRecord;
import app.course.result.PlatformSyncInfo;
import app.course.result.ProductStageRecord;
import app.course.result.ProgressDataLists;
import app.course.result.RecordDataLists;
import app.course.result.ReportDataWrapper;
import app.course.result.ScoreRecord;
import app.course.result.StageEntriesResponse;
import app.course.result.StageRecordLists;
import app.course.result.StageRelationSummary;
import app.course.result.StageUserData;
import app.course.result.StudyDataLists;
import app.course.result.StudyEntriesBody;
import app.course.result.StudyTimeRecord;
import app.course.result.TestAndMetReport;
import app.course.result.TestAndMetScore;
import app.course.result.TestAndMetUserData;
import app.course.result.TestRelationRecord;
import app.course.result.ModuleScoreStatus;
import app.course.result.WrongExerciseDetail;
import app.course.result.WrongExerciseItem;
import app.course.result.CourseStudyRecord;
import app.network.HttpErrorObserver;
import app.sync.prefs.ContainerPrefs;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;

import java.util.ArrayList;
import java.util.List;

public class StudySyncManager {
    /**
     * Used to send the result broadcasts and to write the container-enabled preferences through
     * ContainerPrefs.
     */
    public Context context;
    /**
     * When true, the ACTION_ONLY_SYN_IN_* broadcast actions are sent; when false, the
     * ACTION_SYN_IN_* ones.
     */
    public boolean onlySync;
    public UserRecordManager userRecordDao;
    public UserStudyStatusManager userStudyStatusDao;
    public UserScoreManager exerciseRecordDao;
    public UserAnswerRepository progressDao;
    public WrongExerciseStore chapterRecordDao;
    public StageUserRecordManager quizRecordDao;
    public StageScoreStore reviewRecordDao;
    /**
     * Remote API whose observables are subscribed to by every sync method below. It is a different
     * class from the cache CourseRepository held in syncClient.
     */
    public app.course.remote.CourseRepository studyApi;
    /**
     * Read only by collectNodeIds, to list the module containers under a course container.
     */
    public CourseRepository syncClient;
    public TestandmetUserScoreRepository resourceRecordDao;
    public TestandmetUserRecordRepository courseNodeDao;

    /**
     * Gives each table its own new DAO instance and creates a new remote API. syncClient is the
     * shared instance from CourseRepository.getInstance().
     */
    public StudySyncManager(Context context, boolean onlySync) {
        this.context = context;
        this.onlySync = onlySync;
        if (userRecordDao == null) {
            userRecordDao = new UserRecordManager();
        }
        if (userStudyStatusDao == null) {
            userStudyStatusDao = new UserStudyStatusManager();
        }
        if (progressDao == null) {
            progressDao = new UserAnswerRepository();
        }
        if (exerciseRecordDao == null) {
            exerciseRecordDao = new UserScoreManager();
        }
        if (chapterRecordDao == null) {
            chapterRecordDao = new WrongExerciseStore();
        }
        if (studyApi == null) { studyApi = new app.course.remote.CourseRepository(); }
        if (syncClient == null) {
            syncClient = CourseRepository.getInstance();
        }
        if (quizRecordDao == null) { quizRecordDao = new StageUserRecordManager(); }
        if (reviewRecordDao == null) { reviewRecordDao = new StageScoreStore(); }
        if (courseNodeDao == null) { courseNodeDao = new TestandmetUserRecordRepository(); }
        if (resourceRecordDao == null) {
            resourceRecordDao = new TestandmetUserScoreRepository();
        }
    }

    // 供 ExpiryCheckSubscriber 调用的访问方法
    public static app.course.remote.CourseRepository access$000(StudySyncManager manager) {
        return manager.studyApi;
    }

    public static CourseStudyRecord access$100(StudySyncManager manager, Container container) {
        return manager.buildCourseBundle(container);
    }

    public static void access$200(StudySyncManager manager, Container container, StudyEntriesBody courseData) {
        manager.uploadCourseStudy(container, courseData);
    }

    /**
     * Lets the subscriber start syncCourseData. Its isClean argument chooses between
     * purgeAllCourseRecords and removeCourseData before the server rows are inserted.
     */
    public static void access$300(StudySyncManager manager, Container container, boolean isClean) {
        manager.syncCourseData(container, isClean);
    }

    /**
     * Runs after uploadCourseStudy succeeds. It updates the sync flags of the five course tables,
     * using the same product ID, relation index and module IDs that buildCourseBundle selected by.
     * All five updates happen in one transaction, which is marked successful only after each of
     * them has returned.
     */
    public final void replaceCourseRecords(Container result) {
        int productId = result.code.getId();
        int relationIndex = result.code.getRelationIndex();
        SQLiteDatabase db = userRecordDao.getDatabase2();
        // The module IDs are gathered before the transaction opens. With no modules, the
        // module-scoped updates receive an empty ID list.
        List<Integer> moduleIds = collectNodeIds(result);
        db.beginTransaction();
        userRecordDao.resetSynFlags(productId, relationIndex);
        progressDao.markModulesSynced(productId, moduleIds);
        userStudyStatusDao.markModulesUnsynced(productId, moduleIds);
        exerciseRecordDao.resetSynFlags(productId, moduleIds);
        chapterRecordDao.updateSynFlagByModules(productId, moduleIds);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 根据传过来的Container,请求服务器数据并更新本地
     */
    public void syncStudyStatus(Container result) {
        int userId = AccountStore.getUserId();
        final int productId = result.code.getId();
        // Downloads the product's stage data and inserts it on top of the existing local rows,
        // deleting nothing first. This is what separates it from syncCourseWithMode.
        studyApi.fetchBundle(userId, productId).subscribe(new HttpErrorObserver<StageUserData>() {
            @Override
            public void onNext(StageUserData stageUserData) {
                // The hard-container flag is written before conversion and saving. It therefore
                // stays set even if either of those steps throws.
                ContainerPrefs.setHardContainerEnabled(context, productId,true);
                StudyDataLists localSnap = buildLocalStudySnapshot(stageUserData, result);
                saveStudySnapshot(localSnap);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Course-scope counterpart of syncStudyStatus. It downloads the course records for this
     * relation index and inserts them without deleting local rows, then enables the container
     * flag.
     */
    public void syncCourseBundles(Container result) {
        int userId = AccountStore.getUserId();
        int relationIndex = result.code.getRelationIndex();
        final int productId = result.code.getId();
        studyApi.listRecords(userId,relationIndex,productId)
                .subscribe(new HttpErrorObserver<List<CourseStudyRecord>>() {
            @Override
            public void onNext(List<CourseStudyRecord> courseStudyRecords) {
                RecordDataLists localData = buildLocalSyncData(result, courseStudyRecords);
                saveLocalSyncData(localData);
                // Written after saving, so an exception while converting or inserting leaves the
                // flag unset.
                ContainerPrefs.setContainerEnabled(context,productId,true);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    // 根据课程信息，生成CourseData数据实体
    public final CourseStudyRecord buildCourseBundle(Container result) {
        // Selects every course row with sync flag 1 for this product, relation index and module
        // IDs, and copies each into its request type. removeCourseData selects with exactly the
        // same five queries, so the uploaded set and the deleted set match only while both are
        // kept the same.
        final int productId = result.code.getId();
        int relationIndex = result.code.getRelationIndex();
        List<Integer> moduleIds = collectNodeIds(result);
        // 从本地数据库中获取同步数据
        List<UserRecord> userRecordList = userRecordDao.findRecordsBySynFlag(productId,relationIndex,1);
        List<UserStudyStatus> markModuleList = userStudyStatusDao.findStatusesBySyncFlag(productId,moduleIds,1);
        List<UserAnswer> loadAnswerList = progressDao.findBySynFlag(productId,moduleIds,1);
        List<UserScore> queryScoreList = exerciseRecordDao.findBySynFlag(productId,moduleIds,1);
        List<ModuleRecord> queryModuleList = chapterRecordDao.queryByModulesAndSyn(productId,moduleIds,1);
        ArrayList<StudyTimeRecord> recordRequestList = new ArrayList<>();
        // User records are filtered by relation index, while the other four lists are filtered by
        // module IDs. getModuleId() is unboxed through intValue(), so a null module ID throws a
        // NullPointerException here.
        for (UserRecord record : userRecordList) {
            StudyTimeRecord request = new StudyTimeRecord();
            request.setElementId(record.getStatus());
            request.setExerciseBaseId(record.getFlag());
            request.setModuleId(record.getModuleId().intValue());
            request.setPackageBaseId(record.getPage());
            request.setStartRelationId(record.getVideoTime());
            request.setProductType(record.getSynFlag());
            request.setTotalTime(record.getDuration());
            recordRequestList.add(request);
        }
        ArrayList<ModuleScoreStatus> scoreRequestList = new ArrayList<>();
        for (UserStudyStatus record : markModuleList) {
            ModuleScoreStatus request = new ModuleScoreStatus();
            request.setScoreValue(record.getScore());
            request.setStartRelationGroup(record.getStartRelationId());
            request.setModuleId(record.getModuleId().intValue());
            request.setPackageBaseId(record.getPackageBaseId());
            request.setStatus(record.getStatus());
            scoreRequestList.add(request);
        }
        ArrayList<ScoreRecord> requestList1 = new ArrayList<>();
        for (UserScore record : queryScoreList) {
            ScoreRecord request = new ScoreRecord();
            request.setRightNum(record.getRightNum());
            request.setExerciseBaseId(record.getExerciseBaseId());
            request.setModuleId(record.getModuleId().intValue());
            request.setPackageBaseId(record.getPackageBaseId());
            request.setScore(record.getScore());
            request.setStartRelationGroup(record.getStartRelationGroup());
            requestList1.add(request);
        }
        ArrayList<AnswerRecord> requestList = new ArrayList<>();
        for (UserAnswer records : loadAnswerList) {
            AnswerRecord request = new AnswerRecord();
            request.setExerciseBaseId(records.getExerciseId());
            request.setUserAnswer(records.getAnswerText());
            request.setModuleId(records.getModuleId().intValue());
            request.setPackageBaseId(records.getPackageBaseId());
            request.setProductType(records.getProductType());
            requestList.add(request);
        }
        ArrayList<WrongExerciseItem> data = new ArrayList<>();
        for (ModuleRecord record : queryModuleList) {
            WrongExerciseItem response = new WrongExerciseItem();
            response.setStemId(record.getStemId());
            response.setExerciseBaseId(record.getExerciseBaseId());
            response.setModuleId(record.getModuleId());
            response.setPackageBaseId(record.getPackageBaseId());
            response.setProductType(record.getProductType());
            data.add(response);
        }
        // Empty query results produce empty lists in the bundle, not nulls. The account name from
        // AccountStore is sent together with the course ID and relation index.
        CourseStudyRecord courseData = new CourseStudyRecord();
        courseData.setCourseId(productId);
        courseData.setRelationIndex(relationIndex);
        courseData.setUserName(AccountStore.getAccount());
        courseData.setUserRecord(recordRequestList);
        courseData.setUserStudyStatus(scoreRequestList);
        courseData.setUserScore(requestList1);
        courseData.setUserAnswer(requestList);
        courseData.setWrongExercises(data);
        return courseData;
    }

    /**
     * Replaces all local course rows with the server copy. The response is converted first.
     * purgeAllCourseRecords then deletes the product's rows for this relation index and modules,
     * and finally the converted rows are inserted.
     */
    public void restoreCourseRecords(Container courseResponse) {
        AccountStore.getUserId();
        int productId = courseResponse.code.getId();
        int relationIndex = courseResponse.code.getRelationIndex();
        studyApi.listProgress(AccountStore.getUserId(), productId, relationIndex).subscribe(new HttpErrorObserver<List<CourseStudyRecord>>() {
            @Override
            public void onNext(List<CourseStudyRecord> courseStudyRecords) {
                RecordDataLists localData = buildLocalSyncData(courseResponse, courseStudyRecords);
                // The order matters. purgeAllCourseRecords queries its rows when it is called, so
                // inserting first would make it delete the freshly downloaded rows as well.
                purgeAllCourseRecords(courseResponse);
                saveLocalSyncData(localData);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Maps each module container from syncClient.listModules to its node ID, keeping list order.
     * For example, modules with node IDs 5 and 9 give [5, 9], and no modules give an empty list.
     * Every course-scope query and flag update uses this method.
     */
    public final List<Integer> collectNodeIds(Container courseResponse) {
        List<Container> modules = syncClient.listModules(courseResponse);
        List<Integer> ids = new ArrayList<>();
        for (Container next : modules) {
            ids.add(next.code.getNodeId());
        }
        return ids;
    }

    /**
     * Only stage-level or lower containers are accepted; any other container throws
     * IllegalArgumentException before a request is made. The progress fetched for node.getLevel()
     * is handled by ExpiryCheckSubscriber, which receives this manager and the node.
     */
    public void syncStageNode(Container node) {
        if (node.code.isStageOrBelow()) {
            int userId = AccountStore.getUserId();
            studyApi.fetchStudyProgress(userId,node.getLevel())
                    .subscribe(new ExpiryCheckSubscriber(this, node));
        } else {
            throw new IllegalArgumentException("必须是阶段及以下节点");
        }
    }

    /**
     * Deletes only the course rows with sync flag 1, which is the same selection buildCourseBundle
     * uploads, so rows carrying other flag values remain. syncCourseData uses it when isClean is
     * false.
     */
    public final void removeCourseData(Container result) {
        int productId = result.code.getId();
        int relationIndex = result.code.getRelationIndex();
        SQLiteDatabase db = userRecordDao.getDatabase2();
        List<Integer> moduleIdList = collectNodeIds(result);
        // 从本地数据库中获取同步数据
        List<UserRecord> userRecordList = userRecordDao.findRecordsBySynFlag(productId,relationIndex,1);
        List<UserStudyStatus> markModuleList = userStudyStatusDao.findStatusesBySyncFlag(productId,moduleIdList,1);
        List<UserAnswer> loadAnswerList = progressDao.findBySynFlag(productId,moduleIdList,1);
        List<UserScore> queryScoreList = exerciseRecordDao.findBySynFlag(productId,moduleIdList,1);
        List<ModuleRecord> queryModuleList = chapterRecordDao.queryByModulesAndSyn(productId,moduleIdList,1);
        // Only the five deletes share the transaction. The queries above run before it begins.
        db.beginTransaction();
        userRecordDao.deleteRecords(userRecordList);
        userStudyStatusDao.deleteStatuses(markModuleList);
        exerciseRecordDao.deleteScores(queryScoreList);
        progressDao.deleteAnswers(loadAnswerList);
        chapterRecordDao.delete(queryModuleList);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Full course-scope delete, used by restoreCourseRecords and by syncCourseData when isClean is
     * true. Unlike removeCourseData, it passes no sync-flag value to its queries, so this method
     * does not limit the selection to flag 1.
     */
    public final void purgeAllCourseRecords(Container result) {
        int productId = result.code.getId();
        int relationIndex = result.code.getRelationIndex();
        SQLiteDatabase db = userRecordDao.getDatabase2();
        List<Integer> moduleIdList = collectNodeIds(result);
        // 从本地数据库中获取同步数据
        List<UserRecord> userRecordList = userRecordDao.findStageRecords(productId,relationIndex);
        List<UserStudyStatus> markModuleList = userStudyStatusDao.findStatusesInModules(productId,moduleIdList);
        List<UserAnswer> loadAnswerList = progressDao.findByCategoryModules(productId,moduleIdList);
        List<UserScore> queryScoreList = exerciseRecordDao.findByModules(productId,moduleIdList);
        List<ModuleRecord> queryModuleList = chapterRecordDao.getLowPackageByModules(productId,moduleIdList);
        db.beginTransaction();
        userRecordDao.deleteRecords(userRecordList);
        userStudyStatusDao.deleteStatuses(markModuleList);
        exerciseRecordDao.deleteScores(queryScoreList);
        progressDao.deleteAnswers(loadAnswerList);
        chapterRecordDao.delete(queryModuleList);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Stage-scope download that replaces local rows. With isClean true it calls
     * removeCourseRecords, which uses the by-category queries. With false it calls
     * clearLocalCourseData, which removes only the rows buildCourseSnapshot would upload. Deletion
     * happens before the response is converted and saved.
     */
    public void syncCourseWithMode(Container result, boolean isClean) {
        int userId = ((AccountStore) null).getUserId();
        final int productId = result.code.getId();
        // The category query is built from productId, so the product and the category are the same
        // value in this request.
        studyApi.fetchFeedback(userId,productId,new CourseService.CategoryQuery(productId))
                .subscribe(new HttpErrorObserver<StageUserData>() {
            @Override
            public void onNext(StageUserData stageUserData) {
                if (isClean) {
                    removeCourseRecords(productId);
                } else {
                    clearLocalCourseData(productId);
                }
                StudyDataLists localSnap = buildLocalStudySnapshot(stageUserData, result);
                saveStudySnapshot(localSnap);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Course-scope download reached through access$300. The response is converted before anything
     * is deleted, so an exception during conversion leaves local rows untouched. isClean then
     * selects purgeAllCourseRecords or removeCourseData, and the converted rows are inserted
     * afterwards.
     */
    public final void syncCourseData(Container result, boolean isClean) {
        int userId = AccountStore.getUserId();
        final int productId = result.code.getId();
        int relationIndex = result.code.getRelationIndex();
        studyApi.listCourseRecords(userId, productId, relationIndex)
                .subscribe(new HttpErrorObserver<List<CourseStudyRecord>>() {
            @Override
            public void onNext(List<CourseStudyRecord> courseStudyRecords) {
                //处理数据
                RecordDataLists localData = buildLocalSyncData(result, courseStudyRecords);
                if (isClean) {
                    purgeAllCourseRecords(result);
                } else {
                    removeCourseData(result);
                }
                //用户刷题存储的数据
                saveLocalSyncData(localData);
                //状态恢复 发送成功
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Deletes exactly the stage rows that buildCourseSnapshot reads, because both use the same
     * five queries. The deletion is done in one transaction on the userRecordDao database. Rows
     * outside those queries are kept.
     */
    public final void clearLocalCourseData(final int productId) {
        // 从本地数据库中获取同步数据
        List<StageUserRecord> userExerciseRecordList = quizRecordDao.findUnsyncedRecords(productId);
        List<LearnRecord> userScoreRecordList = reviewRecordDao.getSyncedByCategory(productId);
        List<UserStudyStatus> userStudyStatusList = userStudyStatusDao.findUnsyncedSixToSeven(productId);
        List<UserAnswer> userRecordList = progressDao.findUnsyncedRange(productId);
        List<ModuleRecord> moduleRecordList = chapterRecordDao.getSyncedInRange(productId);
        SQLiteDatabase db = userRecordDao.getDatabase2();
        db.beginTransaction();
        quizRecordDao.deleteRecords(userExerciseRecordList);
        reviewRecordDao.delete(userScoreRecordList);
        userStudyStatusDao.deleteStatuses(userStudyStatusList);
        progressDao.deleteAnswers(userRecordList);
        chapterRecordDao.delete(moduleRecordList);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Posts a prepared body for the product. replaceCourseRecords runs only in onNext, so a failed
     * upload leaves the flags unchanged and buildCourseBundle still selects the same rows on a
     * later attempt.
     */
    public final void uploadCourseStudy(Container courseResponse, StudyEntriesBody courseData) {
        int userId = AccountStore.getUserId();
        final int productId = courseResponse.code.getId();
        studyApi.submitAnswer(userId, productId, courseData)
                .subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                replaceCourseRecords(courseResponse);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Builds the stage-scope upload body for a product from five queries. These match
     * clearLocalCourseData, so the upload and the later local deletion cover the same rows. Course
     * ID, user name and stage relation index are left unset here for the caller to fill in, as
     * checkAndSyncCourse does.
     */
    public final StageUserData buildCourseSnapshot(int productId) {
        // 从本地数据库中获取同步数据
        List<StageUserRecord> userExerciseRecordList = quizRecordDao.findUnsyncedRecords(productId);
        List<LearnRecord> userScoreRecordList = reviewRecordDao.getSyncedByCategory(productId);
        List<UserStudyStatus> userStudyStatusList = userStudyStatusDao.findUnsyncedSixToSeven(productId);
        List<UserAnswer> userRecordList = progressDao.findUnsyncedRange(productId);
        List<ModuleRecord> moduleRecordList = chapterRecordDao.getSyncedInRange(productId);
        ArrayList<ProductStageRecord> stageUserRecords = new ArrayList<>();
        for (StageUserRecord record : userExerciseRecordList) {
            ProductStageRecord stageUserRecord = new ProductStageRecord();
            stageUserRecord.setElementRelationId(record.getElementRelationId());
            stageUserRecord.setExerciseBaseId(record.getExerciseBaseId());
            stageUserRecord.setPackageBaseId(record.getPackageBaseId());
            stageUserRecord.setProductType(record.getProductType());
            stageUserRecord.setStageRelationIndex(record.getStageRelationIndex());
            stageUserRecords.add(stageUserRecord);
        }
        ArrayList<ExerciseScoreRecord> stageUserScores = new ArrayList<>();
        for (LearnRecord record : userScoreRecordList) {
            ExerciseScoreRecord stageUserScore = new ExerciseScoreRecord();
            stageUserScore.setStageRelationIndex(record.getStageRelationIndex());
            stageUserScore.setPackageBaseId(record.getPackageBaseId());
            stageUserScore.setExerciseBaseId(record.getExerciseBaseId());
            stageUserScore.setRightNum(record.getRightNum());
            stageUserScore.setScore(record.getScore());
            stageUserScore.setStartRelationGroup(record.getStartRelationId());
            stageUserScores.add(stageUserScore);
        }
        ArrayList<AnswerRecord> stageUserAnswers = new ArrayList<>();
        for (UserAnswer record : userRecordList) {
            AnswerRecord stageUserAnswer = new AnswerRecord();
            stageUserAnswer.setExerciseBaseId(record.getExerciseId());
            stageUserAnswer.setUserAnswer(record.getAnswerText());
            stageUserAnswer.setPackageBaseId(record.getPackageBaseId());
            stageUserAnswer.setModuleId(record.getModuleId().intValue());
            stageUserAnswer.setProductType(record.getProductType());
            stageUserAnswers.add(stageUserAnswer);
        }
        ArrayList<ModuleScoreStatus> userStudyStatus = new ArrayList<>();
        for (UserStudyStatus record : userStudyStatusList) {
            ModuleScoreStatus stageUserAnswer = new ModuleScoreStatus();
            stageUserAnswer.setModuleId(record.getModuleId().intValue());
            stageUserAnswer.setStatus(record.getStatus());
            stageUserAnswer.setPackageBaseId(record.getPackageBaseId());
            stageUserAnswer.setStartRelationGroup(record.getStartRelationId());
            stageUserAnswer.setScoreValue(record.getScore());
            userStudyStatus.add(stageUserAnswer);
        }
        ArrayList<WrongExerciseItem> wrongExercises = new ArrayList<>();
        for (ModuleRecord record : moduleRecordList) {
            WrongExerciseItem wrongExercise = new WrongExerciseItem();
            wrongExercise.setStemId(record.getStemId());
            wrongExercise.setProductType(record.getProductType());
            wrongExercise.setPackageBaseId(record.getPackageBaseId());
            wrongExercise.setExerciseBaseId(record.getExerciseBaseId());
            wrongExercise.setModuleId(record.getModuleId());
            wrongExercises.add(wrongExercise);
        }
        // 构建新的 CourseData
        StageUserData courseData = new StageUserData();
        courseData.setStageUserRecords(stageUserRecords);
        courseData.setStageUserScores(stageUserScores);
        courseData.setUserAnswer(stageUserAnswers);
        courseData.setUserStudystatus(userStudyStatus);
        courseData.setWrongExercises(wrongExercises);
        return courseData;
    }

    /**
     * Chooses the stage-scope direction from the server's summaries. If the second summary has
     * zero records, statuses, scores and wrong exercises, local data is uploaded. Otherwise, if
     * the first summary has zero in all four counts, a clean download follows; if not, a partial
     * one. For example, second (0,0,0,0) uploads even when the first is non-empty, and second
     * (0,1,0,0) with first (0,0,0,0) calls syncCourseWithMode(productId container, true).
     */
    public void checkAndSyncCourse(Container courseResponse) {
        final int productId = courseResponse.code.getId();
        studyApi.fetchStageRecords(AccountStore.getUserId(), productId,
                new CourseService.CategoryQuery(productId))
                .subscribe(new HttpErrorObserver<StageRecordLists>() {
            @Override
            public void onNext(StageRecordLists stageRecordResponse) {
                ArrayList<StageRelationSummary> records = stageRecordResponse.getSummaries();
                // Needs at least two summaries; with fewer, get throws IndexOutOfBoundsException
                // inside onNext.
                StageRelationSummary firstData = records.get(0);
                StageRelationSummary secondData = records.get(1);
                if (secondData.getRecordCount() == 0 && secondData.getStatusCount() == 0 && secondData.getScoreCount() == 0 && secondData.getWrongCount() == 0) {
                    // 构建 CourseData
                    StageUserData stageUserData = buildCourseSnapshot(productId);
                    stageUserData.setCourseId(productId);
                    stageUserData.setUserName(AccountStore.getAccount());
                    // The snapshot is tagged with stage relation index 1 and sent as the only
                    // entry of the request.
                    stageUserData.setStageRelationIndex(1);
                    List<StageUserData> stageList = new ArrayList<>();
                    stageList.add(stageUserData);
                    StageEntriesResponse entriesResponse = new StageEntriesResponse();
                    entriesResponse.setEntries(stageList);
                    uploadCourseSnapshots(productId, entriesResponse);
                } else if (firstData.getRecordCount() == 0 && firstData.getStatusCount() == 0 && firstData.getWrongCount() == 0 && firstData.getScoreCount() == 0) {
                    syncCourseWithMode(courseResponse, true);
                } else {
                    syncCourseWithMode(courseResponse, false);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Only onNext touches local data, by calling updateCourseSynFlags. An upload error changes no
     * rows.
     */
    public void uploadCourseSnapshots(final int productId, StageEntriesResponse courseData) {
        int userId = AccountStore.getUserId();
        studyApi.uploadStageEntries(userId,productId,courseData)
                .subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                updateCourseSynFlags(productId);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Updates the sync flags in the five stage tables for the product. No transaction is opened
     * here, unlike the delete methods.
     */
    public final void updateCourseSynFlags(int productId) {
        chapterRecordDao.updateSynFlagByPackages(productId);
        progressDao.markSpecialSynced(productId);
        userStudyStatusDao.resetSyncFlags(productId);
        quizRecordDao.resetSyncFlags(productId);
        reviewRecordDao.updateSynFlag(productId);
    }

    /**
     * Clean stage-scope delete for the product, chosen by syncCourseWithMode when isClean is true.
     * It selects with the by-category queries instead of the ones clearLocalCourseData and
     * buildCourseSnapshot share.
     */
    public final void removeCourseRecords(final int productId) {
        List<StageUserRecord> userExerciseRecordList = quizRecordDao.findByCategory(productId);
        List<LearnRecord> userScoreRecordList = reviewRecordDao.getAllByCategory(productId);
        List<UserStudyStatus> userStudyStatusList = userStudyStatusDao.findSixToSevenByCategory(productId);
        List<UserAnswer> userRecordList = progressDao.findByCategoryRange(productId);
        List<ModuleRecord> moduleRecordList = chapterRecordDao.getByCategory(productId);
        SQLiteDatabase db = userRecordDao.getDatabase2();
        db.beginTransaction();
        quizRecordDao.deleteRecords(userExerciseRecordList);
        reviewRecordDao.delete(userScoreRecordList);
        userStudyStatusDao.deleteStatuses(userStudyStatusList);
        progressDao.deleteAnswers(userRecordList);
        chapterRecordDao.delete(moduleRecordList);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Node-scope upload body. Its four queries are the same ones clearNodeRecords deletes with,
     * and each row is copied into its request type. When syncNodeDetail calls it, the first
     * argument is the category ID. That caller sets the course ID, the testandmet relation index
     * and the user name.
     */
    public final TestAndMetReport buildNodeSnapshot(int productId, int packageBaseId) {
        List<ProgressRecord> userRecordResponses = courseNodeDao.findUnsynced(productId,packageBaseId);
        List<TestandmetUserScore> testandmetUserScoreResponses = resourceRecordDao.findUnsynced(productId,packageBaseId);
        List<UserAnswer> userAnswerResponses = progressDao.findUnsynced(productId,packageBaseId);
        List<ModuleRecord> wrongExerciseDetails = chapterRecordDao.getSyncedByPackage(productId,packageBaseId);
        // 构建 CourseData
        TestAndMetReport testData = new TestAndMetReport();
        ArrayList<TestRelationRecord> records = new ArrayList<>();
        for (ProgressRecord record : userRecordResponses) {
            TestRelationRecord recordRequest = new TestRelationRecord();
            recordRequest.setElementId(record.getCorrect());
            recordRequest.setExerciseBaseId(record.getDone());
            recordRequest.setPackageBaseId(record.getTotal());
            recordRequest.setProductType(record.getRank());
            recordRequest.setTestandmetRelationIndex(record.getDuration());
            records.add(recordRequest);
        }
        ArrayList<TestAndMetScore> scoreRequests = new ArrayList<>();
        for (TestandmetUserScore record : testandmetUserScoreResponses) {
            TestAndMetScore scoreRequest = new TestAndMetScore();
            scoreRequest.setTestandmetRelationIndex(record.getTotalCount());
            scoreRequest.setProductType(record.getWrongCount());
            scoreRequest.setPackageBaseId(record.getCategoryId());
            scoreRequest.setExerciseBaseId(record.getExerciseBaseId());
            scoreRequest.setSourceId(record.getSourceId());
            scoreRequest.setRightNum(record.getPackageBaseId());
            scoreRequest.setScore(record.getModuleId());
            scoreRequests.add(scoreRequest);
        }
        ArrayList<AnswerRecord> requestData = new ArrayList<>();
        for (UserAnswer record : userAnswerResponses) {
            AnswerRecord userAnswer = new AnswerRecord();
            userAnswer.setUserAnswer(record.getAnswerText());
            userAnswer.setPackageBaseId(record.getPackageBaseId());
            userAnswer.setModuleId(record.getModuleId().intValue());
            userAnswer.setProductType(record.getProductType());
            userAnswer.setExerciseBaseId(record.getExerciseId());
            requestData.add(userAnswer);
        }
        ArrayList<WrongExerciseDetail> exerciseDetails = new ArrayList<>();
        for (ModuleRecord record : wrongExerciseDetails) {
            WrongExerciseDetail exerciseDetail = new WrongExerciseDetail();
            exerciseDetail.setModuleId(record.getModuleId());
            exerciseDetail.setPackageBaseId(record.getPackageBaseId());
            exerciseDetail.setExerciseBaseId(record.getExerciseBaseId());
            exerciseDetail.setProductType(record.getProductType());
            exerciseDetail.setStemId(record.getStemId());
            exerciseDetails.add(exerciseDetail);
        }
        testData.setTestandmetUserRecordLists(records);
        testData.setTestandmetUserScoreLists(scoreRequests);
        testData.setUserAnswer(requestData);
        testData.setWrongExercise(exerciseDetails);
        return testData;
    }

    /**
     * Inserts the five stage lists with no delete and no transaction. Callers that replace data
     * must delete before calling this.
     */
    public final void saveStudySnapshot(StudyDataLists localSnap) {
        quizRecordDao.insertRecords(localSnap.getStudyEntries());
        reviewRecordDao.insertAll(localSnap.getScoreItems());
        userStudyStatusDao.insertStatuses(localSnap.getUserStudyStatuses());
        progressDao.insertAnswers(localSnap.getUserRecords());
        chapterRecordDao.insert(localSnap.getWrongItems());
    }

    /**
     * Converts server stage data into local entities. The product's ExerciseBitmap record, created
     * if missing, supplies the module and package base IDs that StudyRecordBuilder stamps on the
     * rows. Exercise and score records receive both IDs, answers and wrong exercises only the
     * module ID, and statuses only the package base ID. The relation index and product ID come
     * from the container.
     */
    public final StudyDataLists buildLocalStudySnapshot(StageUserData stageUserData, Container result) {
        ArrayList<ProductStageRecord> stageUserRecords = stageUserData.getStageUserRecords();
        ArrayList<ExerciseScoreRecord> stageUserScores = stageUserData.getStageUserScores();
        ArrayList<AnswerRecord> stageUserAnswers = stageUserData.getUserAnswer();
        ArrayList<ModuleScoreStatus> userStudyStatus = stageUserData.getUserStudystatus();
        ArrayList<WrongExerciseItem> wrongExercises = stageUserData.getWrongExercises();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        int relationIndex = result.code.getRelationIndex();
        final int productId = result.code.getId();
        ExerciseBitmap category = new UserCategoryRepository().getOrCreateRecord(productId);
        //用来快速处理CourseData中多属性的数据 以储存到本地
        StudyRecordBuilder builder = new StudyRecordBuilder();
        List<StageUserRecord> exerciseRecords = builder.buildExerciseRecords(stageUserRecords,
                relationIndex, productId, category.getModuleId(), category.getPackageBaseId());
        List<LearnRecord> scoreRecords = builder.buildSectionRecords(stageUserScores,
                relationIndex,
                productId,
                category.getModuleId(),
                category.getPackageBaseId());
        List<UserAnswer> answer = builder.buildScoreRecordsWithIndex(stageUserAnswers,
                relationIndex,
                productId,
                category.getModuleId());
        List<UserStudyStatus> studyStatus = builder.buildStudyStatusesWithIndex(userStudyStatus,
                relationIndex,
                productId,
                category.getPackageBaseId());
        List<ModuleRecord> progress = builder.buildProgressRecordsWithIndex((List) wrongExercises,
                relationIndex,
                productId,
                category.getModuleId());
        StudyDataLists localSnap = new StudyDataLists();
        localSnap.setStudyEntries(exerciseRecords);
        localSnap.setScoreItems(scoreRecords);
        localSnap.setUserStudyStatuses(studyStatus);
        localSnap.setUserRecords(answer);
        localSnap.setWrongItems(progress);
        return localSnap;
    }

    /**
     * 根据传过来的productId、categoryId与packageBaseId,请求服务器数据并更新本地
     */
    public void syncNodeStudy(final int productId, int categoryId, int packageBaseId) {
        // Node-scope download with no delete. It fetches the detail for the category and package
        // base, enables the test container flag for the category, then converts and inserts the
        // rows. productId is used only by the conversion.
        int userId = ((AccountStore) null).getUserId();
        studyApi.fetchDetailItem(userId,categoryId,packageBaseId)
                .subscribe(new HttpErrorObserver<TestAndMetUserData>() {
            @Override
            public void onNext(TestAndMetUserData testAndMetUserData) {
                ((ContainerPrefs) null).setTestContainerEnabled(context,categoryId,true);
                ProgressDataLists localSyn = buildNodeSyncData(productId, categoryId, packageBaseId, testAndMetUserData);
                saveNodeSyncData(localSyn);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Sent from each onError after HttpErrorObserver's own handling, and the action name depends
     * only on onlySync.
     */
    public final void sendErrorBroadcast() {
        if (onlySync) {
            context.sendBroadcast(new Intent("ACTION_ONLY_SYN_IN_ERROR"));
        } else {
            context.sendBroadcast(new Intent("ACTION_SYN_IN_ERROR"));
        }
    }

    /**
     * Node-scope decision based on fetchSyncInfo. If the server summary has zero records, the
     * local snapshot is uploaded. Otherwise a local summary count of zero leads to a clean
     * syncNodeData, and any other count to a partial one. For example, server 0 uploads whatever
     * the local count is; server 4 with local 0 passes isClean true; server 4 with local 2 passes
     * false.
     */
    public void syncNodeDetail(final int productId, final int categoryId, final int packageBaseId) {
        int userId = AccountStore.getUserId();
        studyApi.fetchSyncInfo(userId,categoryId,packageBaseId)
                .subscribe(new HttpErrorObserver<PlatformSyncInfo>() {
            @Override
            public void onNext(PlatformSyncInfo data) {
                if (data.getServerSummary().getRecordCount() == 0) {
                    // categoryId fills the productId parameters of buildNodeSnapshot and
                    // uploadNodeSnapshot, so the node tables are addressed by category here.
                    TestAndMetReport testData = buildNodeSnapshot(categoryId, packageBaseId);
                    testData.setCourseId(categoryId);
                    testData.setTestandmetRelationIndex(packageBaseId);
                    testData.setUserName(AccountStore.getAccount());
                    ReportDataWrapper report = new ReportDataWrapper();
                    report.setReport(testData);
                    uploadNodeSnapshot(categoryId, packageBaseId, report);
                } else {
                    if (data.getLocalSummary().getRecordCount() == 0) {
                        syncNodeData(productId, categoryId, packageBaseId, true);
                    } else {
                        syncNodeData(productId, categoryId, packageBaseId, false);
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * onNext calls purgeNodeRecords, which updates the sync flags of the uploaded node rows. An
     * upload error leaves local rows as they were.
     */
    public final void uploadNodeSnapshot(final int productId, final int packageBaseId, ReportDataWrapper
            reportData) {
        int userId = AccountStore.getUserId();
        studyApi.uploadReport(userId, productId, reportData)
                .subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                purgeNodeRecords(productId, packageBaseId);
                sendFinishBroadcast();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Same download as syncNodeStudy, except that local node rows are deleted first. isClean true
     * uses clearNodeRecordsByRange for the whole category and package base. False uses
     * clearNodeRecords, which removes only the rows buildNodeSnapshot would upload. Unlike
     * syncNodeStudy, this method does not set the test container flag.
     */
    public final void syncNodeData(final int productId, final int categoryId, final int packageBaseId, boolean isClean) {
        int userId = ((AccountStore) null).getUserId();
        studyApi.fetchDetailItem(userId, categoryId, packageBaseId)
                .subscribe(new HttpErrorObserver<TestAndMetUserData>() {
            @Override
            public void onNext(TestAndMetUserData testAndMetUserData) {
                if (isClean) {
                    clearNodeRecordsByRange(categoryId, packageBaseId);
                } else {
                    clearNodeRecords(categoryId, packageBaseId);
                }
                ProgressDataLists localSyn = buildNodeSyncData(productId, categoryId, packageBaseId, testAndMetUserData);
                saveNodeSyncData(localSyn);
                sendFinishBroadcast();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendErrorBroadcast();
            }
        });
    }

    /**
     * Returns without doing anything on null. Otherwise it inserts the four node lists with no
     * delete and no transaction.
     */
    public final void saveNodeSyncData(ProgressDataLists localSyn) {
        if (localSyn == null) {
            return;
        }
        progressDao.insertAnswers(localSyn.getAnswers());
        chapterRecordDao.insert(localSyn.getWrongItems());
        courseNodeDao.insertRecords(localSyn.getElements());
        resourceRecordDao.insertScores(localSyn.getGroups());
    }

    /**
     * The category record is looked up by categoryId, not productId. Its module ID, together with
     * productId and categoryId, is passed to the builder for every list. The result is always a
     * new non-null ProgressDataLists.
     */
    public final ProgressDataLists buildNodeSyncData(int productId, int categoryId, int packageBaseId, TestAndMetUserData testAndMetUserData) {
        ProgressDataLists localSyn = null;
        ExerciseBitmap category = new UserCategoryRepository().getOrCreateRecord(categoryId);
        StudyRecordBuilder builder = new StudyRecordBuilder();
        List<ProgressRecord> elements = builder.buildCourseRecords(testAndMetUserData.getTestandmetUserRecordLists(), productId, categoryId, category.getModuleId());
        List<TestandmetUserScore> groups = builder.buildQuestionRecords(testAndMetUserData.getTestandmetUserScoreLists(), productId, categoryId, category.getModuleId());
        List<UserAnswer> answers = builder.buildScoreRecordsByIndex((List) testAndMetUserData.getUserAnswer(), productId, categoryId, category.getModuleId());
        List<ModuleRecord> wrongItems = builder.buildIndexedRecords(testAndMetUserData.getWrongExercise(), productId, categoryId, category.getModuleId());
        localSyn = new ProgressDataLists();
        localSyn.setElements(elements);
        localSyn.setGroups(groups);
        localSyn.setAnswers(answers);
        localSyn.setWrongItems(wrongItems);
        return localSyn;
    }

    /**
     * Deletes the node rows that buildNodeSnapshot reads, using the same four queries, inside one
     * transaction. syncNodeData uses it when isClean is false.
     */
    public final void clearNodeRecords(int categoryId, int packageBaseId) {
        List<ProgressRecord> userRecordResponses = courseNodeDao.findUnsynced(categoryId, packageBaseId);
        List<TestandmetUserScore> scoreRequests = resourceRecordDao.findUnsynced(categoryId, packageBaseId);
        List<UserAnswer> answerList = progressDao.findUnsynced(categoryId, packageBaseId);
        List<ModuleRecord> moduleRecordList = chapterRecordDao.getSyncedByPackage(categoryId, packageBaseId);
        SQLiteDatabase db = userRecordDao.getDatabase2();
        db.beginTransaction();
        courseNodeDao.deleteRecords(userRecordResponses);
        resourceRecordDao.deleteScores(scoreRequests);
        progressDao.deleteAnswers(answerList);
        chapterRecordDao.delete(moduleRecordList);
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Called with the category ID and package base ID. It selects with the by-category-and-package
     * queries instead of the ones buildNodeSnapshot uses, and deletes the results in one
     * transaction.
     */
    public final void clearNodeRecordsByRange(int productId, int relationType) {
        List<ProgressRecord> userRecordResponses = courseNodeDao.findByCategoryAndPackage(productId, relationType);
        List<TestandmetUserScore> scoreRequests = resourceRecordDao.findByCategoryAndPackage(productId, relationType);
        List<UserAnswer> answerList = progressDao.findByCategoryAndPackage(productId, relationType);
        List<ModuleRecord> moduleRecordList = chapterRecordDao.getByCategoryAndPackage(productId, relationType);
        SQLiteDatabase db = userRecordDao.getDatabase2();
        db.beginTransaction();
        courseNodeDao.deleteRecords(userRecordResponses);
        resourceRecordDao.deleteScores(scoreRequests);
        progressDao.deleteAnswers(answerList);
        chapterRecordDao.delete(moduleRecordList);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Called with the category and package base IDs after a node upload succeeds. It updates the
     * flags in the four node tables without opening a transaction.
     */
    public final void purgeNodeRecords(int productId, int relationType) {
        chapterRecordDao.updateSynFlagByPackage(productId,relationType);
        progressDao.markPackageSynced(productId,relationType);
        courseNodeDao.markSynced(productId, relationType);
        resourceRecordDao.markSynced(productId, relationType);
    }

    /**
     * Inserts the five course lists with no delete. restoreCourseRecords and syncCourseData delete
     * first; syncCourseBundles does not.
     */
    public final void saveLocalSyncData(RecordDataLists localData) {
        userRecordDao.insertRecords(localData.getRecords());
        userStudyStatusDao.insertStatuses(localData.getStudyStatuses());
        exerciseRecordDao.insertScores(localData.getItems());
        progressDao.insertAnswers(localData.getAnswers());
        chapterRecordDao.insert(localData.getWrongItems());
    }

    /**
     * Flattens all server course records into five local lists. The container's relation index and
     * product ID are applied to every row, and each record's own relation index is added as well.
     * For each record, the first user record supplies a product type for statuses and scores and a
     * start relation ID for answers and wrong exercises. For example, a first user record with
     * productType 3 and startRelationId 12 passes 3 and 12; an empty user-record list passes 0 and
     * 0.
     */
    public final RecordDataLists buildLocalSyncData(Container result, List<CourseStudyRecord> courseStudyRecords) {
        int index = result.code.getRelationIndex();
        final int productId = result.code.getId();
        RecordDataLists localData = null;
        List<UserRecord> userRecordList = new ArrayList<>();
        List<UserStudyStatus> studyStatusList = new ArrayList<>();
        List<UserScore> scoreRecordList = new ArrayList<>();
        List<UserAnswer> answerList = new ArrayList<>();
        List<ModuleRecord> moduleRecordList1 = new ArrayList<>();
        //处理数据
        StudyRecordBuilder sRecord = new StudyRecordBuilder();
        for (CourseStudyRecord models : courseStudyRecords) {
            int relationType1 = 0;
            int relationType = 0;
            // Both values reset to 0 for every record, so one record's values never carry over to
            // the next.
            if (!models.getUserRecord().isEmpty()) {
                relationType1 = models.getUserRecord().get(0).getProductType();
                relationType = models.getUserRecord().get(0).getStartRelationId();
            }
            int relationIndex = models.getRelationIndex();
            List<UserRecord> userRecord = sRecord.buildUserRecords(models.getUserRecord(), index, productId, relationIndex);
            List<UserStudyStatus> studyStatus = sRecord.buildStudyStatuses(models.getUserStudyStatus(), index, productId, relationIndex, relationType1);
            List<UserScore> scoreRecords = sRecord.buildRecords(models.getUserScore(), index, productId, relationIndex, relationType1);
            List<UserAnswer> answer = sRecord.buildScoreRecords(models.getUserAnswer(), index, productId, relationIndex, relationType);
            List<ModuleRecord> moduleRecords1 = sRecord.buildProgressRecords(models.getWrongExercises(), index, productId, relationIndex, relationType);
            userRecordList.addAll(userRecord);
            studyStatusList.addAll(studyStatus);
            scoreRecordList.addAll(scoreRecords);
            answerList.addAll(answer);
            moduleRecordList1.addAll(moduleRecords1);
        }
        localData = new RecordDataLists();
        localData.setRecords(userRecordList);
        localData.setStudyStatuses(studyStatusList);
        localData.setItems(scoreRecordList);
        localData.setAnswers(answerList);
        localData.setWrongItems(moduleRecordList1);
        return localData;
    }

    /**
     * Sent after a successful save or upload, and the action name depends only on onlySync.
     */
    public final void sendFinishBroadcast() {
        if (onlySync) {
            context.sendBroadcast(new Intent("ACTION_ONLY_SYN_IN_FINISH"));
        } else {
            context.sendBroadcast(new Intent("ACTION_SYN_IN_FINISH"));
        }
    }
}
