/*
 * Wraps a lazily created CourseService in RxJava Observables for course, stage, exam, video, note
 * and notice requests. Most methods turn their int arguments into a small query or request object,
 * call one service endpoint, and schedule the request on the io scheduler with results delivered
 * on the Android main thread. fetchCode applies no schedulers, and fetchVideos and loadCachedToken
 * do not switch to the main thread. The video list and the stage scopes also go through a local
 * cache in CourseStorage: loadCachedVideos reads the cached videos, fetchVideos falls back to the
 * server and writes the reply back, and loadCachedToken does the same for stage scopes. All
 * service access goes through getService, directly or through the static serviceOf.
 */
package app.course.remote;

import android.text.TextUtils;

import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.course.home.CourseStorage;
import app.course.model.ExerciseRecord;
import app.course.model2.CourseDetail;
import app.course.model2.CourseModule;
import app.course.result.CourseStudyRecord;
import app.course.result.PlatformSyncInfo;
import app.course.result.ReportDataWrapper;
import app.course.result.StageEntriesResponse;
import app.course.result.StageRecordLists;
import app.course.result.StageUserData;
import app.course.result.StudyEntriesBody;
import app.course.result.TestAndMetUserData;
import app.network.ApiServices;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.alibaba.fastjson.JSON;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CourseRepository {
    /**
     * Holds the service once getService has created it; it stays null until then, and because it
     * is public, a value assigned from outside is used as-is instead of a newly created one.
     */
    public CourseService courseService;

    // Creates the service lazily on first use.
    public final CourseService getService() {
        if (courseService == null) {
            ApiServices apiServices = ApiServices.getInstance();
            courseService = apiServices.getAuthMsuperService(CourseService.class);
        }
        return courseService;
    }

    /**
     * The module id is sent twice, as a path argument and as the first field of PackageSyncQuery,
     * with the constant 7 as the second field; fetchBundle(3, 12) calls
     * downloadStageMiddleByPackage(3, 12, PackageSyncQuery(12, 7)).
     */
    public Observable<StageUserData> fetchBundle(int bundleId, int moduleId) {
        return getService()
                .downloadStageMiddleByPackage(bundleId, moduleId,
                        new CourseService.PackageSyncQuery(moduleId, 7))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The goods id is not a path argument; it travels only inside the CountdownQuery body.
     */
    public Observable<CourseService.CountdownResponse> fetchLessonInfo(int goodsId) {
        return getService().getCountdownDays(new CourseService.CountdownQuery(goodsId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller builds the CategoryQuery, and it is forwarded unchanged.
     */
    public Observable<StageUserData> fetchFeedback(int courseGroupId, int categoryId, CourseService.CategoryQuery query) {
        return getService().downloadStageMiddle(courseGroupId, categoryId, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.StageIndex>> listStudyItems(int courseGroupId) {
        return getService().getStageIndex(courseGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the constant 1 as the fourth endpoint argument, and repeats the category and module
     * ids in the CategoryStageQuery body.
     */
    public Observable<List<CourseStudyRecord>> listCourseRecords(int courseGroupId, int categoryId, int moduleId) {
        CourseService.CategoryStageQuery body = new CourseService.CategoryStageQuery(categoryId, moduleId);
        return getService()
                .downloadStageInsideBySync(courseGroupId, categoryId, moduleId, 1, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same PackageSyncQuery type as fetchBundle, but with the caller's package id in
     * place of the constant 7; the package id appears only in the body.
     */
    public Observable<TestAndMetUserData> fetchDetailItem(int courseGroupId, int categoryId, int packageId) {
        return getService()
                .downloadExamByPackage(courseGroupId, categoryId, new CourseService.PackageSyncQuery(categoryId, packageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This four-argument overload of fetchDetailOf checks whether an exam is open; the package id
     * goes only into the ExamSyncPointQuery body.
     */
    public Observable<CourseService.ExamOpenStatus> fetchDetailOf(int courseGroupId, int categoryId, int moduleId, int packageId) {
        return getService()
                .checkExamOpen(courseGroupId, categoryId, moduleId,
                        new CourseService.ExamSyncPointQuery(packageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads stage sync points with a caller-built CategoryQuery, which is forwarded unchanged.
     */
    public Observable<StageRecordLists> fetchStageRecords(int courseGroupId, int categoryId, CourseService.CategoryQuery categoryQuery) {
        return getService()
                .getStageMiddleSyncPoint(courseGroupId, categoryId, categoryQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Takes the same arguments as fetchDetailItem but calls downloadExam with a
     * CategoryPackageQuery, so the package id is never part of the path.
     */
    public Observable<TestAndMetUserData> fetchHelperItem(int courseGroupId, int categoryId, int packageId) {
        CourseService.CategoryPackageQuery categoryPackageQuery = new CourseService.CategoryPackageQuery(categoryId, packageId);
        return getService()
                .downloadExam(courseGroupId, categoryId, categoryPackageQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This two-argument overload of fetchDetailOf cancels a collection instead of fetching
     * anything; Java picks between the overloads by argument count, so a call with two ints
     * reaches cancelCollect.
     */
    public Observable<Object> fetchDetailOf(int id, int episodeId) {
        return getService()
                .cancelCollect(id, episodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.CourseItem>> listCourseItems(int courseGroupId) {
        return getService()
                .getCourseItems(courseGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.RecommendCourse>> listAll() {
        return getService()
                .getRecommendCourses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the caller's StageEntriesResponse unchanged.
     */
    public Observable<Object> uploadStageEntries(int courseGroupId, int categoryId, StageEntriesResponse body) {
        return getService()
                .uploadStageMiddle(courseGroupId, categoryId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The exercise records list is sent as the request body exactly as given.
     */
    public Observable<Object> saveList(int categoryId, List<ExerciseRecord> body) {
        return getService()
                .uploadStemStatistics(categoryId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns playback notes, not exercises, and passes the constant 2 as the third argument. The
     * user id is read from AccountStore when this method runs rather than at subscription time, so
     * the returned Observable keeps that id even if the account changes before it is subscribed.
     */
    public Observable<List<CourseService.PlaybackNote>> listExercises(int courseGroupId, int episodeId) {
        return getService()
                .getNotes(AccountStore.getUserId(), courseGroupId, 2, episodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds every request value from the container: the category id comes from
     * container.code.getCategoryId and the module id from getSequence. A null container or code
     * throws at call time, before any Observable exists.
     */
    public Observable<List<PlatformSyncInfo>> listLearnRecords(Container container) {
        int userId = AccountStore.getUserId();
        int categoryId = container.code.getCategoryId();
        int moduleId = container.code.getSequence();
        CourseService.CategoryStageQuery query = new CourseService.CategoryStageQuery(categoryId, moduleId);
        return getService()
                .getStageInsideSyncPoint(userId, categoryId, moduleId, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseModule>> fetchNotes(int courseGroupId, int categoryId) {
        return getService()
                .getModules2(courseGroupId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.ExerciseStage>> listRanks() {
        return getService()
                .getExerciseStages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Despite its name, this posts a ModuleRecordRequest that carries the episode id to
     * recordModule, and emits the server's String reply.
     */
    public Observable<String> fetchNoteText(int courseGroupId, int episodeId) {
        CourseService.ModuleRecordRequest body = new CourseService.ModuleRecordRequest(episodeId);
        return getService()
                .recordModule(courseGroupId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls addCourse with the course id wrapped in a CourseIdRequest.
     */
    public Observable<Object> fetchObjects(int courseGroupId, int courseId) {
        CourseService.CourseIdRequest courseIdRequest = new CourseService.CourseIdRequest(courseId);
        return getService()
                .addCourse(courseGroupId, courseIdRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.BookType>> listTopics() {
        return getService()
                .getBookTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike its neighbours, this applies no subscribeOn or observeOn, so the request runs and
     * emits on whatever thread subscribes; callers must choose schedulers themselves.
     */
    public Observable<String> fetchCode(int courseGroupId, int categoryId, int moduleId) {
        return getService().getCourseGroupIntroduction(courseGroupId, categoryId, moduleId);
    }

    public Observable<CourseService.StudyProgressResult> fetchStudyProgress(int courseGroupId, int categoryId) {
        return getService()
                .getStudyProgress(courseGroupId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The current user id is read from AccountStore when the method is called and becomes the
     * first endpoint argument.
     */
    public Observable<CourseService.LiveLessonDetailResponse> fetchLiveLessonDetail(int courseGroupId, int lessonId) {
        return getService()
                .getLiveLessonDetail(AccountStore.getUserId(), courseGroupId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> submitAnswer(int courseGroupId, int categoryId, StudyEntriesBody body) {
        return getService()
                .uploadStageInside(courseGroupId, categoryId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same pattern as fetchLiveLessonDetail, but calls the video detail endpoint.
     */
    public Observable<CourseService.VideoDetailResponse> fetchVideoDetail(int courseGroupId, int videoId) {
        return getService()
                .getVideoDetail(AccountStore.getUserId(), courseGroupId, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.ClassInfo>> listChapters(int courseGroupId, int categoryId) {
        return getService()
                .getUserClasses(courseGroupId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same LessonTypeQuery as listRecordItems; the two methods differ only in the
     * endpoint, getVideoLessons here and getLiveLessons there.
     */
    public Observable<List<CourseService.VideoLesson>> listItems(int courseGroupId) {
        CourseService.LessonTypeQuery query = new CourseService.LessonTypeQuery(courseGroupId);
        return getService()
                .getVideoLessons(AccountStore.getUserId(), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.CourseNotice>> listCoursesByKey(int courseGroupId, int categoryId) {
        return getService()
                .getCourseNotices(courseGroupId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The query and user id match listItems, but this calls getLiveLessons.
     */
    public Observable<List<CourseService.VideoLesson>> listRecordItems(int courseGroupId) {
        CourseService.LessonTypeQuery query = new CourseService.LessonTypeQuery(courseGroupId);
        return getService()
                .getLiveLessons(AccountStore.getUserId(), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.BookVideo>> listBookVideos(int courseGroupId) {
        return getService()
                .getPublicVideos(courseGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> fetchDetail(int courseGroupId, int categoryId) {
        return getService()
                .getCourseNotice(courseGroupId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The category and module ids go into the QuestionCollect body, and only the course group id
     * appears in the path.
     */
    public Observable<Object> collectQuestion(int courseGroupId, int categoryId, int moduleId) {
        CourseService.QuestionCollect questionCollect = new CourseService.QuestionCollect(categoryId, moduleId);
        return getService()
                .collectQuestion(courseGroupId, questionCollect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CourseService.CategoryCourses> fetchCourseInfo(int categoryId) {
        return getService()
                .getCategoryCourses(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a list of integers from getTestUserOrders for the given test.
     */
    public Observable<List<Integer>> listIds(int courseGroupId, int testId) {
        return getService()
                .getTestUserOrders(courseGroupId, testId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Packs module, section, type, offset and count into one ExerciseQuery, so paging is
     * controlled entirely by offset and count in the request body.
     */
    public Observable<List<CourseService.ExeElement>> listExerciseElements(int courseGroupId, int categoryId, int moduleId, int sectionId, int typeId, int offset, int count) {
        CourseService.ExerciseQuery query = new CourseService.ExerciseQuery(moduleId, sectionId, typeId, offset, count);
        return getService().getExercises(courseGroupId, categoryId, query)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> uploadReport(int courseGroupId, int categoryId, ReportDataWrapper reportDataWrapper) {
        return getService()
                .uploadExam(courseGroupId, categoryId, reportDataWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The module id fills the second slot of CategoryPackageQuery, which other methods use for a
     * package id, and it is also passed as a path argument.
     */
    public Observable<PlatformSyncInfo> fetchSyncInfo(int courseGroupId, int categoryId, int moduleId) {
        CourseService.CategoryPackageQuery query = new CourseService.CategoryPackageQuery(categoryId, moduleId);
        return getService()
                .getExamSyncPoint(courseGroupId, categoryId, moduleId, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only noteContent is set on the new NoteUpload; its other fields keep their defaults. The
     * constant 2 is the third endpoint argument, as in listExercises.
     */
    public Observable<String> saveNote(int courseGroupId, int categoryId, String content) {
        CourseService.NoteUpload noteUpload = new CourseService.NoteUpload();
        noteUpload.noteContent = content;
        return getService()
                .uploadLiveLessonNote(AccountStore.getUserId(), courseGroupId, 2, categoryId, noteUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> fetchLessonNote(int courseGroupId) {
        return getService()
                .getLessonNote(AccountStore.getUserId(), courseGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CourseService.CourseUrl>> listMessages() {
        return getService()
                .getCourseUrls()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike listCourseRecords and listProgress, this sends a CategoryQuery with only the category
     * id, and the module id travels only in the path.
     */
    public Observable<List<CourseStudyRecord>> listRecords(int courseGroupId, int categoryId, int moduleId) {
        CourseService.CategoryQuery query = new CourseService.CategoryQuery(categoryId);
        return getService()
                .downloadCategoryStageInside(courseGroupId, categoryId, moduleId, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the object id and time strings through unchanged in a QuestionSubmit body.
     */
    public Observable<Object> submitQuestion(int courseGroupId, String objectId, String time) {
        CourseService.QuestionSubmit questionSubmit = new CourseService.QuestionSubmit(objectId, time);
        return getService()
                .submitQuestion(courseGroupId, questionSubmit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Reads the video list from the local cache when the container allows caching; empty if none.
    public final Observable<List<CourseService.VideoResponse>> loadCachedVideos(Container container) {
        // When container.code.isCacheable() is false, the filter drops the container, the stream
        // completes empty, and defaultIfEmpty turns that into one empty list. A caller therefore
        // always receives exactly one list, on the io scheduler, with no switch to the main
        // thread.
        return Observable.just(container)
                .filter(new Predicate<Container>() {
                    @Override
                    public boolean test(Container container1) {
                        return container1.code.isCacheable();
                    }
                })
                .map(new Function<Container, String>() {
                    @Override
                    public String apply(Container container) {
                        // Looks up the cached JSON for this container, with 7200000L as the second
                        // argument to CourseStorage.getVideoList.
                        return CourseStorage.getVideoList(container, 7200000L);
                    }
                })
                .flatMap(new Function<String, Observable<List<CourseService.VideoResponse>>>() {
                    @Override
                    public Observable<List<CourseService.VideoResponse>> apply(String str) {
                        // A null or empty string means nothing is cached and yields an empty list;
                        // anything else is parsed by fastjson as a JSON array of VideoResponse.
                        if (!TextUtils.isEmpty(str)) {
                            return Observable.just(JSON.parseArray(str, CourseService.VideoResponse.class));
                        }
                        return Observable.just(new ArrayList<>());
                    }
                })
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.io());
    }

    // Uses the cached videos if present, otherwise loads them from the server and caches the result.
    public Observable<List<CourseService.VideoResponse>> fetchVideos(Container container) {
        // An empty list from loadCachedVideos triggers the network request, whether caching was
        // disallowed, nothing was stored, or the stored array was empty. The only scheduler set is
        // subscribeOn(io), so results arrive off the main thread.
        return loadCachedVideos(container)
                .flatMap(new Function<List<CourseService.VideoResponse>, Observable<List<CourseService.VideoResponse>>>() {
                    @Override
                    public Observable<List<CourseService.VideoResponse>> apply(List<CourseService.VideoResponse> cachedVideos) {
                        // A non-empty cached list is returned as-is, and no request is made.
                        if (cachedVideos != null && cachedVideos.size() > 0) {
                            return Observable.just(cachedVideos);
                        }
                        // All path arguments come from container.code: getSequence supplies the
                        // module id and getScore the section id.
                        int courseGroupId = container.code.getCourseGroupId();
                        int categoryId = container.code.getCategoryId();
                        int moduleId = container.code.getSequence();
                        int sectionId = container.code.getScore();
                        CourseService.VideoYearQuery videoYearQuery = new CourseService.VideoYearQuery();
                        // The request body combines the year from UserInfoPrefs with the string
                        // form of container.code.
                        videoYearQuery.year = UserInfoPrefs.getYear();
                        videoYearQuery.code = container.code.toString();
                        // serviceOf(CourseRepository.this) is the same as calling getService from
                        // inside this anonymous class.
                        return CourseRepository.serviceOf(CourseRepository.this)
                                .getModuleVideos(courseGroupId, categoryId, moduleId, sectionId, videoYearQuery)
                                .doOnNext(new Consumer<List<CourseService.VideoResponse>>() {
                                    @Override
                                    public void accept(List<CourseService.VideoResponse> videoResponses) {
                                        // Only non-empty server replies for cacheable containers
                                        // are stored, so an empty reply is not cached and the next
                                        // call queries the server again.
                                        if (container.code.isCacheable() && videoResponses != null && !videoResponses.isEmpty()) {
                                            // Stored as a fastjson string, in the same form that
                                            // loadCachedVideos parses back with JSON.parseArray.
                                            CourseStorage.saveVideoList(container, JSON.toJSONString(videoResponses));
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    // Returns the cached stages scope, or loads it from the server and caches it.
    public Observable<String> loadCachedToken() {
        // defer postpones the cache read until subscription, so each subscription checks
        // CourseStorage again. No schedulers are applied, so the read and any request run on the
        // subscribing thread.
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                // Reads the cached stage scopes, with 7200000L as the argument to
                // CourseStorage.getStagesScope.
                String stagesScope = CourseStorage.getStagesScope(7200000L);
                if (!TextUtils.isEmpty(stagesScope)) {
                    return Observable.just(stagesScope);
                } else {
                    // On a cache miss, each scope string from the server is saved to CourseStorage
                    // inside map before it is emitted.
                    return CourseRepository.serviceOf(CourseRepository.this).getStageScopes()
                            .map(new Function<String, String>() {
                                // Writes the value to CourseStorage and returns it unchanged;
                                // apply delegates here.
                                public String cacheScope(String str) {
                                    CourseStorage.saveStagesScope(str);
                                    return str;
                                }

                                @Override
                                public String apply(String str) throws Exception {
                                    return cacheScope(str);
                                }
                            });
                }
            }
        });
    }

    /**
     * Same query shape as listCourseRecords, but calls downloadStageInside without the constant 1
     * argument.
     */
    public Observable<List<CourseStudyRecord>> listProgress(int courseGroupId, int categoryId, int moduleId) {
        CourseService.CategoryStageQuery query = new CourseService.CategoryStageQuery(categoryId, moduleId);
        return getService().downloadStageInside(courseGroupId, categoryId, moduleId, query)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the module handouts for the course group and category as a single String.
     */
    public Observable<String> fetchSummary(int courseGroupId, int categoryId) {
        return getService()
                .getModuleHandouts(courseGroupId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reports a video play by calling updateVideoPlayNumber with the current user id and the four
     * ids.
     */
    public Observable<Object> fetchByFour(int courseGroupId, int categoryId, int moduleId, int videoId) {
        return getService()
                .updateVideoPlayNumber(AccountStore.getUserId(), courseGroupId, categoryId, moduleId, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the course detail through getCourseDetail2 and emits it on the main thread.
     */
    public Observable<CourseDetail> fetchPoster(int courseGroupId, int categoryId) {
        return getService()
                .getCourseDetail2(courseGroupId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Static access to the lazily created service; it creates the service through getService if it
     * does not exist yet.
     */
    public static CourseService serviceOf(CourseRepository courseRepository) {
        return courseRepository.getService();
    }

}
