package cn.elrotia.learn1.modules.exercises;

import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.course.cache.CourseRepository;
import app.course.model.StemStatsStore;
import app.course.model.UserStudyStatusManager;
import app.download.courses.ui.DownloadListFragmentTest;
import app.download.courses.ui.DownloadManager;
import app.exam.offline.OfflineExamReader;
import app.reader.ui.HighlightStore;
import app.reader.ui.ReaderLayout;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.modules.note.AllHighlightActivity;
import cn.elrotia.learn1.modules.reader.ReaderActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import download.dao.DownloadTask;

import io.reactivex.plugins.RxJavaPlugins;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * A lesson's 随堂练习 and its analysis. The question page (html/exam.html) runs in a browser, which
 * Robolectric has not: the tests make its calls to the app (js2java) as the page makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @After
    public void stopBackend() {
        leave();
    }

    /**
     * What a test leaves: no downloads (deleted as the download list deletes them), the course trees
     * opened anew by the next user, the backend stopped. The app's singletons outlive a test here.
     */
    public static void leave() {
        for (DownloadTask task : DownloadManager.getInstance().getAllTasks()) {
            DownloadManager.getInstance().deleteFiles(task);
        }
        CourseRepository.getInstance().loaderCache.evictAll();
        BackendServer.stop();
    }

    /** A user on Wi-Fi, logged in, has the course tree and opens 考研英语's 智能学习 (no code yet). */
    public static CourseGuideActivity openGuide(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyApplication.resetUserData();
        TestLogin.login(phone);
        TestLogin.courseTree();
        CourseGuideActivity guide = Robolectric.buildActivity(CourseGuideActivity.class, new Intent()
                .putExtra(CourseGuideActivity.EXTRA_CONTAINER, CourseRepository.getInstance().findContainer(1, 2))).setup().get();
        RecyclerView stages = guide.findViewById(R.id.recycler_view);
        waitUntil(() -> stages.getAdapter().getItemCount() == 3);
        return guide;
    }

    /** The same user redeems a code for 考研英语 and downloads 基础阶段's exercises (the stage row's 下载). */
    public static CourseGuideActivity openCourse(String phone) throws Exception {
        CourseGuideActivity guide = openGuide(phone);
        TestLogin.redeem("EN-" + phone, 1, "英语");
        RecyclerView stages = guide.findViewById(R.id.recycler_view);
        ScreenTests.row(stages, 0).findViewById(R.id.download_btn).performClick();
        waitUntil(() -> !DownloadManager.getInstance().getAllTasks().isEmpty()
                && DownloadManager.getInstance().getAllTasks().get(0).getTaskState() == 8);
        return guide;
    }

    public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The first lesson of the stage, its video passed with 下一步, to its handout. */
    public static ReaderActivity openHandout(CourseGuideActivity guide) throws Exception {
        ScreenTests.row(guide.findViewById(R.id.recycler_view), 0).performClick();
        Activity step = next(guide, cn.elrotia.learn1.modules.player.VideoActivity.class);
        shadowOf(step).clickMenuItem(R.id.action_next);
        return next(step, ReaderActivity.class);
    }

    /** The first lesson of the stage, its video and its handout passed with 下一步, to its 随堂练习 with the page loaded. */
    public static ExerciseActivity openPractice(CourseGuideActivity guide) throws Exception {
        Activity step = openHandout(guide);
        shadowOf(step).clickMenuItem(R.id.action_next);
        ExerciseActivity practice = next(step, ExerciseActivity.class);
        ShadowWebView page = page(practice, R.id.content);
        page.getWebViewClient().onPageFinished(null, page.getLastLoadedUrl());
        waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        return practice;
    }

    public static ShadowWebView page(Activity screen, int id) {
        return shadowOf((WebView) ((ViewGroup) screen.findViewById(id)).getChildAt(0));
    }

    /** The questions of a generated page script (exercise.js, ana.js). */
    public static JSONObject[] questions(String script) throws Exception {
        String text = new String(Files.readAllBytes(OfflineExamReader.jsFileFor(script).toPath()), StandardCharsets.UTF_8);
        return JSON.parseObject(text.substring(text.indexOf('{'), text.lastIndexOf(';'))).getJSONArray("data").toArray(new JSONObject[0]);
    }

    /** Answers 1001 right (B), 1002 wrong (A) and 1003 right (AC), and submits, as the page does: its result goes to the analysis. */
    public static ExerciseAnaActivity answerAndSubmit(ExerciseActivity practice, boolean secondRight) throws Exception {
        ExerciseActivity.JsBridge page = (ExerciseActivity.JsBridge) page(practice, R.id.content).getJavascriptInterface("js2java");
        long now = System.currentTimeMillis();
        page.info("1001", "1", "1", "true", now, now, 4, "111");
        page.info("1002", "1", secondRight ? "2" : "0", String.valueOf(secondRight), now, now, 6, "111");
        page.info("1003", "2", "0", "false", now, now, 5, "111");
        page.info("1003", "2", "2", "true", now, now, 7, "111");
        // the answers are kept (in the background) before the page's 下一步 is pressed
        waitUntil(() -> new StemStatsStore().getPendingSync().size() >= 4);
        page.enableButton();
        shadowOf(practice).clickMenuItem(R.id.menu_next);
        waitUntil(() -> "javascript:determine()".equals(page(practice, R.id.content).getLastLoadedUrl()));
        page.correct(secondRight ? "100" : "67", "111_1001_1_0#@!@#111_1002_" + (secondRight ? 2 : 0) + "_0#@!@#111_1003_0_0#@!@#111_1003_2_0",
                secondRight ? "3" : "2", "3", secondRight ? "" : "1002_111", secondRight ? "111_3_3" : "111_3_2", "22");
        ExerciseAnaActivity analysis = next(practice, ExerciseAnaActivity.class);
        ShadowWebView review = page(analysis, R.id.webView);
        review.getWebViewClient().onPageFinished(null, review.getLastLoadedUrl());
        waitUntil(() -> review.getLastLoadedUrl().startsWith("javascript:"));
        return analysis;
    }

    @Test
    public void aLessonsPracticeShowsTheSeedQuestionsRefusesAnUnfinishedOneAndTheAnalysisShowsTheScore() throws Exception {
        CourseGuideActivity guide = openCourse("13800001201");
        ExerciseActivity practice = openPractice(guide);
        JSONObject[] questions = questions("exercise");
        assertEquals(3, questions.length);
        assertEquals("The word \"abandon\" is closest in meaning to ____.", questions[0].getString("content"));
        assertEquals("give up", questions[0].getJSONArray("option").getJSONObject(1).getString("content"));
        assertEquals("AC", questions[2].getString("answer"));

        // one answered wrong, one left empty: the page's check refuses the submission
        ExerciseActivity.JsBridge page = (ExerciseActivity.JsBridge) page(practice, R.id.content).getJavascriptInterface("js2java");
        long now = System.currentTimeMillis();
        page.info("1002", "1", "0", "false", now, now, 6, "111");
        waitUntil(() -> new StemStatsStore().getPendingSync().size() == 1);
        page.enableButton();
        shadowOf(practice).clickMenuItem(R.id.menu_next);
        waitUntil(() -> "javascript:determine()".equals(page(practice, R.id.content).getLastLoadedUrl()));
        page.error();
        waitUntil(() -> "请完成所有习题".equals(ShadowToast.getTextOfLatestToast()));

        ExerciseAnaActivity analysis = answerAndSubmit(practice, false);
        assertEquals("正确率:67%", analysis.<TextView>findViewById(R.id.accuracyView).getText().toString());
        assertEquals("2/3", analysis.<TextView>findViewById(R.id.progressView).getText().toString());
        JSONObject[] reviewed = questions("ana");
        assertEquals("A", reviewed[1].getString("userAnswer"));
        assertEquals("AC", reviewed[2].getString("userAnswer"));
        // the menu's 提交 shows its text, and the backend has the user's answers
        assertEquals("提交", ((TextView) shadowOf(analysis).getOptionsMenu().findItem(R.id.submit).getActionView()).getText().toString());
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        assertTrue(server.store.table("stemAnswers").toString().contains("\"stemId\":1002"));

        // done again, its module's status is replaced: the analysis reads it as the only one
        answerAndSubmit(openPractice(guide), true);
        Object[] practised = new UserStudyStatusManager().findByCategory(1).stream().filter(s -> s.getPackageBaseId() == 1).toArray();
        assertEquals(1, practised.length);
        assertEquals(2, ((UserStudyStatus) practised[0]).getStatus());
    }

    @Test
    public void theLessonsHandoutComesWithItsVideoAndOpensPagedWithAHighlightListedInMyMarks() throws Exception {
        CourseGuideActivity guide = openCourse("13800001202");
        ScreenTests.row(guide.findViewById(R.id.recycler_view), 0).performClick();
        Activity video = next(guide, cn.elrotia.learn1.modules.player.VideoActivity.class);
        // on mobile data (设置's switch off) the handout's download asks: 取消 queues nothing, 继续 downloads it
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("46001");
        DownloadListFragmentTest.network(ConnectivityManager.TYPE_MOBILE);
        int queued = DownloadManager.getInstance().getAllTasks().size();
        shadowOf(video).clickMenuItem(R.id.action_next);
        ReaderActivity refused = next(video, ReaderActivity.class);
        waitUntil(() -> DownloadListFragmentTest.dialog() != null);
        DownloadListFragmentTest.dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(queued, DownloadManager.getInstance().getAllTasks().size());
        ActivityController<ReaderActivity> screen = Robolectric.buildActivity(ReaderActivity.class, refused.getIntent()).setup();
        ReaderActivity handout = screen.get();
        waitUntil(() -> DownloadListFragmentTest.dialog() != null);
        // the screen sent to the background while the handout downloads: the app does not crash, and the reader shows on return
        AtomicReference<Throwable> crash = new AtomicReference<>();
        RxJavaPlugins.setErrorHandler(crash::set);
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        synchronized (server.store) {
            DownloadListFragmentTest.dialog().getActionButton(DialogAction.POSITIVE).performClick();
            screen.pause().stop().saveInstanceState(new Bundle());
        }
        // the handout package comes as the video's answer names it, then the reader opens it (after its second)
        waitUntil(() -> handout.getSupportFragmentManager().findFragmentById(R.id.reader_container) != null || crash.get() != null);
        RxJavaPlugins.reset();
        assertNull(crash.get());
        screen.start().resume();
        waitUntil(() -> handout.findViewById(R.id.root_layout) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReaderLayout reader = (ReaderLayout) ((ViewGroup) handout.findViewById(R.id.root_layout)).getChildAt(0);
        waitUntil(() -> "1/1".equals(reader.pageNumberText.getText().toString()));

        // a line held down is selected, and the popup's 标注 marks it
        long now = SystemClock.uptimeMillis();
        reader.reflowableControl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        reader.highlightPopup.getContentView().performClick();
        assertEquals("第一讲讲义", new HighlightStore().listByCourse(1).get(0).getText());

        AllHighlightActivity marks = Robolectric.buildActivity(AllHighlightActivity.class).setup().get();
        waitUntil(() -> marks.<TabLayout>findViewById(R.id.tabs).getTabCount() == 1);
        assertEquals("考研", marks.<TabLayout>findViewById(R.id.tabs).getTabAt(0).getText().toString());
    }
}
