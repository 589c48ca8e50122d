/*
 * Binds each weekly diary entry into a list row. The row shows the date range and the study plan.
 * Whether a review text exists decides which of the review section and the view, edit and delete
 * buttons are visible. Click handlers carry the adapter and the row position into separate
 * listener classes.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import app.course.format.DateRangeFormatter;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

public class DailyWeekAdapter extends LoadMoreAdapter<LorvoDexService.DailyWeek> {
    public final MyDailyActivity activity;

    public DailyWeekAdapter(MyDailyActivity activity, int itemLayoutId) {
        super(itemLayoutId);
        this.activity = activity;
    }

    @Override
    public void bindItem(ViewHolder<LorvoDexService.DailyWeek> holder, int position) {
        // getItem(position) is read again for each field, so every value comes from the entry at
        // this position when the row is bound.
        String date = DateRangeFormatter.formatDotRange(getItem(position).startTime, getItem(position).endTime);
        holder.setText(R.id.txt_time, date);
        holder.setText(R.id.txt_plan, getItem(position).studyPlan);
        // a reviewed diary can only be viewed; an unreviewed one can be edited or deleted
        if (getItem(position).reviewContent != null) {
            holder.setText(R.id.txt_review, getItem(position).reviewContent);
            holder.setVisible(R.id.review_part, true);
            holder.setVisible(R.id.edit_diary, false);
            holder.setVisible(R.id.delete_diary, false);
            holder.setVisible(R.id.look_diary, true);

        } else {
            holder.setVisible(R.id.review_part, false);
            holder.setVisible(R.id.edit_diary, true);
            holder.setVisible(R.id.delete_diary, true);
            holder.setVisible(R.id.look_diary, false);
        }

        // All three listeners are attached on every bind, whatever the visibility of their
        // buttons, so a recycled row always holds handlers for its current position.
        holder.setOnClickListener(R.id.look_diary, new DailyWeekAdapter$EditClickListener(this, position));
        holder.setOnClickListener(R.id.edit_diary, new DailyWeekAdapter$StartEditClickListener(this, position));
        holder.setOnClickListener(R.id.delete_diary, new DailyWeekAdapter$DeleteClickListener(this, position));
    }
}
