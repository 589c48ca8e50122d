package app.cytalia.home;

import static cn.elrotia.learn1.modules.courses.ScreenTests.click;
import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static cn.elrotia.learn1.modules.courses.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import app.common.widget.ViewHolder;
import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.course.home.ModuleChooserDialog;
import app.courses.adapter.CourseProgressAdapter;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.adjustment.AdjustmenEntryActivity;
import cn.elrotia.learn1.modules.common.MainActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.MoreActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.disunity.DisunityExamActivity;
import cn.elrotia.learn1.modules.courses.disunity.DisunityVideoListActivity;
import cn.elrotia.learn1.modules.news.NewsActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * 学习中心: the courses a redeemed code opens, each to its own screen (全国非统考专业课, 调剂, a video
 * course with its files); for a user without courses 激活, the functions and 考研数据库; and for a
 * visitor the banner's video course, whose free video plays.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCentreCoursesTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onWifi() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** The study centre of the main screen, once the course tree is on the device. */
    CytaLiaFragment studyCentre() throws Exception {
        TestLogin.courseTree();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager_main)).setCurrentItem(1);
        waitUntil(() -> CytaLiaFragment.getInstance() != null && CytaLiaFragment.getInstance().isVisible());
        return CytaLiaFragment.getInstance();
    }

    <T extends android.app.Activity> T opened(Class<T> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void theRedeemedCoursesOpenTheirScreensAndTheVideoCoursesFileDownloads() throws Exception {
        TestLogin.login("13800001131");
        TestLogin.redeem("KY-11", 179, "全项指导", "非统考专业课", "调剂");

        CytaLiaFragment centre = studyCentre();
        waitUntil(() -> centre.courseListAdapter != null);
        RecyclerView courses = centre.courseListAdapter.getView(0, null, centre.mainList).findViewById(R.id.courses);
        assertEquals(3, courses.getAdapter().getItemCount());
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            View item = row(courses, i);
            rows[Arrays.asList("考研启动全项指导", "全国非统考专业课", "考研调剂")
                    .indexOf(((TextView) item.findViewById(R.id.title)).getText().toString())] = item;
        }

        rows[1].performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        opened(DisunityExamActivity.class);
        rows[2].performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("考研调剂", opened(AdjustmenEntryActivity.class).getTitle().toString());
        rows[0].performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        VideoListActivity course = opened(VideoListActivity.class);

        ((ViewPager) course.findViewById(R.id.tabs_pager)).setCurrentItem(1);
        app.course.tabs.content.CourseListFragment files = fragment(course, app.course.tabs.content.CourseListFragment.class);
        waitUntil(() -> files.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("复试资料", ((TextView) row(files.recyclerView, 0).findViewById(R.id.title)).getText().toString());
        row(files.recyclerView, 0).findViewById(R.id.download_btn).performClick();
        waitUntil(() -> "已下载".contentEquals(((TextView) row(files.recyclerView, 0).findViewById(R.id.download_btn)).getText()));
        row(files.recyclerView, 0).findViewById(com.google.android.material.R.id.content).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/docs/reexamine-2026.pdf"));

        // the same courses by category, as a tablet or a super user has them
        UserInfoPrefs.setSuper(true);
        centre.loadCourseGroups();
        waitUntil(() -> centre.categoryAdapter != null && centre.categoryAdapter.getCount() > 0);
        RecyclerView byCategory = centre.categoryAdapter.getView(0, null, centre.mainList)
                .findViewById(R.id.recycler_course_type_list_item);
        assertEquals(3, byCategory.getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutCoursesSeesActivationAndTheFunctionsAndReachesTheDatabase() throws Exception {
        TestLogin.login("13800001133");
        CytaLiaFragment centre = studyCentre();
        View page = centre.getView();
        waitUntil(() -> click(page, "激活课程"));
        opened(ActivateSubjectActivity.class);
        assertTrue(click(page, "更多功能"));
        opened(MoreActivity.class);
        assertTrue(click(page, "考研数据库"));
        waitUntil(() -> centre.getActivity().getSupportFragmentManager().findFragmentByTag("") instanceof ModuleChooserDialog);
        DialogFragment database = (DialogFragment) centre.getActivity().getSupportFragmentManager().findFragmentByTag("");
        waitUntil(() -> click(database.getDialog().getWindow().getDecorView(), "考研资讯"));
        opened(NewsActivity.class);
    }

    @Test
    public void aVisitorPlaysTheBannersFreeVideoAndIsAskedToLogInForTheOther() throws Exception {
        AccountStore.setLoggedIn(false); // the app's preferences outlive a test here: no login a test before made
        BackendServer.start(app.getString(R.string.api_base_url));
        CytaLiaFragment centre = studyCentre();
        RecyclerView banner = centre.getView().findViewById(R.id.banner);
        waitUntil(() -> banner.getAdapter().getItemCount() == 2);
        assertEquals("考研启动全项指导", ((TextView) row(banner, 0).findViewById(R.id.title)).getText().toString());
        row(banner, 0).performClick();
        VideoListActivity course = opened(VideoListActivity.class);

        app.course.studylist.CourseListFragment videos = fragment(course, app.course.studylist.CourseListFragment.class);
        waitUntil(() -> videos.recyclerView.getAdapter() != null && videos.recyclerView.getAdapter().getItemCount() == 2);
        // a row that showed a lesson's progress, bound again to the free lesson not yet watched, shows that one's 0%
        CourseProgressAdapter lessons = (CourseProgressAdapter) videos.recyclerView.getAdapter();
        @SuppressWarnings("unchecked")
        ViewHolder<Container> recycled = (ViewHolder<Container>) videos.recyclerView.findViewHolderForAdapterPosition(1);
        lessons.getItem(1).flags = 50;
        lessons.onBindViewHolder(recycled, 1);
        lessons.onBindViewHolder(recycled, 0);
        assertEquals("0\n%", ((TextView) recycled.itemView.findViewById(R.id.video_progress)).getText().toString());
        lessons.getItem(1).flags = 0;
        lessons.onBindViewHolder(recycled, 1);
        row(videos.recyclerView, 1).findViewById(com.google.android.material.R.id.content).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        row(videos.recyclerView, 0).findViewById(com.google.android.material.R.id.content).performClick();
        VideoActivity player = opened(VideoActivity.class);
        CourseService.VideoResponse video = player.getIntent().getParcelableExtra("extra_video_response");
        assertEquals("考研启动导论", video.name);
        waitUntil(() -> player.playerView.getPlayer() != null && player.playerView.getPlayer().isPlaying());
    }

    @Test
    public void aNonUnifiedExamsVideoIsRefusedBeforeItsCodeAndPlaysAfter() throws Exception {
        TestLogin.login("13800001133");
        Intent subject = new Intent(app, DisunityVideoListActivity.class).putExtra(DisunityVideoListActivity.EXTRA_ID, 501);
        DisunityVideoListActivity videos = Robolectric.buildActivity(DisunityVideoListActivity.class, subject).setup().get();
        waitUntil(() -> videos.adapter.getItemCount() == 2);
        row(videos.recyclerView, 0).findViewById(com.google.android.material.R.id.content).performClick();
        waitUntil(() -> app.getString(R.string.app_expired_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        TestLogin.redeem("NU-11", 5, "非统考专业课");
        DisunityVideoListActivity held = Robolectric.buildActivity(DisunityVideoListActivity.class, subject).setup().get();
        waitUntil(() -> held.adapter.getItemCount() == 2);
        row(held.recyclerView, 0).findViewById(com.google.android.material.R.id.content).performClick();
        VideoActivity player = opened(VideoActivity.class);
        // the player, stopped as the screen starts (VideoActivity.onStart), plays at a tap
        player.playerView.performClick();
        waitUntil(() -> player.playerView.getPlayer().isPlaying());
    }

    public static <T extends Fragment> T fragment(VideoListActivity activity, Class<T> type) {
        for (Fragment tabs : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        return null;
    }
}
