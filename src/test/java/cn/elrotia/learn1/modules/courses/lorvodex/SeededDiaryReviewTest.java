package cn.elrotia.learn1.modules.courses.lorvodex;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import app.core.access.AccountStore;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.MoreActivity;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SeededDiaryReviewTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void theSeededTeacherReviewsHisStudentsDiaryFromTheDailyManagementTile() throws Exception {
        RxAndroidPlugins.reset();
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(app.getString(R.string.api_base_url));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("865000000000003");
        // the seeded student 林同学 wrote today's diary
        server.store.table("diaries").add(JSON.parseObject("{\"diaryId\":1,\"userId\":9102,\"weekIntervalId\":"
                + LocalDate.now().toEpochDay() + ",\"studyPlan\":\"背单词\",\"studyContent\":[]}"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etAccount.setText("13900000001");
        login.etPassword.setText("teacher1");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(AccountStore.isLoggedIn() && AccountStore.isTeacher());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("日报管理", more.newsAdapter.getItems().get(7).getName());
        row(more.newsRecycler, 7).findViewById(R.id.icon).performClick();
        LorvoDexActivity manage = Robolectric.buildActivity(LorvoDexActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        waitUntil(() -> manage.weekInfo != null);
        manage.tabLayout.getTabAt(2).select();
        row(manage.childView.recyclerView, 0).findViewById(R.id.review_text_view).performClick();

        DailyReviewActivity diary = Robolectric.buildActivity(DailyReviewActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        waitUntil(() -> "背单词".equals(diary.studyPlanEdit.getText().toString()));
        diary.addReviewButton.performClick();
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        ((EditText) review.findViewById(R.id.content)).setText("计划清楚, 明天加上听力");
        shadowOf(review).clickMenuItem(R.id.action_save);
        waitUntil(review::isFinishing);
        assertEquals("计划清楚, 明天加上听力", server.store.find("diaries", "diaryId", 1).getString("reviewContent"));
    }
}
