package cn.elrotia.learn1.modules.courses.attendance;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import com.alibaba.fastjson.JSON;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignInActivityTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStudentsOwnSessionsWithTheirSignInState() throws Exception {
        BackendServer server = ScreenTests.startAs(20001, "13800000201", "张三");
        server.store.table("students").add(JSON.parseObject("{\"id\":\"s1\",\"classId\":\"x1\",\"phone\":\"13800000201\",\"username\":\"张三\"}"));
        server.store.table("students").add(JSON.parseObject("{\"id\":\"s2\",\"classId\":\"x2\",\"phone\":\"13800000202\",\"username\":\"李四\"}"));
        server.store.table("classRecords").add(JSON.parseObject("{\"id\":\"r1\",\"classId\":\"x1\",\"teachtime\":\"2025-04-01\","
                + "\"subject\":\"政治\",\"module\":\"马原\",\"teacher\":\"赵老师\",\"teachhour\":3}"));
        server.store.table("classRecords").add(JSON.parseObject("{\"id\":\"r2\",\"classId\":\"x2\"}"));
        server.store.table("signIns").add(JSON.parseObject("{\"recordId\":\"r2\",\"studentId\":\"s2\"}"));

        SignInActivity activity = ScreenTests.open(server, SignInActivity.class, new Intent());
        ScreenTests.waitUntil(() -> activity.adapter.getDataCount() > 0);

        assertEquals(1, activity.adapter.getDataCount());
        View first = row(activity.recyclerView, 0);
        assertEquals("政治", text(first, R.id.teaching_content_subject_text_view));
        assertEquals("3", text(first, R.id.class_hours_text_view));
        assertEquals("未签到", text(first, R.id.sign_in_status_text_view));
    }
}
