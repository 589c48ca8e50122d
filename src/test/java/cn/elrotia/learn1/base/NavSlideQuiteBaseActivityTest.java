package cn.elrotia.learn1.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.elrotia.learn1.modules.user.MessageActivity;

@RunWith(RobolectricTestRunner.class)
public class NavSlideQuiteBaseActivityTest {

    private static void swipe(NavSlideQuiteBaseActivity activity, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, fromX + 40, toX, toX};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 16, actions[i], xs[i], 300, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aSwipeFromTheLeftEdgeClosesThePageWhenEnabled() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        float width = activity.getResources().getDisplayMetrics().widthPixels;

        swipe(activity, width / 2, width);
        assertFalse(activity.isFinishing());

        activity.setSlideBackEnabled(false);
        swipe(activity, 2, width * 0.7f);
        assertFalse(activity.isFinishing());

        activity.setSlideBackEnabled(true);
        swipe(activity, 2, width * 0.7f);
        assertTrue(activity.isFinishing());
    }
}
