package cn.elrotia.learn1.modules.courses.lorvodex;

import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LorvoDexActivityTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void theTeacherSeesWhoMetTheWeeksRateAndWhatAwaitsReview() throws Exception {
        BackendServer server = ScreenTests.startAs(30201, "13800000501", "孙老师");
        server.store.table("diaryRates").add(JSON.parseObject("{\"teacherId\":30201,\"rate\":1}"));
        server.store.table("accounts").add(JSON.parseObject("{\"userId\":30202,\"phone\":\"13800000502\",\"username\":\"甲\",\"teacherId\":30201}"));
        server.store.table("accounts").add(JSON.parseObject("{\"userId\":30203,\"phone\":\"13800000503\",\"username\":\"乙\",\"teacherId\":30201}"));
        server.store.table("accounts").add(JSON.parseObject("{\"userId\":30204,\"phone\":\"13800000504\",\"username\":\"丙\"}"));
        server.store.table("diaries").add(JSON.parseObject("{\"diaryId\":91,\"userId\":30202,\"weekIntervalId\":"
                + LocalDate.now().toEpochDay() + ",\"studyPlan\":\"复习\"}"));

        LorvoDexActivity activity = ScreenTests.open(server, LorvoDexActivity.class, new Intent());
        waitUntil(() -> activity.weekInfo != null && activity.rate == 1);

        assertEquals("学生2人", activity.studentCountText.getText().toString());
        assertEquals("达标标准: 每周1篇", activity.rateText.getText().toString());
        assertEquals("乙", activity.stantardView.adapter.getGroup(0).userName);
        assertEquals(1, activity.stantardView.adapter.getGroupCount());

        activity.tabLayout.getTabAt(2).select();
        assertEquals(View.VISIBLE, activity.childView.getVisibility());
        assertEquals("甲", activity.childView.adapter.getItem(0).userName);
    }
}
