/*
 * Click handler that behaves like the edit listener: on click it takes the row at the stored
 * position and opens DailyDetailActivity.startEdit with that row's diaryId and a slash range made
 * from its start and end times. The row is looked up at click time, not when the listener is
 * created.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.view.View;

import app.course.format.DateRangeFormatter;

public class DailyWeekAdapter$StartEditClickListener implements View.OnClickListener {
    public final DailyWeekAdapter adapter;
    public final int position;
    public DailyWeekAdapter$StartEditClickListener(DailyWeekAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DailyDetailActivity.startEdit(adapter.activity,
                adapter.getItem(position).diaryId,
                DateRangeFormatter.formatSlashRange(
                        adapter.getItem(position).startTime,
                        adapter.getItem(position).endTime));
    }
}
