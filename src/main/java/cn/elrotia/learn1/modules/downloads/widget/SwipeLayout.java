package cn.elrotia.learn1.modules.downloads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row whose first child (the bottom view, e.g. a check box) is shown beside the rest when
 * the row is opened, and hidden when it is closed.
 */
public class SwipeLayout extends LinearLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        close();
    }

    public void open() {
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(View.GONE);
        }
    }
}
