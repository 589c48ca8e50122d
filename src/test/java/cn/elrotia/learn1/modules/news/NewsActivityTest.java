package cn.elrotia.learn1.modules.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.core.access.AccountStore;
import app.news.list.KaoyanNewsListFragment;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * 考研资讯: each tab's list loads as it is shown (pull-to-refresh started by the app), a sub-tab narrows it;
 * a subscriber's 推荐资讯 are those of his school and subject.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * The lists load once the refresh header has been pulled down by an animation that reposts
     * itself at once: the main looper runs one task at a time while the clock moves on.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            Thread.sleep(1);
        }
        assertEquals(true, done.getAsBoolean());
    }

    @Test
    public void everyTabLoadsItsNewsAndASubTabNarrowsThem() throws Exception {
        RxAndroidPlugins.reset();
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        NewsActivity activity = ScreenTests.open(server, NewsActivity.class, new Intent());
        KaoyanNewsListFragment policy = (KaoyanNewsListFragment) activity.fragments.get(1);
        waitUntil(() -> !policy.newsItems.isEmpty() && policy.newsList.getTop() == 0);
        assertEquals(2, policy.newsItems.size());
        policy.secondTab.setChecked(true);
        waitUntil(() -> policy.newsItems.size() == 1);
        assertEquals("全国硕士研究生招生考试网上报名公告", policy.newsItems.get(0).title);

        for (int tab = 0; tab < activity.fragments.size(); tab++) {
            activity.viewPager.setCurrentItem(tab);
            KaoyanNewsListFragment list = (KaoyanNewsListFragment) activity.fragments.get(tab);
            waitUntil(() -> !list.newsItems.isEmpty());
        }
        assertEquals(9, ((KaoyanNewsListFragment) activity.fragments.get(0)).newsItems.size());
    }

    @Test
    public void aSubscribersRecommendedNewsAreThoseOfHisSchoolAndSubject() throws Exception {
        int user = TestLogin.login("13800001141");
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // 北京大学 and the subject 计算机系统结构, as the pickers set them
        subscription.graduateSchoolName = "北京大学";
        subscription.graduateSchoolId = "10001";
        subscription.graduateSubjectName = "计算机系统结构";
        subscription.graduateSubjectId = "081201";
        shadowOf(subscription).clickMenuItem(R.id.action_save_button);
        waitUntil(() -> String.valueOf(AccountStore.getNewsSub(user)).contains("081201"));

        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        KaoyanNewsListFragment recommended = (KaoyanNewsListFragment) activity.fragments.get(0);
        waitUntil(() -> !recommended.newsItems.isEmpty());
        assertEquals(1, recommended.newsItems.size());
        assertEquals("研究生招生专业目录发布", recommended.newsItems.get(0).title);
    }
}
