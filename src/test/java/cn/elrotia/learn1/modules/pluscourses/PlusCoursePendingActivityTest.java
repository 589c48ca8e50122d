package cn.elrotia.learn1.modules.pluscourses;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.courses.cytalia.activity.MoreActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 待审批与已失效 from the study centre's functions: the chosen electives, one opened with its chapters, an offline one with its introduction. */
@RunWith(RobolectricTestRunner.class)
public class PlusCoursePendingActivityTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAChosenCourseWithItsChaptersAndAnOfflineOneWithItsIntroduction() throws Exception {
        BackendServer server = ScreenTests.startAs(20152, "13800001502", "赵六");
        MoreActivity more = ScreenTests.open(server, MoreActivity.class, new Intent());
        more.openFunction("待审批与已失效");
        PlusCoursePendingActivity pending = ScreenTests.open(server, PlusCoursePendingActivity.class,
                shadowOf(more).getNextStartedActivity());
        ScreenTests.waitUntil(() -> pending.items.size() == 2);
        assertEquals("已选课待审批", text(row(pending.recyclerView, 0), R.id.trans_state));
        assertEquals("已失效", text(row(pending.recyclerView, 1), R.id.trans_state));

        row(pending.recyclerView, 0).performClick();
        ActivityController<PlusCourseDetailActivity> screen;
        synchronized (server.store) {
            screen = Robolectric.buildActivity(PlusCourseDetailActivity.class, shadowOf(pending).getNextStartedActivity()).setup();
        }
        PlusCourseDetailActivity detail = screen.get();
        ListView chapters = detail.outlineFragment.getView().findViewById(R.id.listView);
        ScreenTests.waitUntil(() -> chapters.getAdapter() != null
                && "创新创业基础".equals(text(detail.introFragment.getView(), R.id.tv_class_name)));
        assertEquals(2, chapters.getAdapter().getCount());

        // a video playing when a chapter's page opens plays on when the page is closed
        detail.playerView.setVideoPath("chapter.mp4").startPlayback();
        ScreenTests.waitUntil(() -> detail.playerView.getPlayer().isPlaying());
        detail.outlineFragment.wasPlaying = true;
        screen.pause().stop().restart();
        detail.onActivityResult(0, Activity.RESULT_CANCELED, null);
        screen.resume();
        ScreenTests.waitUntil(() -> detail.playerView.getPlayer().isPlaying());

        row(pending.recyclerView, 1).performClick();
        ScreenTests.waitUntil(() -> shadowOf(pending).peekNextStartedActivity() != null);
        SimpleCouseDetailActivity ended = ScreenTests.open(server, SimpleCouseDetailActivity.class,
                shadowOf(pending).getNextStartedActivity());
        assertEquals("课程容量: 60/60", ended.capacityText.getText().toString());
    }
}
