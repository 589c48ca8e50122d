package cn.elrotia.learn1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 日报自我评价的星级: 五颗星, 整颗选择; 不可编辑时只显示.
 */
public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
        setNumStars(5);
        setMax(5);
        setStepSize(1f);
    }

    /** 选中的星数, 0 为未评价 */
    public int getSelectRatingBar() {
        return Math.round(getRating());
    }

    public void setSelectRatingBar(Integer level) {
        setRating(level == null ? 0 : level);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setIsIndicator(!enabled);
    }
}
