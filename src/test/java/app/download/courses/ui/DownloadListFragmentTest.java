package app.download.courses.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.cytalia.home.StudyCentreCoursesTest;
import app.notes.sync.NoteSyncTest;
import app.tabs.TabPagerAdapter;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.download.DownloadService;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.common.MainActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.downloads.DownloadListActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import download.dao.DownloadTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The phone on this network (a type), or on none (-1). */
    public static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The confirmation the screen shows (above its loading spinners). */
    public static MaterialDialog dialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing()) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(page instanceof DownloadedFragment ? R.id.list : R.id.recycler_view);
    }

    @Test
    public void aDownloadConfirmedOnMobileDataCompletesThereOneQueuedOfflineOnWifiAfterACategoryIsPickedAndOneIsDeleted() throws Exception {
        // the download managers of this test's application, not those a test before left behind
        DownloadManager.instance = null;
        app.core.download.DownloadManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // a device with its storage mounted and free space (the download needs 1 GB free)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        VideoActivity video = NoteSyncTest.openLessonVideo("13800001302");
        // on mobile data, which downloads may not use, the user confirms the download on the lock view
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("46001");
        network(ConnectivityManager.TYPE_MOBILE);
        video.lockView.performClick();
        ScreenTests.waitUntil(() -> dialog() != null);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        ScreenTests.waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 1
                && DownloadManager.getInstance().getAllTasks().get(0).getTaskState() == 8);
        DownloadTask task = DownloadManager.getInstance().getAllTasks().get(0);
        assertTrue(new File(task.getFilePath()).exists());
        // the download's progress shows from a foreground service
        DownloadService service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).getLastForegroundNotificationId() != 0);
        // and, with a code for 考研启动全项指导 redeemed, its video course's file from the 资料 tab
        TestLogin.redeem("KY-13800001302", 4, "全项指导");
        VideoListActivity guide = Robolectric.buildActivity(VideoListActivity.class, new Intent().putExtra(
                VideoListActivity.EXTRA_CONTAINER, CourseRepository.getInstance().findContainer(1, 80))).setup().get();
        ((ViewPager) guide.findViewById(R.id.tabs_pager)).setCurrentItem(1);
        RecyclerView docs = StudyCentreCoursesTest.fragment(guide, app.course.tabs.content.CourseListFragment.class).recyclerView;
        ScreenTests.waitUntil(() -> docs.getAdapter().getItemCount() == 1);
        ScreenTests.row(docs, 0).findViewById(R.id.download_btn).performClick();
        ScreenTests.waitUntil(() -> dialog() != null);
        network(-1); // the signal is lost before 继续: the file waits
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        ScreenTests.waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 2);

        // 考研 is picked on the 课程 tab (the main screen's pager is set up again), then 下载 is opened
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenTests.waitUntil(() -> ScreenTests.click(main.getWindow().getDecorView(), "考研"));
        ViewPager pages = main.findViewById(R.id.view_pager_main);
        main.<TabLayout>findViewById(R.id.tabs).getTabAt(2).select();
        ScreenTests.waitUntil(() -> pages.getCurrentItem() == 2);
        DownloadTabsFragment downloads = (DownloadTabsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadTabsFragment).findFirst().get();
        TabLayout own = downloads.getView().findViewById(R.id.tabs);
        assertEquals("下载中", own.getTabAt(0).getText().toString());
        assertEquals("已下载", own.getTabAt(own.getTabCount() - 1).getText().toString());
        TabPagerAdapter tabs = downloads.pagerAdapter;
        RecyclerView running = list(tabs.getItem(0));
        ScreenTests.waitUntil(() -> running.getAdapter().getItemCount() == 1);

        network(ConnectivityManager.TYPE_WIFI);
        ScreenTests.waitUntil(() -> DownloadManager.getInstance().getAllTasks().stream().allMatch(t -> t.getTaskState() == 8));
        // the 资料's file, downloaded, opens in a viewer that gets the file and its type
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        Field roots = FileProvider.class.getDeclaredField("sCache"); // the provider's folders as the first test here had them
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ScreenTests.row(docs, 0).findViewById(com.google.android.material.R.id.content).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString(), viewer.getData().getPath().endsWith(".pdf"));
        own.getTabAt(1).select();
        RecyclerView done = list(tabs.getItem(1));
        ScreenTests.waitUntil(() -> done.getAdapter().getItemCount() == 2);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screens before started (the player) is not the folder this click opens
        }
        ScreenTests.row(done, 0).performClick();

        DownloadListActivity course = Robolectric.buildActivity(DownloadListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("考研英语", course.getTitle().toString());
        RecyclerView files = list(course.getSupportFragmentManager().getFragments().get(0));
        ScreenTests.waitUntil(() -> files.getAdapter().getItemCount() == 1);
        ScreenTests.row(files, 0).performLongClick();
        MaterialDialog dialog = dialog();
        assertEquals("删除", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ScreenTests.waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 1);
        assertFalse(new File(task.getFilePath()).exists());
        // 考研启动全项指导's download stays, with its file
        DownloadTask left = DownloadManager.getInstance().getAllTasks().get(0);
        assertEquals("考研启动全项指导", left.getName());
        assertTrue(new File(left.getFilePath()).exists());
    }

    @Test
    public void twoCoursesLessonVideosAreTwoFilesAndDeletingOneLeavesTheOther() throws Exception {
        DownloadManager.instance = null;
        app.core.download.DownloadManager.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        VideoActivity english = NoteSyncTest.openLessonVideo("13800001306");
        english.lockView.performClick();
        Container lesson = CourseRepository.getInstance().findContainerByCode(new NodeCode("1-2-4-1-1-211-2-2-1")); // 考研政治's
        VideoActivity.start(english, true, lesson, lesson);
        VideoActivity politics = Robolectric.buildActivity(VideoActivity.class, shadowOf(english).getNextStartedActivity()).setup().get();
        ScreenTests.waitUntil(() -> politics.lockView.getVisibility() == View.VISIBLE);
        politics.lockView.performClick();
        ScreenTests.waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 2
                && DownloadManager.getInstance().getAllTasks().stream().allMatch(task -> task.getTaskState() == 8));

        DownloadTask first = DownloadManager.getInstance().getAllTasks().get(0);
        File other = new File(DownloadManager.getInstance().getAllTasks().get(1).getFilePath());
        assertFalse(other.equals(new File(first.getFilePath())));
        DownloadManager.getInstance().deleteFiles(first);
        ScreenTests.waitUntil(() -> DownloadManager.getInstance().getAllTasks().size() == 1);
        assertTrue(other.exists());
        DownloadManager.getInstance().deleteFiles(DownloadManager.getInstance().getAllTasks().get(0));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void onATabletTheEditButtonOffersToLeaveEditingWhileEditing() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DownloadTabsFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TextView edit = host.findViewById(R.id.edit_btn);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", edit.getText().toString());
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("管理", edit.getText().toString());
    }
}
