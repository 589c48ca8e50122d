/*
 * A ProgressBar used as a page indicator. The selected color tints the progress drawable and the
 * unselected color tints the indeterminate drawable, both with SRC_IN, so only the drawable's
 * opaque shape takes the color.
 */
package cn.elrotia.common.pager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

import core.app.common.indicator.IndicatorController;

public class ProgressIndicatorController extends ProgressBar implements IndicatorController {

    // 值为1时表示不着色
    public
    @ColorInt
    int selectedColor = 1;
    public
    @ColorInt
    int unselectedColor = 1;

    public ProgressIndicatorController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run right after super(), so both colors still hold the sentinel 1
        // here and this call tints nothing. Colors take effect through the two setters.
        applyColors();
    }

    public final void applyColors() {
        if (selectedColor != 1) {
            getProgressDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        }
        if (unselectedColor != 1) {
            getIndeterminateDrawable().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public ProgressIndicatorController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyColors();
    }

    @Override
    public void setSelectedIndicatorColor(int color) {
        selectedColor = color;
        // The setter applies the filter directly and does not check for the sentinel.
        getProgressDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setUnselectedIndicatorColor(int color) {
        unselectedColor = color;
        getIndeterminateDrawable().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
    }
}
