/*
 * Gathers the diary, produce, grade, stats and rating requests behind one shared object. Each
 * method turns its arguments into the request shape LorvoDexService expects and returns the
 * service's Observable unchanged. The service comes from ApiServices on first use and is cached in
 * a field. Callers choose threads when subscribing, as RateDialogFragment does with the io
 * scheduler and the main thread.
 */
package app.lorvodex.repository;

import app.network.ApiServices;

import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.DailyWeek;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.DiaryDetail;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.GradeQuery;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.ProduceItem;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.RateRequest;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.SubjectInfo;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.TeacherWeekInfo;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService.TeacherWeekQuery;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LorvoDexRepository {

    /**
     * Returns the instance held by SingletonHolder, created when that holder class is first
     * loaded; JVM class initialization makes that creation happen once even across threads.
     */
    public static LorvoDexRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    public LorvoDexService service;

    public LorvoDexRepository() {

    }

    public final LorvoDexService getService() {
        // Looked up on the first call and reused on every later call.
        if (service == null) {
            service = ApiServices.getInstance().getApiService(LorvoDexService.class);
        }
        return service;
    }

    public Observable<List<DailyWeek>> queryDailyWeeks(Integer uid, String startdate, String enddate) {
        // The date range is sent as one DailyWeek object rather than as separate parameters.
        DailyWeek week = new DailyWeek();
        week.startTime = startdate;
        week.endTime = enddate;

        return getService().listDiaries(uid, week);
    }

    public Observable<DiaryDetail> queryDailyDetail(Integer uid, Integer wid) {
        return getService().getDiary(uid, wid);
    }

    public Observable<String> updateDailyDiary(Integer uid, Integer wid, DiaryDetail detail) {
        // The diary goes under a "data" key, the same wrapper used by every method here that sends
        // a DiaryDetail; this one sends it through createDiary.
        Map<String, DiaryDetail> body = new HashMap<String, DiaryDetail>();
        body.put("data", detail);

        return getService().createDiary(uid, wid, body);
    }

    public Observable<String> queryDailyRecord(Integer uid, Integer wid) {
        return getService().deleteDiary(uid, wid);
    }

    public Observable<String> saveDailyDiary(Integer uid, Integer wid, DiaryDetail diaryDetail) {
        Map<String, DiaryDetail> body = new HashMap<String, DiaryDetail>();
        body.put("data", diaryDetail);

        // Same body as submitDailyDiary; the two differ only in the second argument to
        // updateDiary, 1 here and 2 there.
        return getService().updateDiary(uid, 1, wid, body);
    }

    public Observable<String> submitDailyDiary(Integer uid, Integer wid, DiaryDetail diaryDetail) {
        Map<String, DiaryDetail> body = new HashMap<String, DiaryDetail>();
        body.put("data", diaryDetail);

        return getService().updateDiary(uid, 2, wid, body);
    }

    public Observable<List<ProduceItem>> queryDailyPapers(Integer uid, String grade) {
        // queryDailyPapers and queryGradeDailyPapers build the same GradeQuery and differ only in
        // calling listProduces or listGrades.
        GradeQuery gradeQuery = new GradeQuery();
        gradeQuery.grade = grade;

        return getService().listProduces(uid, gradeQuery);
    }

    public Observable<List<ProduceItem>> queryGradeDailyPapers(Integer uid, String grade) {
        GradeQuery gradeQuery = new GradeQuery();
        gradeQuery.grade = grade;

        return getService().listGrades(uid, gradeQuery);
    }

    public Observable<SubjectInfo> queryByStudentPhone(Integer uid, String studentPhone) {
        Map<String, String> query = new HashMap<>();
        query.put("studentPhone", studentPhone);

        return getService().getSubjects(uid, query);
    }

    public Observable<TeacherWeekInfo> queryDailyStats(Integer uid, String startdate, String enddate, String statType, String name, String produce) {
        // Parameter names differ from the query fields: statType fills grade, name fills gid, and
        // produce fills produceid.
        TeacherWeekQuery teacherWeekQuery = new TeacherWeekQuery();
        teacherWeekQuery.startTime = startdate;
        teacherWeekQuery.endTime = enddate;
        teacherWeekQuery.grade = statType;
        teacherWeekQuery.gid = name;
        teacherWeekQuery.produceid = produce;

        return getService().getTeacherWeekInfo(uid, teacherWeekQuery);
    }

    public Observable<Integer> getDailyCount(Integer uid) {
        return getService().getWeekRate(uid);
    }

    public Observable<String> submitRate(Integer uid, Integer rate) {
        // A null rate, as RateDialogFragment passes when nothing is checked, is copied into the
        // request unchanged.
        RateRequest rateRequest = new RateRequest();
        rateRequest.rate = rate;

        return getService().submitRate(uid, rateRequest);
    }

    public static class SingletonHolder {
        public static final LorvoDexRepository instance = new LorvoDexRepository();

        public static LorvoDexRepository getInstance() {
            return instance;
        }
    }
}
