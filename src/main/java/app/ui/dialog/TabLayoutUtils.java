/*
 * Spreads the tabs of a TabLayout across the screen by giving each tab view equal left and right
 * margins, so each takes an equal share of the screen width. The work is posted to the view's
 * queue so that getWidth reads widths from a finished layout instead of zero.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import app.util.DensityUtil;

public class TabLayoutUtils {
    public static void centerTabs(Context context, TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The single child of a TabLayout is its tab strip, and each child of the strip is
                // one tab view.
                View content = tabLayout.getChildAt(0);
                if (content instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) content;
                    int children = viewGroup.getChildCount();
                    // Example: a 1080 px wide screen with 3 tabs gives 360 px per slot.
                    int childWidth = DensityUtil.getScreenWidth() / children;
                    for (int i = 0; i < children; ++i) {
                        View child = viewGroup.getChildAt(i);
                        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                            // Continuing the example, a 200 px tab gets (360 - 200) / 2 = 80 px on
                            // each side. A tab wider than its slot gets negative margins.
                            int margin = (childWidth - child.getWidth()) / 2;
                            params.leftMargin = margin;
                            params.rightMargin = margin;
                            child.setLayoutParams(params);
                        }
                    }
                }
            }
        });
    }
}
