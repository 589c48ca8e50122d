package cn.elrotia.learn1.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.category.ui.CacheSettings;
import app.category.ui.FirstGuideFragment;
import app.category.ui.LastGuideFragment;
import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.ui.AppPrefs;

import backend.BackendServer;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.courses.dao.Category;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start as the launcher opens it: guide on a first run, the main screen later, login when the token is refused. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        RxAndroidPlugins.reset();
        AppPrefs.instance = null; // the preferences of this test's application, not of the one before
        BackendServer.start(app.getString(R.string.api_base_url));
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Launches the manifest's launcher and lets the clock run until the splash has done its steps. */
    private SplashActivity launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return splash;
    }

    @Test
    public void firstRunShowsTheGuide() throws Exception {
        SplashActivity splash = launch();
        assertNotNull(splash.findViewById(R.id.splash_guide_view_pager));
        Fragment page = splash.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof FirstGuideFragment);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGuidesLastPageOpensTheCourseTypesAndATypeOpensItsCourses() throws Exception {
        SplashActivity splash = launch();
        ViewPager guide = splash.findViewById(R.id.splash_guide_view_pager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : splash.getSupportFragmentManager().getFragments()) {
            if (page instanceof LastGuideFragment) {
                page.getView().findViewById(R.id.guide_enter).performClick();
            }
        }
        Intent types = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTypeActivity.class.getName(), types.getComponent().getClassName());
        MainTypeActivity picker = Robolectric.buildActivity(MainTypeActivity.class, types).setup().get();
        RecyclerView categories = picker.findViewById(R.id.rcv_course);
        View first = ScreenTests.row(categories, 0);
        assertEquals("学历提升", ((TextView) first.findViewById(R.id.category2_title)).getText().toString());
        ScreenTests.row((RecyclerView) first.findViewById(R.id.rcv_category), 0).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("考研", main.getStringExtra("title"));
        assertEquals(Arrays.asList("001000000000000000000000000", "004000000000000000000000000"),
                main.getStringArrayListExtra("codeList"));
        // each type offered leads to a category of the catalogue that holds courses
        for (int group = 0; group < categories.getAdapter().getItemCount(); group++) {
            RecyclerView offers = ScreenTests.row(categories, group).findViewById(R.id.rcv_category);
            for (int type = 0; type < offers.getAdapter().getItemCount(); type++) {
                ScreenTests.row(offers, type).performClick();
                List<Category> offered = CourseRepository.getInstance().getCategoriesByNames(
                        shadowOf(app).getNextStartedActivity().getStringArrayListExtra("codeList"));
                assertFalse(offered.isEmpty() || offered.get(0).getSubCourses().isEmpty());
            }
        }
    }

    @Test
    public void laterRunOpensMainActivity() throws Exception {
        CacheSettings.setCommonVersionCode(1);
        SplashActivity splash = launch();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedLoginOpensLoginActivity() throws Exception {
        CacheSettings.setCommonVersionCode(1);
        AccountStore.setLoggedIn(true);
        AccountStore.setAccount("13900000009");
        AccountStore.setPassword("no-longer-valid");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("865000000000001");
        launch();
        List<String> started = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(false, AccountStore.isLoggedIn());
    }
}
