package cn.elrotia.learn1.modules.courses;

import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static cn.elrotia.learn1.modules.exercises.ExerciseActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.exam.ui.ExamActivity;
import app.exam.ui.ExamFragment;
import app.tabs.TabPagerAdapter;

import backend.BackendServer;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.exercises.ExerciseActivity;
import cn.elrotia.learn1.modules.exercises.ExerciseActivityTest;
import cn.elrotia.learn1.modules.exercises.ExerciseAnaActivity;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The drill: a lesson's wrong question in 错题通练 and done again, a collected one in 错题收藏夹, the lesson's 错题本. */
@RunWith(RobolectricTestRunner.class)
public class ExeListActivityTest {

    @AfterClass
    public static void stopBackend() {
        ExerciseActivityTest.leave();
    }

    @Test
    public void theWrongQuestionIsDrilledAndDoneAgainAndTheCollectedOneIsSaved() throws Exception {
        CourseGuideActivity guide = ExerciseActivityTest.openCourse("13800001202");
        ExerciseActivity practice = ExerciseActivityTest.openPractice(guide);
        // the star of the first question on the page
        ((ExerciseActivity.JsBridge) ExerciseActivityTest.page(practice, R.id.content).getJavascriptInterface("js2java"))
                .favoriteCommit("1001", "0");
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        ExerciseAnaActivity analysis = ExerciseActivityTest.answerAndSubmit(practice, false);

        shadowOf(guide).clickMenuItem(R.id.wrong_exercises);
        ExeListActivity drill = next(guide, ExeListActivity.class);
        assertEquals("智能学习错题通练", drill.getTitle().toString());
        waitUntil(() -> drill.exercises.size() == 1);
        assertEquals(1002, drill.exercises.get(0).stemId);

        shadowOf(drill).clickMenuItem(R.id.action_retry);
        WrongExercisesRetryActivity retry = next(drill, WrongExercisesRetryActivity.class);
        waitUntil(() -> retry.currentElement != null);
        assertEquals("Choose the right form: She ____ to school every day.", retry.currentElement.stemContent);
        ShadowWebView page = shadowOf((WebView) retry.webView.getChildAt(0));
        ((WrongExercisesRetryActivity.JsBridge) page.getJavascriptInterface("js2java")).correct("", "1002", "C", "C", "", "", "");
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        waitUntil(() -> server.store.table("stemAnswers").size() == 5); // done right: four answers on the page, one again
        assertTrue(retry.skipButton.isShown());
        retry.skipButton.performClick();
        waitUntil(() -> "已经是最后一题".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(guide).clickMenuItem(R.id.collected_exercises);
        ExeListActivity saved = next(guide, ExeListActivity.class);
        assertEquals("智能学习错题收藏夹", saved.getTitle().toString());
        waitUntil(() -> saved.exercises.size() == 1);
        assertEquals(1001, saved.exercises.get(0).stemId);

        // the lesson's 错题本 (ExamActivity, from the analysis): its first page marks the wrong one
        shadowOf(analysis).clickMenuItem(R.id.exam_book);
        ExamActivity book = next(analysis, ExamActivity.class);
        ExamFragment wrong = (ExamFragment) ((TabPagerAdapter) book.<ViewPager>findViewById(R.id.tabs_pager).getAdapter()).getItem(0);
        waitUntil(() -> book.visibleFragment == wrong);
        ShadowWebView wrongPage = shadowOf((WebView) wrong.webView.getChildAt(0));
        wrongPage.getWebViewClient().onPageFinished(null, wrongPage.getLastLoadedUrl());
        waitUntil(() -> wrong.filePath != null);
        String script = new String(Files.readAllBytes(Paths.get(wrong.filePath)), StandardCharsets.UTF_8);
        JSONObject second = JSON.parseObject(script.substring(script.indexOf('{'), script.lastIndexOf(';'))).getJSONArray("data").getJSONObject(1);
        assertEquals(1002, second.getIntValue("id"));
        assertFalse(second.getBooleanValue("isRight"));
        assertEquals("A", second.getString("userAnswer"));
    }
}
