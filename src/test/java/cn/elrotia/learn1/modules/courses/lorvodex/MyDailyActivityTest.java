package cn.elrotia.learn1.modules.courses.lorvodex;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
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
public class MyDailyActivityTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void thisWeeksCardCountsTheDaysLeftUnwrittenAndDeletesAReport() throws Exception {
        BackendServer server = ScreenTests.startAs(30101, "13800000401", "周同学");
        server.store.table("diaries").add(JSON.parseObject("{\"diaryId\":81,\"userId\":30101,\"weekIntervalId\":"
                + LocalDate.now().toEpochDay() + ",\"studyPlan\":\"背完第三单元\"}"));

        MyDailyActivity activity = ScreenTests.open(server, MyDailyActivity.class, new Intent());
        View week = row(activity.rv, 1);
        RecyclerView diaries = week.findViewById(R.id.list_dailyWeek_diaries);
        waitUntil(() -> diaries.getAdapter() != null && diaries.getAdapter().getItemCount() == 1);

        int daysBeforeToday = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals(String.valueOf(daysBeforeToday),
                ((TextView) week.findViewById(R.id.daily_week_no_diary)).getText().toString());
        View report = row(diaries, 0);
        assertEquals("背完第三单元", ((TextView) report.findViewById(R.id.txt_plan)).getText().toString());

        report.findViewById(R.id.delete_diary).performClick();
        waitUntil(() -> server.store.find("diaries", "diaryId", 81) == null);
        assertNull(server.store.find("diaries", "userId", 30101));
    }
}
