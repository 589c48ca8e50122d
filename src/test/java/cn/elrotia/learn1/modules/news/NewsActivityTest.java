package cn.elrotia.learn1.modules.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.news.list.NewsListFragment2;

import backend.BackendServer;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** 考研资讯: each tab's list loads as it is shown (pull-to-refresh started by the app), a sub-tab narrows it. */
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
        NewsListFragment2 policy = (NewsListFragment2) activity.fragments.get(1);
        waitUntil(() -> !policy.newsItems.isEmpty() && policy.newsList.getTop() == 0);
        assertEquals(2, policy.newsItems.size());
        policy.secondTab.setChecked(true);
        waitUntil(() -> policy.newsItems.size() == 1);
        assertEquals("全国硕士研究生招生考试网上报名公告", policy.newsItems.get(0).title);

        for (int tab = 0; tab < activity.fragments.size(); tab++) {
            activity.viewPager.setCurrentItem(tab);
            NewsListFragment2 list = (NewsListFragment2) activity.fragments.get(tab);
            waitUntil(() -> !list.newsItems.isEmpty());
        }
        assertEquals(9, ((NewsListFragment2) activity.fragments.get(0)).newsItems.size());
    }
}
