package app.exam.ui;

import android.content.Context;

import app.exam.offline.OfflineExamReader;
import app.exam.offline.answer.ContainerExamLoader;
import app.exam.offline.answer.CourseAnswerLoader;
import app.exam.offline.answer.ExerciseAnswerLoader;
import app.exam.offline.answer.SubjectExamLoader;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 离线题目：按页面类型选读取器（1 练习、2 解析、3 错题、4 全部、5 重做）。
 * 练习与重做只读题目，解析带上用户的答案，错题标出对错，全部读本科目答过的题。
 */
public class ExerciseRepository {

    private static final ExerciseRepository INSTANCE = new ExerciseRepository();

    public static ExerciseRepository getInstance() {
        return INSTANCE;
    }

    public OfflineExamReader readerFor(int pageType) {
        switch (pageType) {
            case 2:
                return new ContainerExamLoader();
            case 3:
                return new ExerciseAnswerLoader();
            case 4:
                return new SubjectExamLoader();
            default:
                return new CourseAnswerLoader();
        }
    }

    public StringBuilder buildSummaryText(Context context, Container container, int pageType) {
        return readerFor(pageType).buildScript(context, container);
    }

    public List<JSONObject> loadQuestions(Context context, Container container, int pageType) {
        return readerFor(pageType).loadItems(context, container);
    }

    /** 一组模块的练习题（不带答案） */
    public List<JSONObject> buildExerciseItems(Container container, List<Container> modules, int index) {
        return new CourseAnswerLoader().loadAnswerList(container, modules);
    }

    /** 一组模块的解析题（带用户答案）：通测的题与 TongExeActivity 读的同在 kind-6 包里；没给模块时是所在的模块 */
    public List<JSONObject> buildChapterItems(Container container, List<Container> modules, int index) {
        List<Container> tested = modules == null || modules.isEmpty() ? Collections.singletonList(container.getParent()) : modules;
        return new ContainerExamLoader().loadForContainers(BaseApplication.getContext(), container, tested);
    }
}
