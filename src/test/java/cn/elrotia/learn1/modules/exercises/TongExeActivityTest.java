package cn.elrotia.learn1.modules.exercises;

import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * A 通测 task (TongExeActivity), opened as the stage navigation opens it: its 提交 in the menu. The
 * seed tree has no 通测 node yet, so the task is one of a lesson's exercise over its module.
 */
@RunWith(RobolectricTestRunner.class)
public class TongExeActivityTest {

    @AfterClass
    public static void stopBackend() {
        ExerciseActivityTest.leave();
    }

    @Test
    public void aTestTaskOpensAndItsSubmitAsksThePageForTheResult() throws Exception {
        CourseGuideActivity guide = ExerciseActivityTest.openCourse("13800001204");
        Container exercise = CourseRepository.getInstance().findContainerByCode(new NodeCode("1-1-4-1-1-111-3-2-3"));
        Intent task = new Intent(guide, TongExeActivity.class)
                .putExtra(TongExeActivity.CONTAINER, exercise)
                .putParcelableArrayListExtra(TongExeActivity.CONTAINER_MODULE,
                        new ArrayList<>(Arrays.asList(CourseRepository.getInstance().findModuleAncestor(exercise))))
                .putExtra(TongExeActivity.STAGE_RELATION_INDEX, 1);
        TongExeActivity tong = Robolectric.buildActivity(TongExeActivity.class, task).setup().get();
        assertEquals("通测学习任务1", tong.getTitle().toString());
        TextView submit = (TextView) shadowOf(tong).getOptionsMenu().findItem(R.id.action_ok).getActionView();
        assertEquals("提交", submit.getText().toString());

        ShadowWebView page = ExerciseActivityTest.page(tong, R.id.webView);
        page.getWebViewClient().onPageFinished(null, page.getLastLoadedUrl());
        waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        submit.performClick();
        waitUntil(() -> "javascript:determine()".equals(page.getLastLoadedUrl()));
    }
}
