/*
 * Wraps the ExerciseService calls for exam groups, exercise lists and exam papers behind one
 * shared repository. The service is created on first use through ApiServices' authenticated
 * factory and kept in a field, and each method builds its query object before forwarding to it,
 * returning the service's Observable unchanged.
 */
package app.exercise.remote;

import app.network.ApiServices;

import cn.elrotia.learn1.modules.courses.exercises.api.ExerciseService;

import io.reactivex.Observable;

import java.util.List;

public class ExerciseRepository {
    /** 获取单例，实例由静态内部类 SingletonHolder 持有 */
    public static ExerciseRepository getInstance() {
        return SingletonHolder.getInstance();
    }
    public ExerciseRepository() {}
    /** 只有第一次调用 getInstance() 方法时，
     * 虚拟机才加载 SingletonHolder 并初始化 instance
     */
    public static class SingletonHolder {
        public static final ExerciseRepository instance =  new ExerciseRepository();

        public static ExerciseRepository getInstance() {
            return instance;
        }
    }
    // 首次使用时才创建的接口实例
    public ExerciseService exerciseService;


    public final ExerciseService getService() {
        // Created only when the first request is made; later calls reuse the cached instance.
        if (exerciseService == null) {
            exerciseService = ApiServices.getInstance().getAuthMsuperService(ExerciseService.class);
        }

        return exerciseService;
    }

    public Observable<List<ExerciseService.ExamFeedback>> listExamGroups() {
        return getService()
                .listExamGroups();
    }

    public Observable<List<ExerciseService.ExamItem>> listExercises(Integer userId, Integer examGroupId, Integer subjectId) {
        // The group and subject ids travel in the query object while userId is passed separately;
        // null ids are put into the query as they are.
        ExerciseService.ExamQuery query = new ExerciseService.ExamQuery();
        query.examGroupId = examGroupId;
        query.subjectId = subjectId;
        return getService()
                .listExercises(userId, query);
    }

    public Observable<ExerciseService.ExamCheckResult> getExamPaper(Integer userId, Integer examPaperId) {
        // Only the paper id goes into the query; userId is passed to the service on its own.
        ExerciseService.ExamCheckQuery query = new ExerciseService.ExamCheckQuery();
        query.examPaperId = examPaperId;
        return getService()
                .getExamPaper(userId, query);
    }
}
