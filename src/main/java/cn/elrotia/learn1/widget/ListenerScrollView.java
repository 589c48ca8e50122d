/*
 * A ScrollView that reports each scroll change to one optional listener as deltas rather than
 * absolute positions.
 */
package cn.elrotia.learn1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 可监听滚动偏移量的ScrollView */
public class ListenerScrollView extends ScrollView {
    public ScrollChangeListener l;

    public ListenerScrollView(Context context) {
        super(context);
    }

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取滚动的改变
     */
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if (l != null) {
            // Passes deltas, not positions. For example, y moving from 100 to 120 reports dy = 20.
            // A null listener turns reporting off.
            l.onScrolled(x - oldX, y - oldY);
        }
    }

    public void setOnCustomScrollChangeListener(ScrollChangeListener l) {
        this.l = l;
    }

    public interface ScrollChangeListener {
        void onScrolled(int dx, int dy);
    }
}
