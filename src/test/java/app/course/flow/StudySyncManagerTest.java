package app.course.flow;

import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import app.core.access.AccountStore;
import app.course.model.ModuleRecord;
import app.course.model.UserScore;
import app.course.model.UserScoreManager;
import app.course.model.WrongExerciseStore;

import backend.BackendServer;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.exercises.ExerciseActivityTest;
import cn.elrotia.learn1.modules.exercises.ExerciseAnaActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The analysis' 提交 syncs the stage's study records: up to the backend, and back after a reinstall. */
@RunWith(RobolectricTestRunner.class)
public class StudySyncManagerTest {

    @AfterClass
    public static void stopBackend() {
        ExerciseActivityTest.leave();
    }

    /** Submits the analysis and waits for the sync's end (the dialog that ends the exercise). */
    public static void sync(ExerciseAnaActivity analysis) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(analysis).clickMenuItem(R.id.submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.startButton) != null);
    }

    @Test
    public void theRecordsOfAPracticeGoUpAndComeBackAfterAReinstall() throws Exception {
        CourseGuideActivity guide = ExerciseActivityTest.openCourse("13800001203");
        sync(ExerciseActivityTest.answerAndSubmit(ExerciseActivityTest.openPractice(guide), false));
        // done twice: the server keeps one score a module, package and exercise base, as the app keys it by its node
        sync(ExerciseActivityTest.answerAndSubmit(ExerciseActivityTest.openPractice(guide), false));
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        int userId = AccountStore.getUserId();
        List<JSONObject> records = server.store.select("studyRecords", "userId", userId);
        assertTrue(records.stream().anyMatch(r -> "userScore".equals(r.getString("list")) && r.getIntValue("score") == 67));
        assertTrue(records.stream().anyMatch(r -> "wrongExercises".equals(r.getString("list")) && r.getIntValue("stemId") == 1002));
        assertTrue(records.stream().allMatch(r -> r.getIntValue("stage") == 1));
        assertEquals(1, records.stream().filter(r -> "userScore".equals(r.getString("list"))).count());

        // a reinstall: the study database goes with the app's data, and the user logs in again
        MyApplication.resetUserData();
        RuntimeEnvironment.getApplication().deleteDatabase("study_" + userId + ".db");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etAccount.setText("13800001203");
        login.etPassword.setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        // practised again, all right: this login never had the stage's records, so the sync puts the server's in place
        ExerciseAnaActivity again = ExerciseActivityTest.answerAndSubmit(ExerciseActivityTest.openPractice(guide), true);
        assertEquals("正确率:100%", again.<android.widget.TextView>findViewById(R.id.accuracyView).getText().toString());
        sync(again);
        List<UserScore> scores = new UserScoreManager().getDao().loadAll();
        assertEquals(1, scores.size());
        assertEquals(67, scores.get(0).getScore());
        assertEquals(2, scores.get(0).getRightNum());
        List<ModuleRecord> wrong = new WrongExerciseStore().getDao().loadAll();
        assertTrue(!wrong.isEmpty() && wrong.stream().allMatch(w -> w.getStemId() == 1002));
    }
}
