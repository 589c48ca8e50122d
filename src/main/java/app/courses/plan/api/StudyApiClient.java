package app.courses.plan.api;

import app.network.ApiServices;

import g.a.n;

import java.util.List;

public class StudyApiClient {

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

    public final StudyApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance().getAuthMsuperService(StudyApi.class);
        }
        return api;
    }

    public n<List<StudyApi.ModuleMonitoring>> getModuleMonitoring(int userId,int courseid) {
        return getApi().fetchModuleMonitoring(userId,courseid).subscribeOn(g.a.i0.b_2.b()).observeOn(g.a.z.b.a_2.a());
    }

    public n<StudyApi.MonitoringData> getMonitoringData(int userId,int courseid) {
        return getApi().fetchMonitoringData(userId,courseid).subscribeOn(g.a.i0.b_2.b()).observeOn(g.a.z.b.a_2.a());
    }
    public n<StudyApi.RankInfo> getCourseRank(int userId,int courseid) {
        return getApi().fetchCourseRank(userId,courseid);
    }
    public n<StudyApi.RankScores> getRatar(int userId,int categoryId,int courseid,int total) {
        return getApi().fetchRatar(userId,categoryId,courseid,new StudyApi.ScoreRequest(total));
    }
    public n<List<StudyApi.ModuleAccuracy>> getEfficiency(int userId, int categoryId,int courseid, int state) {
        return getApi().fetchEfficiency(userId,categoryId,courseid,state);
    }
    public n<StudyApi.ExerciseInfo> getExerciseInfo(int userId,int categoryId,int courseid, int stageindex,int moduleId,int exerciseBaseId) {
        StudyApi.ExerciseTypeRequest exercise = new StudyApi.ExerciseTypeRequest(exerciseBaseId);
        return getApi().fetchExerciseInfo(userId,categoryId,courseid,stageindex,moduleId,exercise);
    }
    public n<List<StudyApi.QualityItem>> getQuality(int userId, int categoryId,int courseid, int state) {
        return getApi().fetchQuality(userId,categoryId,courseid,state);
    }
    public n<List<StudyApi.LearningTimeItem>> getLearningTime(int userId, int categoryId,int courseid, int state) {
        return getApi().fetchLearningTime(userId,categoryId,courseid,state);
    }

    public n<List<StudyApi.RecordInfo>> getRecordInfo(int userId , int categoryId,int courseid, int stageindex) {
        return getApi().fetchRecordInfo(userId,categoryId,courseid,stageindex);
    }

    public n<StudyApi.PlanInfo> getPlan(int userId, int categoryId,int courseid, String grade) {
        StudyApi.GradeBody body = new StudyApi.GradeBody(grade);
        return getApi().fetchPlan(userId,categoryId,courseid,body);
    }

    public n<StudyApi.SummaryInfo> getSummary(int userId, int categoryId,int courseid, int grade) {
        StudyApi.GradeRequest gradeRequest = new StudyApi.GradeRequest(grade);
        return getApi().fetchSummary(userId,categoryId,courseid,gradeRequest);
    }

    public n<List<StudyApi.CategoryInfo>> getCategories(int userId) {
        return getApi().fetchCategories(userId);
    }
}
