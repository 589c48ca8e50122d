package app.tabs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Utility class to adjust the widths and margins of the tabs in a TabLayout.
 */
public class TabStyler {

    //Manually change the size of the tabs.
    public static void adjustTabsWide(final TabLayout tabLayout, Context context) {

        // Posting defers the work until the TabLayout has been laid out, so tab and text widths
        // are usually known by then.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                try {
                    //The first child of TabLayout is another LinearLayout
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // Each tab takes its text width plus 60dp on each side, 120dp extra in all.
                    int expectedW = DensityUtil.dp2px(60.0F);

                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);

                        //Read the tab's text view, so that the tab
                        //can be sized to its text.
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");

                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab width equals the text width.
                        tabView.setPadding(0, 0, 0, 0);

                        int w = mTextView.getWidth();

                        // The width is still 0 when the text has not been laid out. measure(0, 0)
                        // passes unspecified specs, giving the text's natural width.
                        if (w == 0) {
                            mTextView.measure(0, 0);
                            w = mTextView.getMeasuredWidth();
                        }

                        //The tabs are children of a LinearLayout strip
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();

                        lp.width = w;
                        lp.leftMargin = expectedW;
                        lp.rightMargin = expectedW;
                        // Both variants also add a 2dp bottom margin.
                        lp.bottomMargin = DensityUtil.dp2px(2.0F);

                        tabView.setLayoutParams(lp);

                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same steps as adjustTabsWide, but with 8dp on each side, 16dp extra per tab.
     */
    public static void adjustTabsNarrow(final TabLayout tabLayout, Context context) {

        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                try {
                    //The first child of TabLayout is another LinearLayout
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int expectedW = DensityUtil.dp2px(8.0F);

                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);

                        //Read the tab's text view, so that the tab
                        //can be sized to its text.
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");

                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        int w = mTextView.getWidth();

                        if (w == 0) {
                            mTextView.measure(0, 0);
                            w = mTextView.getMeasuredWidth();
                        }

                        //The tabs are children of a LinearLayout strip
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();

                        lp.width = w;
                        lp.leftMargin = expectedW;
                        lp.rightMargin = expectedW;
                        lp.bottomMargin = DensityUtil.dp2px(2.0F);

                        tabView.setLayoutParams(lp);

                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
