package app.course.remote;

import android.text.TextUtils;

import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.course.home.CourseStorage;
import app.course.model.ExerciseRecord;
import app.course.model2.Course2;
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

import g.a.c0.p;
import g.a.i0.b_2;
import g.a.n;
import g.a.s;
import g.a.z.b.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class CourseRepository {
    public CourseService courseService;

    // Creates the service lazily on first use.
    public final CourseService getService() {
        if (courseService == null) {
            ApiServices apiServices = ApiServices.getInstance();
            courseService = apiServices.getAuthMsuperService(CourseService.class);
        }
        return courseService;
    }

    public n<StageUserData> fetchBundle(int bundleId, int moduleId) {
        return getService()
                .downloadStageMiddleByPackage(bundleId, moduleId,
                        new CourseService.PackageSyncQuery(moduleId, 7))
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<CourseService.CountdownResponse> fetchLessonInfo(int goodsId) {
        return getService().getCountdownDays(new CourseService.CountdownQuery(goodsId))
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<StageUserData> fetchFeedback(int courseGroupId, int categoryId, CourseService.CategoryQuery query) {
        return getService().downloadStageMiddle(courseGroupId, categoryId, query)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.StageIndex>> listStudyItems(int courseGroupId) {
        return getService().getStageIndex(courseGroupId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseStudyRecord>> listCourseRecords(int courseGroupId, int categoryId, int moduleId) {
        CourseService.StageQuery body = new CourseService.StageQuery(categoryId, moduleId);
        return getService()
                .downloadSyncedStageInside(courseGroupId, categoryId, moduleId, 1, body)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<TestAndMetUserData> fetchDetailItem(int courseGroupId, int categoryId, int packageId) {
        return getService()
                .downloadExamByPackage(courseGroupId, categoryId, new CourseService.PackageSyncQuery(categoryId, packageId))
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<CourseService.ExamOpenStatus> fetchDetailOf(int courseGroupId, int categoryId, int moduleId, int packageId) {
        return getService()
                .getExamInsideLastItem(courseGroupId, categoryId, moduleId,
                        new CourseService.ExamSyncPointQuery(packageId))
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<StageRecordLists> fetchStageRecords(int courseGroupId, int categoryId, CourseService.CategoryQuery categoryQuery) {
        return getService()
                .downloadStageRecords(courseGroupId, categoryId, categoryQuery)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }


    public n<TestAndMetUserData> fetchHelperItem(int courseGroupId, int categoryId, int packageId) {
        CourseService.CategoryPackageQuery categoryPackageQuery = new CourseService.CategoryPackageQuery(categoryId, packageId);
        return getService()
                .downloadExam(courseGroupId, categoryId, categoryPackageQuery)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Object> fetchDetailOf(int id, int episodeId) {
        return getService()
                .cancelCollect(id, episodeId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.CourseItem>> listCourseItems(int courseGroupId) {
        return getService()
                .getCourseItems(courseGroupId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.RecommendCourse>> listAll() {
        return getService()
                .getRecommendCourses()
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Object> uploadStageEntries(int courseGroupId, int categoryId, StageEntriesResponse body) {
        return getService()
                .uploadStageEntries(courseGroupId, categoryId, body)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Object> saveList(int categoryId, List<ExerciseRecord> body) {
        return getService()
                .uploadStemStatistics(categoryId, body)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.PlaybackNote>> listExercises(int courseGroupId, int episodeId) {
        return getService()
                .getLiveLessonNoteDetails(AccountStore.getUserId(), courseGroupId, 2, episodeId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<PlatformSyncInfo>> listLearnRecords(Container container) {
        int userId = AccountStore.getUserId();
        int categoryId = container.code.getCategoryId();
        int moduleId = container.code.getModuleId();
        CourseService.StageQuery query = new CourseService.StageQuery(categoryId, moduleId);
        return getService()
                .getStageInsideSyncPoints(userId, categoryId, moduleId, query)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseModule>> fetchNotes(int courseGroupId, int categoryId) {
        return getService()
                .getCourseModules(courseGroupId, categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.ExerciseStage>> listRanks() {
        return getService()
                .getExerciseStages()
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<String> fetchNoteText(int courseGroupId, int episodeId) {
        CourseService.ModuleRecordRequest body = new CourseService.ModuleRecordRequest(episodeId);
        return getService()
                .recordModule(courseGroupId, body)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Objects> fetchObjects(int courseGroupId, int courseId) {
        CourseService.CourseIdRequest courseIdRequest = new CourseService.CourseIdRequest(courseId);
        return getService()
                .addCourse(courseGroupId, courseIdRequest)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.BookType>> listTopics() {
        return getService()
                .getBookTypes()
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<String> fetchCode(int courseGroupId, int categoryId, int moduleId) {
        return getService().getCourseGroupIntroduction(courseGroupId, categoryId, moduleId);
    }

    public n<CourseService.StudyProgressResult> fetchStudyProgress(int courseGroupId, int categoryId) {
        return getService()
                .getStudyProgress(courseGroupId, categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<CourseService.LiveLessonDetailResponse> fetchLiveLessonDetail(int courseGroupId, int lessonId) {
        return getService()
                .getLiveLessonDetail(AccountStore.getUserId(), courseGroupId, lessonId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Object> submitAnswer(int courseGroupId, int categoryId, StudyEntriesBody body) {
        return getService()
                .uploadStageInside(courseGroupId, categoryId, body)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<CourseService.VideoDetailResponse> fetchVideoDetail(int courseGroupId, int videoId) {
        return getService()
                .getVideoDetail(AccountStore.getUserId(), courseGroupId, videoId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.ClassInfo>> listChapters(int courseGroupId, int categoryId) {
        return getService()
                .getUserClasses(courseGroupId, categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.VideoLesson>> listItems(int courseGroupId) {
        CourseService.LessonTypeQuery query = new CourseService.LessonTypeQuery(courseGroupId);
        return getService()
                .getVideoLessons(AccountStore.getUserId(), query)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.CourseNotice>> listCoursesByKey(int courseGroupId, int categoryId) {
        return getService()
                .getCourseNotices(courseGroupId, categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.VideoLesson>> listRecordItems(int courseGroupId) {
        CourseService.LessonTypeQuery query = new CourseService.LessonTypeQuery(courseGroupId);
        return getService()
                .getLiveLessons(AccountStore.getUserId(), query)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.BookVideo>> listBookVideos(int courseGroupId) {
        return getService()
                .getPublicVideos(courseGroupId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<String> fetchDetail(int courseGroupId, int categoryId) {
        return getService()
                .getCourseNotice(courseGroupId, categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Object> collectQuestion(int courseGroupId, int categoryId, int moduleId) {
        CourseService.QuestionCollect questionCollect = new CourseService.QuestionCollect(categoryId, moduleId);
        return getService()
                .collectQuestion(courseGroupId, questionCollect)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<CourseService.CategoryCourses> fetchCourseInfo(int categoryId) {
        return getService()
                .getCategoryCourses(categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<Integer>> listIds(int courseGroupId, int testId) {
        return getService()
                .getTestUserOrders(courseGroupId, testId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.ExeElement>> listExerciseElements(int courseGroupId, int categoryId, int moduleId, int sectionId, int typeId, int offset, int count) {
        CourseService.ExerciseQuery query = new CourseService.ExerciseQuery(moduleId, sectionId, typeId, offset, count);
        return getService().getExercises(courseGroupId, categoryId, query)
                            .subscribeOn(b_2.b())
                            .observeOn(a_2.a());
    }

    public n<Object> uploadReport(int courseGroupId, int categoryId, ReportDataWrapper reportDataWrapper) {
        return getService()
                .uploadReportData(courseGroupId, categoryId, reportDataWrapper)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<PlatformSyncInfo> fetchSyncInfo(int courseGroupId, int categoryId, int moduleId) {
        CourseService.CategoryPackageQuery query = new CourseService.CategoryPackageQuery(categoryId, moduleId);
        return getService()
                .getExamSyncInfo(courseGroupId, categoryId, moduleId, query)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<String> saveNote(int courseGroupId, int categoryId, String content) {
        CourseService.NoteUpload noteUpload = new CourseService.NoteUpload();
        noteUpload.noteContent = content;
        return getService()
                .uploadLiveLessonNote(AccountStore.getUserId(), courseGroupId, 2, categoryId, noteUpload)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<String> fetchLessonNote(int courseGroupId) {
        return getService()
                .getLessonNote(AccountStore.getUserId(), courseGroupId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseService.CourseUrl>> listMessages() {
        return getService()
                .getCourseUrls()
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<List<CourseStudyRecord>> listRecords(int courseGroupId, int categoryId, int moduleId) {
        CourseService.CategoryQuery query = new CourseService.CategoryQuery(categoryId);
        return getService()
                .downloadCategoryStageInside(courseGroupId, categoryId, moduleId, query)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Object> submitQuestion(int courseGroupId, String objectId, String time) {
        CourseService.QuestionSubmit questionSubmit = new CourseService.QuestionSubmit(objectId, time);
        return getService()
                .submitQuestion(courseGroupId, questionSubmit)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    // Reads the video list from the local cache when the container allows caching; empty if none.
    public final n<List<CourseService.VideoResponse>> loadCachedVideos(Container container) {
        return n.just(container)
                .filter(new p<Container>() {
                    @Override
                    public boolean a(Container container1) {
                        return container1.code.isCacheable();
                    }
                })
                .map(new g.a.c0.n<Container, String>() {
                    @Override
                    public String apply(Container container) {
                        return CourseStorage.getVideoList(container, 7200000L);
                    }
                })
                .flatMap(new g.a.c0.n<String, n<List<CourseService.VideoResponse>>>() {
                    @Override
                    public n<List<CourseService.VideoResponse>> apply(String str) {
                        if (!TextUtils.isEmpty(str)) {
                            return n.just(JSON.parseArray(str, CourseService.VideoResponse.class));
                        }
                        return n.just(new ArrayList<>());
                    }
                })
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(b_2.b());
    }

    // Uses the cached videos if present, otherwise loads them from the server and caches the result.
    public n<List<CourseService.VideoResponse>> fetchVideos(Container container) {
        return loadCachedVideos(container)
                .flatMap(new g.a.c0.n<List<CourseService.VideoResponse>, n<List<CourseService.VideoResponse>>>() {
                    @Override
                    public n<List<CourseService.VideoResponse>> apply(List<CourseService.VideoResponse> cachedVideos) {
                        if (cachedVideos != null && cachedVideos.size() > 0) {
                            return n.just(cachedVideos);
                        }
                        int courseGroupId = container.code.getCourseGroupId();
                        int categoryId = container.code.getCategoryId();
                        int moduleId = container.code.getModuleId();
                        int sectionId = container.code.getSectionId();
                        CourseService.VideoYearQuery videoYearQuery = new CourseService.VideoYearQuery();
                        videoYearQuery.year = UserInfoPrefs.getYear();
                        videoYearQuery.code = container.code.toString();
                        return CourseRepository.serviceOf(CourseRepository.this)
                                .getCourseVideos(courseGroupId, categoryId, moduleId, sectionId, videoYearQuery)
                                .doOnNext(new g.a.c0.f_2<List<CourseService.VideoResponse>>() {
                                    @Override
                                    public void accept(List<CourseService.VideoResponse> videoResponses) {
                                        if (container.code.isCacheable() && videoResponses != null && !videoResponses.isEmpty()) {
                                            CourseStorage.saveVideoList(container, JSON.toJSONString(videoResponses));
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(b_2.b());
    }

    // Returns the cached stages scope, or loads it from the server and caches it.
    public n<String> loadCachedToken() {
        return n.defer(new Callable<s<String>>() {
            @Override
            public s<String> call() throws Exception {
                String stagesScope = CourseStorage.getStagesScope(7200000L);
                if (!TextUtils.isEmpty(stagesScope)) {
                    return n.just(stagesScope);
                } else {
                    return CourseRepository.serviceOf(CourseRepository.this).getStageScopes()
                            .map(new g.a.c0.n<String, String>() {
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

    public n<List<CourseStudyRecord>> listProgress(int courseGroupId, int categoryId, int moduleId) {
        CourseService.StageQuery query = new CourseService.StageQuery(categoryId, moduleId);
        return getService().downloadStageInside(courseGroupId, categoryId, moduleId, query)
                            .subscribeOn(b_2.b())
                            .observeOn(a_2.a());
    }

    public n<String> fetchSummary(int courseGroupId, int categoryId) {
        return getService()
                .getModuleHandouts(courseGroupId, categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Object> fetchByFour(int courseGroupId, int categoryId, int moduleId, int videoId) {
        return getService()
                .updateVideoPlayNumber(AccountStore.getUserId(), courseGroupId, categoryId, moduleId, videoId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public n<Course2> fetchPoster(int courseGroupId, int categoryId) {
        return getService()
                .getCourseDetail(courseGroupId, categoryId)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a());
    }

    public static CourseService serviceOf(CourseRepository courseRepository) {
        return courseRepository.getService();
    }

}
