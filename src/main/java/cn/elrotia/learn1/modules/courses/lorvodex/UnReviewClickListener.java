/*
 * Opens the review screen for the diary at a fixed adapter position, passing its diaryId and the
 * same slash-formatted date range the row shows. The position is captured at bind time, and the
 * item is read from the adapter again on each click.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.view.View;

import app.course.format.DateRangeFormatter;

import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

public class UnReviewClickListener implements View.OnClickListener {
    public final UnReviewAdapter adapter;
    public final int position;

    public UnReviewClickListener(UnReviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DailyReviewActivity.startAdd(adapter.context,
                adapter.getItem(position).diaryId,
                DateRangeFormatter.formatSlashRange(adapter.getItem(position).startTime,
                        adapter.getItem(position).endTime));
    }

}
