package cn.elrotia.learn1.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import app.account.AccountRepositoryTest;
import app.course.model.VideoScheduleStore;
import app.course.player.WatchTimeRecord;
import app.course.player.WatchTimeRepository;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import com.alibaba.fastjson.JSON;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyIntentServiceTest {

    @After
    public void stopBackend() {
        RxJavaPlugins.reset();
        BackendServer.stop();
    }

    @Test
    public void theLoginWorkFetchesTheUsersWatchRecordsAndNothingFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        int userId = TestLogin.login("13800001303");
        // what the user's other device recorded of a video: watched to 40%, played 4 of 10 times
        BackendServer server = BackendServer.start(app.getString(R.string.api_base_url));
        server.store.table("videoWatchTimes").add(JSON.parseObject("{vid: 'video-101', percent: 40, userId: " + userId + "}"));
        server.store.table("videoTimes").add(JSON.parseObject(
                "{vid: 'video-101', allTimes: 10, watchTimes: 4, type: 1, userId: " + userId + "}"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_account).setText("13800001303");
        login.<EditText>findViewById(R.id.et_password).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        ScreenTests.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals("action.LOGIN", work.getAction());
        Robolectric.buildIntentService(MyIntentService.class, work).create().handleIntent();

        ScreenTests.waitUntil(() -> new VideoScheduleStore().getAll().size() == 1);
        assertEquals(40, new VideoScheduleStore().getAll().get(0).getSchedule());
        WatchTimeRecord record = new WatchTimeRepository().getRecord("video-101").blockingFirst();
        assertEquals(4, record.getWatchTimes());
        assertEquals(10, record.getAllTimes());
        assertEquals(List.of(), errors);
    }
}
