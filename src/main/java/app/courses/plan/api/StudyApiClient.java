/*
 * Wraps StudyApi in a process-wide singleton. The Retrofit proxy is created from ApiServices'
 * authenticated service on the first getApi call and then reused. Each getter forwards its ids to
 * the matching fetch method and builds the request object from plain values where the endpoint
 * needs one. Only getModuleMonitoring and getMonitoringData set schedulers (subscribe on io,
 * deliver on the Android main thread); the other getters return the bare Observable, so their
 * callers must choose threads themselves.
 */
package app.courses.plan.api;

import app.network.ApiServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StudyApiClient {

    /**
     * Holder idiom: instance is built when SingletonHolder is first initialized, and the JVM makes
     * that class initialization thread-safe.
     */
    public static class SingletonHolder{
        public static final StudyApiClient instance = new StudyApiClient();
        public static StudyApiClient getInstance() {
            return instance;
        }
    }

    public StudyApi api;
    public StudyApiClient() {
    }

    public static StudyApiClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Creates the service on the first call and caches it in api, so later calls return the same
     * proxy. Because api is public, a value assigned to it directly is used as is.
     */
    public final StudyApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance().getAuthMsuperService(StudyApi.class);
        }
        return api;
    }

    public Observable<List<StudyApi.ModuleMonitoring>> getModuleMonitoring(int userId,int courseid) {
        // The request runs on the io scheduler and results arrive on the main thread, so
        // subscribers can touch views directly.
        return getApi().fetchModuleMonitoring(userId,courseid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<StudyApi.MonitoringData> getMonitoringData(int userId,int courseid) {
        return getApi().fetchMonitoringData(userId,courseid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * No schedulers are applied here, so the call runs on whichever thread subscribes.
     */
    public Observable<StudyApi.RankInfo> getCourseRank(int userId,int courseid) {
        return getApi().fetchCourseRank(userId,courseid);
    }
    public Observable<StudyApi.RankScores> getRatar(int userId,int categoryId,int courseid,int total) {
        // The total is wrapped in a ScoreRequest, which is sent as the data query parameter.
        return getApi().fetchRatar(userId,categoryId,courseid,new StudyApi.ScoreRequest(total));
    }
    public Observable<List<StudyApi.ModuleAccuracy>> getEfficiency(int userId, int categoryId,int courseid, int state) {
        return getApi().fetchEfficiency(userId,categoryId,courseid,state);
    }
    public Observable<StudyApi.ExerciseInfo> getExerciseInfo(int userId,int categoryId,int courseid, int stageindex,int moduleId,int exerciseBaseId) {
        StudyApi.ExerciseTypeRequest exercise = new StudyApi.ExerciseTypeRequest(exerciseBaseId);
        return getApi().fetchExerciseInfo(userId,categoryId,courseid,stageindex,moduleId,exercise);
    }
    public Observable<List<StudyApi.QualityItem>> getQuality(int userId, int categoryId,int courseid, int state) {
        return getApi().fetchQuality(userId,categoryId,courseid,state);
    }
    public Observable<List<StudyApi.LearningTimeItem>> getLearningTime(int userId, int categoryId,int courseid, int state) {
        return getApi().fetchLearningTime(userId,categoryId,courseid,state);
    }

    public Observable<List<StudyApi.RecordInfo>> getRecordInfo(int userId , int categoryId,int courseid, int stageindex) {
        return getApi().fetchRecordInfo(userId,categoryId,courseid,stageindex);
    }

    public Observable<StudyApi.PlanInfo> getPlan(int userId, int categoryId,int courseid, String grade) {
        // The grade stays a String in GradeBody; getSummary below instead boxes an int into a
        // GradeRequest.
        StudyApi.GradeBody body = new StudyApi.GradeBody(grade);
        return getApi().fetchPlan(userId,categoryId,courseid,body);
    }

    public Observable<StudyApi.SummaryInfo> getSummary(int userId, int categoryId,int courseid, int grade) {
        StudyApi.GradeRequest gradeRequest = new StudyApi.GradeRequest(grade);
        return getApi().fetchSummary(userId,categoryId,courseid,gradeRequest);
    }

    public Observable<List<StudyApi.CategoryInfo>> getCategories(int userId) {
        return getApi().fetchCategories(userId);
    }
}
