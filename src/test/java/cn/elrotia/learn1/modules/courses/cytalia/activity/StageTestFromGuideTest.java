package cn.elrotia.learn1.modules.courses.cytalia.activity;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.course.cache.CourseRepository;
import app.course.flow.StudySyncManagerTest;
import app.download.courses.ui.DownloadManager;

import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.exercises.ExerciseActivity;
import cn.elrotia.learn1.modules.exercises.ExerciseActivityTest;
import cn.elrotia.learn1.modules.exercises.ExerciseAnaActivity;
import cn.elrotia.learn1.modules.exercises.TongAnaActivity;
import cn.elrotia.learn1.modules.exercises.TongExeActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;
import cn.elrotia.learn1.modules.reader.ReaderActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * 考研英语's 基础阶段 from its guide: refused before a code (the row and its 下载); after it, walked
 * through with 下一步 (the 通测 elements are the stage navigation's, passed over), 第一讲's practice
 * passed and 第二讲's failed; then 通测模考 opens the stage's 通测 with 第二讲's question, and its
 * 提交 opens the analysis with the accuracy and counts of the answers given; taken again from the
 * guide, the new score and answer replace the first.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTestFromGuideTest {

    @After
    public void stopBackend() {
        ExerciseActivityTest.leave();
    }

    /** The analysis' 提交 and the dialog's 立即开始: the step after it. */
    static void next(ExerciseAnaActivity analysis) throws InterruptedException {
        StudySyncManagerTest.sync(analysis);
        ShadowDialog.getLatestDialog().findViewById(R.id.startButton).performClick();
    }

    @Test
    public void aStageWalkedThroughWithAFailedPracticeOpensItsUnifiedTestAndItsAnalysis() throws Exception {
        CourseGuideActivity guide = ExerciseActivityTest.openGuide("13800001132");
        RecyclerView rows = guide.recyclerView;
        row(rows, 0).findViewById(R.id.download_btn).performClick();
        ExerciseActivityTest.next(guide, NoticeActiveActivity.class);
        assertTrue(DownloadManager.getInstance().getAllTasks().isEmpty());
        row(rows, 0).performClick();
        ExerciseActivityTest.next(guide, NoticeActiveActivity.class);

        TestLogin.redeem("EN-13800001132", 1, "英语");
        row(rows, 0).findViewById(R.id.download_btn).performClick();
        row(rows, 2).findViewById(R.id.download_btn).performClick(); // 通测模考's package: the tests' questions
        waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 2
                && DownloadManager.getInstance().getAllTasks().stream().allMatch(task -> task.getTaskState() == 8));
        next(ExerciseActivityTest.answerAndSubmit(ExerciseActivityTest.openPractice(guide), true));

        // 第二讲: its video, its handout, its practice answered wrong
        Activity step = ExerciseActivityTest.next(guide, VideoActivity.class);
        shadowOf(step).clickMenuItem(R.id.action_next);
        step = ExerciseActivityTest.next(step, ReaderActivity.class);
        shadowOf(step).clickMenuItem(R.id.action_next);
        ExerciseActivity practice = ExerciseActivityTest.next(step, ExerciseActivity.class);
        ShadowWebView page = ExerciseActivityTest.page(practice, R.id.content);
        page.getWebViewClient().onPageFinished(null, page.getLastLoadedUrl());
        waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        ExerciseActivity.JsBridge js = (ExerciseActivity.JsBridge) page.getJavascriptInterface("js2java");
        long now = System.currentTimeMillis();
        js.info("1004", "1", "0", "false", now, now, 5, "112");
        js.enableButton();
        shadowOf(practice).clickMenuItem(R.id.menu_next);
        waitUntil(() -> "javascript:determine()".equals(page.getLastLoadedUrl()));
        js.correct("0", "112_1004_0_0", "0", "1", "1004_112", "112_1_0", "5");
        ExerciseAnaActivity analysis = ExerciseActivityTest.next(practice, ExerciseAnaActivity.class);
        assertEquals("正确率:0%", analysis.<TextView>findViewById(R.id.accuracyView).getText().toString());
        next(analysis);
        // the stage's 通测 elements are passed over: the next step is 强化阶段's first lesson
        Container following = ExerciseActivityTest.next(guide, VideoActivity.class).getIntent().getParcelableExtra("extra_parent");
        assertEquals("强化阶段", CourseRepository.getInstance().findStageAncestor(following).getName());

        row(rows, 2).performClick();
        TongExeActivity test = ExerciseActivityTest.next(guide, TongExeActivity.class);
        assertEquals("通测学习任务1", test.getTitle().toString());
        List<String> modules = new ArrayList<>();
        for (Container module : test.moduleList) {
            modules.add(module.getName());
        }
        assertEquals(Arrays.asList("第一讲", "第二讲"), modules);
        ShadowWebView testPage = ExerciseActivityTest.page(test, R.id.webView);
        testPage.getWebViewClient().onPageFinished(null, testPage.getLastLoadedUrl());
        waitUntil(() -> testPage.getLastLoadedUrl().startsWith("javascript:"));
        JSONObject[] questions = ExerciseActivityTest.questions("exercise");
        assertEquals(1, questions.length);
        assertEquals(1005, questions[0].getIntValue("id"));

        // 提交 unanswered is refused; answered, it opens the analysis
        TongExeActivity.JsInterface testJs = (TongExeActivity.JsInterface) testPage.getJavascriptInterface("js2java");
        TextView submit = (TextView) shadowOf(test).getOptionsMenu().findItem(R.id.action_ok).getActionView();
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        waitUntil(() -> "javascript:determine()".equals(testPage.getLastLoadedUrl()));
        testJs.error();
        waitUntil(() -> "请完成所有习题".equals(ShadowToast.getTextOfLatestToast()));
        testJs.info("1005", "1", "0", "true", now, now, 8, "112"); // A, right
        testJs.enableButton();
        testJs.correct("100", "112_1005_0_0", "1", "1", "", "112_1_1", "8");
        TongAnaActivity result = ExerciseActivityTest.next(test, TongAnaActivity.class);
        assertEquals("正确率:100%", result.<TextView>findViewById(R.id.accuracy_value).getText().toString());
        assertEquals("1/1", result.<TextView>findViewById(R.id.success_amount).getText().toString());
        // its page lists the test's question with the answer given
        ShadowWebView resultPage = ExerciseActivityTest.page(result, R.id.web_view);
        resultPage.getWebViewClient().onPageFinished(null, resultPage.getLastLoadedUrl());
        waitUntil(() -> resultPage.getLastLoadedUrl().startsWith("javascript:"));
        JSONObject[] reviewed = ExerciseActivityTest.questions("ana");
        assertEquals(1, reviewed.length);
        assertEquals(1005, reviewed[0].getIntValue("id"));
        assertEquals("A", reviewed[0].getString("userAnswer"));

        // taken again from the guide, answered wrong: its score replaces the first
        result.finish();
        row(rows, 2).performClick();
        TongExeActivity again = ExerciseActivityTest.next(guide, TongExeActivity.class);
        ShadowWebView againPage = ExerciseActivityTest.page(again, R.id.webView);
        againPage.getWebViewClient().onPageFinished(null, againPage.getLastLoadedUrl());
        waitUntil(() -> againPage.getLastLoadedUrl().startsWith("javascript:"));
        ((TextView) shadowOf(again).getOptionsMenu().findItem(R.id.action_ok).getActionView()).performClick();
        waitUntil(() -> "javascript:determine()".equals(againPage.getLastLoadedUrl()));
        TongExeActivity.JsInterface againJs = (TongExeActivity.JsInterface) againPage.getJavascriptInterface("js2java");
        againJs.info("1005", "1", "1", "true", now, now, 8, "112"); // B, wrong
        againJs.enableButton();
        againJs.correct("0", "112_1005_1_0", "0", "1", "", "112_1_0", "8");
        result = ExerciseActivityTest.next(again, TongAnaActivity.class);
        assertEquals("正确率:0%", result.<TextView>findViewById(R.id.accuracy_value).getText().toString());
        assertEquals("0/1", result.<TextView>findViewById(R.id.success_amount).getText().toString());
        ShadowWebView retakePage = ExerciseActivityTest.page(result, R.id.web_view);
        retakePage.getWebViewClient().onPageFinished(null, retakePage.getLastLoadedUrl());
        waitUntil(() -> retakePage.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("B", ExerciseActivityTest.questions("ana")[0].getString("userAnswer"));
    }
}
