/*
 * A LinearLayout that shows page dots: for each of the first dotCount entries in dots it picks a
 * highlighted or a dimmed dot drawable, depending on whether the index is the selected position,
 * and may tint that drawable. Both color setters store the color and then re-render through
 * selectPosition with the stored position, so the colors and the selection stay in step. The
 * context field and the dots list must be filled, with at least dotCount views, before
 * selectPosition runs.
 */
package cn.elrotia.common.pager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.res.ColorResources;
import app.res.DrawableResources;
import core.app.common.indicator.IndicatorController;

import java.util.List;

public class DefaultIndicatorController extends LinearLayout implements IndicatorController {

    public int dotCount;

    public int selectedPosition;

    // 值为1时表示不着色
    @ColorInt
    public int selectedColor = 1;
    @ColorInt
    public int unselectedColor = 1;

    public Context context;
    public List<ImageView> dots;

    public DefaultIndicatorController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public DefaultIndicatorController(Context context, @Nullable AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle, 0);
    }

    /**
     * Takes its defaults from color resources and does not read the attribute arguments. Because
     * these defaults replace the sentinel, both dot states are tinted unless a caller later passes
     * 1.
     */
    public final void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //默认选中时白色，没选中时透明
        this.unselectedColor = ContextCompat.getColor(getContext(), ColorResources.transparent);
        this.selectedColor = ContextCompat.getColor(getContext(), ColorResources.white);
    }

    @Override
    public void setSelectedIndicatorColor(@ColorInt int color) {
        this.selectedColor = color;
        // Re-renders at the current position so the new color shows at once.
        selectPosition(selectedPosition);
    }

    @Override
    public void setUnselectedIndicatorColor(@ColorInt int color) {
        this.unselectedColor = color;
        selectPosition(selectedPosition);
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < dotCount; i++) {
            // With dotCount 3 and position 1, dot 1 gets the white drawable and dots 0 and 2 get
            // the grey one. A position outside 0..dotCount-1 leaves every dot grey.
            int drawableId = (i == position) ? DrawableResources.indicator_dot_white : DrawableResources.indicator_dot_grey;
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            if (selectedColor != 1 && i == position) {
                // mutate() gives this drawable its own state, so the color filter does not spread
                // to other drawables loaded from the same resource.
                drawable.mutate().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
            }
            if (unselectedColor != 1 && i != position) {
                drawable.mutate().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            }
            dots.get(i).setImageDrawable(drawable);
        }

    }

}
