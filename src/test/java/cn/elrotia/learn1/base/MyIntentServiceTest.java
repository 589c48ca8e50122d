package cn.elrotia.learn1.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import app.account.AccountRepositoryTest;
import app.course.cache.CourseRepository;
import app.course.model.VideoScheduleStore;
import app.course.player.WatchTimeRecord;
import app.course.player.WatchTimeRepository;
import app.course.player.WatchTimeSettings;
import app.download.courses.ui.DownloadManager;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.exercises.ExerciseActivityTest;
import cn.elrotia.learn1.modules.player.VideoActivity;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MyIntentServiceTest {

    @After
    public void stopBackend() {
        RxJavaPlugins.reset();
        BackendServer.stop();
        WatchTimeSettings.setLastFetchTime(0); // the app's preferences outlive a test here: the next fetches the watch times again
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

    @Test
    public void theShareOfACourseVideoWatchedReachesTheServerAsThePlayerIsLeftAndIsBackAfterAReinstall() throws Exception {
        DownloadManager.instance = null; // this test's application's download managers
        app.core.download.DownloadManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int userId = TestLogin.login("13800001304");
        TestLogin.courseTree();
        Container course = CourseRepository.getInstance().findContainer(1, 80); // 考研启动全项指导's videos
        CourseService.VideoResponse video = new app.course.remote.CourseRepository().fetchVideos(course).blockingFirst().get(0);

        // the video, downloaded from the player's lock view, plays from its file, which has a length
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, new Intent()
                .putExtra("extra_parent", course).putExtra("extra_video_response", video)).setup().get();
        ScreenTests.waitUntil(() -> player.lockView.getVisibility() == View.VISIBLE);
        player.lockView.performClick();
        ScreenTests.waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 1
                && DownloadManager.getInstance().getAllTasks().get(0).getTaskState() == 8);
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, player.getIntent()).setup().get();
        ScreenTests.waitUntil(() -> again.duration > 0);
        again.playerView.pause();
        again.playerView.seekTo2(again.duration / 2);
        again.finish();
        BackendServer server = BackendServer.start(app.getString(R.string.api_base_url));
        ScreenTests.waitUntil(() -> server.store.select("videoWatchTimes", "userId", userId).size() == 1);
        assertEquals(50, server.store.select("videoWatchTimes", "userId", userId).get(0).getIntValue("percent"));

        // a reinstall, then the login work
        MyApplication.resetUserData();
        app.deleteDatabase("study_" + userId + ".db");
        Robolectric.buildIntentService(MyIntentService.class, new Intent(app, MyIntentService.class).setAction("action.LOGIN"))
                .create().handleIntent();
        ScreenTests.waitUntil(() -> new VideoScheduleStore().getAll().size() == 1);
        assertEquals(50, new VideoScheduleStore().getAll().get(0).getSchedule());

        // with the server out of reach (once the login work is done), sending the share the player saved fails without crashing the app
        Thread.sleep(2000);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        BackendServer.stop();
        new VideoScheduleStore().saveSchedule("video-offline", 75);
        new VideoScheduleStore().pushPending();
        Thread.sleep(1000);
        assertEquals(List.of(), errors);
        ExerciseActivityTest.leave();
    }
}
