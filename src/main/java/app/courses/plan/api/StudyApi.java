/*
 * Declares a Retrofit interface whose methods send GET requests for course study statistics, with
 * the user, category, course, stage, module and state ids placed in the URL path, plus nested
 * fastjson-mapped classes for request payloads and response bodies. Each method returns an RxJava
 * Observable, and Retrofit only makes the call once something subscribes. ScoreRequest, GradeBody,
 * GradeRequest and ExerciseTypeRequest are never sent as a body; they go in the "data" query
 * parameter, so their text is whatever the Retrofit instance's converters produce for them.
 * StudyApiClient is the layer that builds these request objects and calls the methods.
 */
package app.courses.plan.api;

import app.net.header.Tag;

import com.alibaba.fastjson.annotation.JSONField;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StudyApi {

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * segment in the base URL; every other endpoint here is relative and keeps that segment.
     */
    @GET("/v1/user/{userid}/course/{courseid}/rank")
    Observable<RankInfo> fetchCourseRank(@Path("userid") int userId,@Path("courseid") int courseid);


    /**
     * The total is wrapped in a ScoreRequest and carried as a query parameter because Retrofit
     * does not allow a request body on a GET.
     */
    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/ratar")
    Observable<RankScores> fetchRatar(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Query("data") ScoreRequest score);
    
    /**
     * The plan endpoint takes a GradeBody whose grade is a String, while the summary endpoint
     * below takes a GradeRequest whose grade is an Integer; the two types are not interchangeable.
     */
    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/plan")
    Observable<PlanInfo> fetchPlan(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Query("data") GradeBody grade);

    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/summary")
    Observable<SummaryInfo> fetchSummary(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Query("data") GradeRequest grade);

    /**
     * The response carries only category ids, one CategoryInfo per category.
     */
    @GET("v1/user/{userid}/report/categorys")
    Observable<List<CategoryInfo>> fetchCategories(@Path("userid") int userId);

    /**
     * Returns the modules recorded for one stage; the stage is selected by its index in the path,
     * not by an id.
     */
    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/stage/{stageindex}/recordinfo")
    Observable<List<RecordInfo>> fetchRecordInfo(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Path("stageindex") int stageindex);

    @GET("v1/user/{userid}/course/{courseid}/modulemonitoringdata")
    Observable<List<ModuleMonitoring>> fetchModuleMonitoring(@Path("userid") int userId, @Path("courseid") int courseid);

    @GET("v1/user/{userid}/course/{courseid}/monitoringdata")
    Observable<MonitoringData> fetchMonitoringData(@Path("userid") int userId, @Path("courseid") int courseid);

    /**
     * Efficiency, quality and learning time share the same path shape and differ only in the last
     * segment and the item type decoded from the response.
     */
    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/state/{state}/efficiency")
    Observable<List<ModuleAccuracy>> fetchEfficiency(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Path("state") int state);

    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/state/{state}/quality")
    Observable<List<QualityItem>> fetchQuality(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Path("state") int state);

    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/state/{state}/learningtime")
    Observable<List<LearningTimeItem>> fetchLearningTime(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Path("state") int state);

    /**
     * The exercise base id travels in the data query parameter inside an ExerciseTypeRequest; the
     * stage index and module id are path segments.
     */
    @GET("v1/user/{userid}/category/{categoryid}/course/{courseid}/stage/{stageindex}/module/{moduleid}/exerciseinfo")
    Observable<ExerciseInfo> fetchExerciseInfo(@Path("userid") int userId, @Path("categoryid") int categoryId, @Path("courseid") int courseid, @Path("stageindex") int stageindex, @Path("moduleid") int moduleid, @Query("data") ExerciseTypeRequest type);

    /**
     * Classes nested in an interface are implicitly public and static, so callers create and
     * reference them as StudyApi.RecordInfo and so on without an outer instance.
     */
    class RecordInfo {
        @JSONField(name = "moduleId")
        public int mModuleId;
        @JSONField(name = "name")
        public String mModuleName;
        @JSONField(name = "packageName")
        public String mPackageName;

        public int getModuleId() {
            return mModuleId;
        }

        public String getModuleName() {
            return mModuleName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        /**
         * True only for a non-null, non-empty name: null gives false, "" gives false, and any name
         * with at least one character gives true.
         */
        public boolean hasPackage() {
            return mPackageName != null && !mPackageName.isEmpty();
        }
    }

    /**
     * The id is an Integer, so it stays null when the key is absent from the response.
     */
    class CategoryInfo {
        @JSONField(name = "categoryId")
        public Integer categoryId;
    }

    /**
     * The grade is boxed, so a null grade can be sent; callers in StudyApiClient pass a plain int,
     * which is autoboxed.
     */
    class GradeRequest {
        @JSONField(name = "grade")
        public Integer grade;

        public GradeRequest(Integer grade) {
            this.grade = grade;
        }
    }
    class ScoreRequest {
        @JSONField(name = "totalValue")
        public Integer totalValue;

        public ScoreRequest(Integer total) {
            this.totalValue = total;
        }
    }
    /**
     * No field has a JSONField name, so fastjson matches JSON keys to these public field names
     * directly, and no method of this interface returns this type.
     */
    class ItemInfo {
        public String name;
        public int count;
        public double score;
        public boolean enabled;
        public String detail;
        public String moduleNumber;
        public int studyTime;
        public double allTime;
        public String rate;
        public boolean hasExercise;
    }
    class RankInfo{
    	@JSONField(name = "rank")
    	public int rank;
    	@JSONField(name = "energy")
    	public int energy;
    	
    }
    
    /**
     * Every score, including rank, is decoded as a double, unlike RankInfo where rank is an int.
     */
    class RankScores{
    	@JSONField(name = "timeRes")
    	public double timeRes;
    	@JSONField(name = "xlRes")
    	public double xlRes;
    	@JSONField(name = "zlRes")
    	public double zlRes;
    	@JSONField(name = "zqlRes")
    	public double zqlRes;
    	@JSONField(name = "rank")
    	public double rank;
    	
    }

    /**
     * Every count is an Integer, so a key missing from the response leaves that field null rather
     * than 0; callers should check before unboxing.
     */
    class SummaryInfo implements Serializable {
        @JSONField(name = "studyPoorModules")
        public Integer studyPoorModules;
        @JSONField(name = "unqualifiedModules")
        public Integer unqualifiedModules;
        @JSONField(name = "qualifiedModules")
        public Integer qualifiedModules;
        @JSONField(name = "excellentModules")
        public Integer excellentModules;
        @JSONField(name = "studyExecllentModules")
        public Integer studyExecllentModules;
        @JSONField(name = "studyShallowModules")
        public Integer studyShallowModules;
        @JSONField(name = "studyGodModules")
        public Integer studyGodModules;
        @JSONField(name = "timeLessModules")
        public Integer timeLessModules;
        @JSONField(name = "timeStandardModules")
        public Integer timeStandardModules;
        @JSONField(name = "timeMoreModules")
        public Integer timeMoreModules;
        @JSONField(name = "noMadeModules")
        public Integer noMadeModules;
        @JSONField(name = "usedDays")
        public Integer usedDays;
        @JSONField(name = "remainDays")
        public Integer remainDays;
    }

    /**
     * Besides the three module lists, the class has a long field time read from the key
     * kaoyanDate. The nested classes are inner classes of a class, not of the interface, so they
     * are not implicitly static.
     */
    class PlanInfo implements Serializable {
        @JSONField(name = "studyPlanByWeek")
        public List<WeekPlan> weeks;
        @JSONField(name = "reviewModules")
        public List<ReviewModule> reviewModules;
        @JSONField(name = "pointModule")
        public List<PointModule> pointModule;

        //kaoyanDate
        @JSONField(name = "kaoyanDate")
        public long time;

        /**
         * One week of the plan: a date-range string, a week label, and the names of the modules
         * scheduled for that week.
         */
        public class WeekPlan implements Serializable {
            @JSONField(name = "startStopTime")
            public String startStopTime;
            @JSONField(name = "week")
            public String week;
            @JSONField(name = "modules")
            public List<WeekModule> modules;

            public class WeekModule implements Serializable {
                @JSONField(name = "name")
                public String name;
            }
        }

        public class ReviewModule implements Serializable {
            @JSONField(name = "name")
            public String name;
        }

        public class PointModule implements Serializable {
            @JSONField(name = "name")
            public String name;
        }
    }

    /**
     * Implements Tag, as ExerciseTypeRequest does; grade is a String here, whereas GradeRequest
     * holds an Integer.
     */
    public class GradeBody implements Tag {
        @JSONField(name = "grade")
        public String grade;

        public GradeBody(String grade) {
            this.grade = grade;
        }
    }

    /**
     * The Java names differ from the JSON keys: id fills moduleId and jwModuleParentId fills
     * parentId.
     */
    class ModuleMonitoring {
        @JSONField(name = "id")
        public int moduleId;
        @JSONField(name = "jwModuleParentId")
        public int parentId;
        /**
         * This is a raw List, so fastjson fills it without an element type; callers must cast or
         * convert each element themselves.
         */
        @JSONField(name = "jwExamQuestions")
        public List exerciseList;
        @JSONField(name = "rate")
        public String rate;
        @JSONField(name = "allTime")
        public double allTime;
        @JSONField(name = "moduleIndex")
        public int moduleIndex;
        @JSONField(name = "studyTime")
        public int studyTime;

    }

    /**
     * The count of times is an Integer, while accuracy and result are kept as the strings the
     * server sends.
     */
    class ModuleAccuracy {
        @JSONField(name = "moduleName")
        public String moduleName;
        @JSONField(name = "times")
        public Integer times;
        @JSONField(name = "accuracy")
        public String accuracy;
        @JSONField(name = "result")
        public String result;
    }

    class QualityItem {
        @JSONField(name = "moduleName")
        public String moduleName;
        @JSONField(name = "accuracy")
        public String accuracy;
        @JSONField(name = "studyQualityResult")
        public String studyQualityResult;
    }

    class LearningTimeItem {
        @JSONField(name = "moduleName")
        public String moduleName;
        @JSONField(name = "readTimes")
        public Integer readTimes;
        @JSONField(name = "exerciseTimes")
        public Integer exerciseTimes;
        @JSONField(name = "listenTimes")
        public Integer listenTimes;
        @JSONField(name = "accuracy")
        public String accuracy;
        @JSONField(name = "result")
        public String result;
    }

    /**
     * Several Java names differ from their JSON keys: completedWxercisesCount fills
     * completedExercisesCount, totalStudyModuleCount fills studyModuleCount, and
     * avgPerModuleStudyTimes fills studyNum. Search by key when matching these to the server.
     */
    class MonitoringData {
        @JSONField(name = "exercisesCount")
        public int exercisesCount;
        @JSONField(name = "completedWxercisesCount")
        public int completedExercisesCount;
        @JSONField(name = "totalModuleCount")
        public int totalModuleCount;
        @JSONField(name = "totalStudyModuleCount")
        public int studyModuleCount;
        @JSONField(name = "avgScoreRate")
        public String avgScoreRate;
        @JSONField(name = "avgPerModuleStudyTimes")
        public String studyNum;
    }
    /**
     * All durations are strings exactly as the server sends them, and the rate is an int. Getter
     * names follow the JSON keys more closely than the field names do.
     */
    class ExerciseInfo {
        @JSONField(name = "stemAndAnalysisTime")
        public String mExeTotalTime;
        @JSONField(name = "stemTime")
        public String mExeTime;
        @JSONField(name = "analysisTime")
        public String mAnswerTime;
        @JSONField(name = "textTime")
        public String mBookTime;
        @JSONField(name = "videoTime")
        public String mVideoTime;
        @JSONField(name = "rate")
        public int mRate;
        @JSONField(name = "stemInfos")
        public ArrayList<ExerciseRecord> mExeRecords;



        /**
         * Returns the value of the analysisTime key.
         */
        public String getAnswerTime() {

            return mAnswerTime;
        }

        /**
         * Returns the value of the textTime key, stored in mBookTime.
         */
        public String getTextTime() {

            return mBookTime;
        }
        /**
         * Returns the list field itself, not a copy, so changes made by a caller are seen by every
         * holder of this object; it is null when stemInfos is absent.
         */
        public ArrayList<ExerciseRecord> getExerciseRecords() {

            return mExeRecords;
        }
        public String getStemTime(){
            return mExeTime;
        }
        public String getStemAndAnalysisTime(){
            return mExeTotalTime;
        }
        public int getRate(){
            return mRate;
        }
        public String getVideoTime() {

            return mVideoTime;
        }
    }
    /**
     * The int passed to the constructor is sent under the key exerciseBaseId.
     */
    class ExerciseTypeRequest implements Tag {
        @JSONField(name = "exerciseBaseId")
        public int mExerciseType;

        public ExerciseTypeRequest(int type) {
            mExerciseType = type;
        }
    }
}
