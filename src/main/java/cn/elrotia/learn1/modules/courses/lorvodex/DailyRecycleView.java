/*
 * Stops this list from intercepting a drag once the pointer's total horizontal travel since
 * touch-down exceeds its vertical travel, which leaves such drags to child views. In every other
 * case the stock RecyclerView logic decides whether to intercept.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DailyRecycleView extends RecyclerView {
    /**
     * Travel sums and the last pointer position for the current gesture, all reset on each
     * ACTION_DOWN.
     */
    public float totalDx;
    public float totalDy;
    public float lastX;
    public float lastY;

    public DailyRecycleView(Context context) {
        super(context);
    }

    public DailyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                // Absolute steps make back-and-forth motion add up instead of cancelling: x moves
                // of +10 then -10 give totalDx 20.
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // mostly horizontal drags are left to the children
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
