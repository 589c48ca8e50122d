package cn.elrotia.learn1.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elrotia.learn1.R;

/** A tab: its title, with an indicator line under it while the tab is selected. */
public class CommonTabView extends LinearLayout {
    public final TextView titleView;
    public final View indicatorView;
    public int indicatorVisibility = VISIBLE;

    public CommonTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        indicatorView = new View(context);
        indicatorView.setBackgroundResource(R.color.primary);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setSelected(false);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** VISIBLE shows the line under the selected tab; GONE or INVISIBLE never shows it. */
    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        indicatorView.setVisibility(isSelected() ? visibility : INVISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        indicatorView.setVisibility(selected ? indicatorVisibility : INVISIBLE);
    }

    public void setTitleBackground(int drawableRes) {
        titleView.setBackgroundResource(drawableRes);
    }

    /** The style of tabs drawn as buttons: the background marks the selected tab, no line. */
    public void applyAlternateStyle() {
        setIndicatorVisibility(GONE);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitleTextColor(ColorStateList colors) {
        titleView.setTextColor(colors);
    }
}
