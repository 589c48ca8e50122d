package cn.elrotia.learn1.modules.courses.lorvodex;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DailyReportTest {
    static final long TODAY = LocalDate.now().toEpochDay();

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    static JSONObject diaryOf(BackendServer server, int userId) {
        return server.store.find("diaries", "userId", userId);
    }

    @Test
    public void aStudentWritesTodaysReportWithASubjectLine() throws Exception {
        BackendServer server = ScreenTests.startAs(30001, "13800000301", "李四");
        Intent intent = new Intent().putExtra("extra_from", 1).putExtra("extra_id", (int) TODAY);
        DailyDetailActivity activity = ScreenTests.open(server, DailyDetailActivity.class, intent);
        waitUntil(() -> activity.studyAdapter.getDataCount() == 6);

        View english = row(activity.findViewById(R.id.daily_paper_recycler_view), 0);
        assertEquals("英语", ((TextView) english.findViewById(R.id.subject)).getText().toString());
        ((EditText) english.findViewById(R.id.content)).setText("精读两篇");
        ((EditText) activity.findViewById(R.id.study_plan_edit_text)).setText("明天背单词");
        activity.ratingBar.setSelectRatingBar(4);
        shadowOf(activity).clickMenuItem(R.id.menu_commit);
        waitUntil(activity::isFinishing);

        JSONObject diary = diaryOf(server, 30001);
        assertEquals(TODAY, diary.getLongValue("weekIntervalId"));
        assertEquals("明天背单词", diary.getString("studyPlan"));
        assertEquals(4, diary.getIntValue("selfEvaluateLevel"));
        assertEquals("精读两篇", diary.getJSONArray("studyContent").getJSONObject(0).getString("content"));
    }

    @Test
    public void anEmptyReportIsNotSent() throws Exception {
        BackendServer server = ScreenTests.startAs(30002, "13800000302", "王五");
        Intent intent = new Intent().putExtra("extra_from", 1).putExtra("extra_id", (int) TODAY);
        DailyDetailActivity activity = ScreenTests.open(server, DailyDetailActivity.class, intent);
        waitUntil(() -> activity.studyAdapter.getDataCount() == 6);

        shadowOf(activity).clickMenuItem(R.id.menu_commit);
        assertFalse(activity.isFinishing());
        assertEquals(null, diaryOf(server, 30002));
    }

    @Test
    public void theTeacherReviewsAStudentsReportWhichThenCannotBeEdited() throws Exception {
        BackendServer server = ScreenTests.startAs(30010, "13800000310", "赵老师");
        server.store.table("accounts").add(JSON.parseObject(
                "{\"userId\":30011,\"phone\":\"13800000311\",\"username\":\"小明\",\"teacherId\":30010}"));
        server.store.table("diaries").add(JSON.parseObject("{\"diaryId\":71,\"userId\":30011,\"weekIntervalId\":"
                + TODAY + ",\"studyPlan\":\"复习政治\",\"selfEvaluateLevel\":3,\"studyContent\":[]}"));

        Intent open = new Intent().putExtra("extra_daily_id", 71).putExtra("extra_from", 1);
        DailyReviewActivity diary = ScreenTests.open(server, DailyReviewActivity.class, open);
        waitUntil(() -> "复习政治".equals(diary.studyPlanEdit.getText().toString()));
        diary.addReviewButton.performClick();
        Intent next = shadowOf(diary).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), next.getComponent().getClassName());

        ReviewActivity review = ScreenTests.open(server, ReviewActivity.class, next);
        ((EditText) review.findViewById(R.id.content)).setText("计划具体, 继续保持");
        shadowOf(review).clickMenuItem(R.id.action_save);
        waitUntil(review::isFinishing);
        assertEquals("计划具体, 继续保持", diaryOf(server, 30011).getString("reviewContent"));

        server = ScreenTests.startAs(30011, "13800000311", "小明");
        Intent mine = new Intent().putExtra("extra_from", 2).putExtra("extra_id", 71).putExtra("extra_date", "今天");
        DailyDetailActivity own = ScreenTests.open(server, DailyDetailActivity.class, mine);
        waitUntil(() -> own.reviewLayout.getVisibility() == View.VISIBLE);
        assertEquals("计划具体, 继续保持", own.reviewText.getText().toString());
        assertFalse(own.editMenuItem.isVisible());
    }
}
