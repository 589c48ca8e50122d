package cn.elrotia.learn1.modules.live;

import static cn.elrotia.learn1.modules.courses.ScreenTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 直播课堂: the live courses of the paid courses the user holds, then a course's lessons. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void listsTheLiveCoursesOfARedeemedCodeOnly() throws Exception {
        BackendServer server = ScreenTests.startAs(20151, "13800001501", "王五");
        MyVideoActivity none = ScreenTests.open(server, MyVideoActivity.class, new Intent());
        ScreenTests.waitUntil(() -> none.findViewById(R.id.rl_empty).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no_data).getVisibility());

        BackendServer.grantActivationCode("LIVE-EN", "Subject", 0, 1, Arrays.asList("英语"),
                System.currentTimeMillis() + 86_400_000L);
        ActivateSubjectActivity activate = ScreenTests.open(server, ActivateSubjectActivity.class, new Intent());
        activate.mCode.setText("LIVE-EN");
        activate.mSubmitBtn.performClick();
        ScreenTests.waitUntil(() -> "课程激活成功！".equals(ShadowToast.getTextOfLatestToast()));
        MyVideoActivity held = ScreenTests.open(server, MyVideoActivity.class, new Intent());
        RecyclerView courses = held.findViewById(R.id.rl_live_course_list);
        ScreenTests.waitUntil(() -> courses.getAdapter() != null);
        assertEquals(1, courses.getAdapter().getItemCount());
        row(courses, 0).performClick();

        Intent intro = shadowOf(held).getNextStartedActivity();
        LiveCourseIntroduceActivity course = ScreenTests.open(server, LiveCourseIntroduceActivity.class, intro);
        ScreenTests.waitUntil(() -> course.listFragment != null && course.listFragment.getView() != null);
        RecyclerView lessons = course.listFragment.getView().findViewById(R.id.recyclerView);
        View ended = row(lessons, 0);
        assertEquals("2025-01-01 09:00-11:00", ((TextView) ended.findViewById(R.id.time)).getText().toString());
        assertEquals("观看回放", ((TextView) ended.findViewById(R.id.tv_foot_tips)).getText().toString());
        ended.performClick();
        assertEquals(ReplayVideoActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
    }
}
