package core.app.common.indicator;

import androidx.annotation.ColorInt;

/**
 * 翻页指示器: 选中与未选中页的颜色.
 */
public interface IndicatorController {

    void setSelectedIndicatorColor(@ColorInt int color);

    void setUnselectedIndicatorColor(@ColorInt int color);
}
