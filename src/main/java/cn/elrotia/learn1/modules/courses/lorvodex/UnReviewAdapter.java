/*
 * Binds each unreviewed diary to a row showing the student name and a date-range label. It wires
 * the row's review button to an UnReviewClickListener for that row's position.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.format.DateRangeFormatter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

/**
 * 未批阅
 */
public class UnReviewAdapter extends LoadMoreAdapter<LorvoDexService.UnReviews> {
    /**
     * Kept so UnReviewClickListener can start the review screen with it.
     */
    public final Context context;

    public UnReviewAdapter(LorvoDexChildView that, int layoutResId, final Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        holder.setOnClickListener(R.id.review_text_view, new UnReviewClickListener(this, position));
        holder.setText(R.id.student_name_text_view, getItem(position).userName);
        // The label wraps the slash-formatted range in parentheses, followed by 日报.
        holder.setText(R.id.diary_date_text_view, "(" + DateRangeFormatter
                .formatSlashRange(getItem(position).startTime, getItem(position).endTime) + "日报)");
    }
}
