/*
 * Click handler for a diary row's delete button: it keeps the adapter and row position, and on
 * click reads that row's diaryId and passes it with the position to MyDailyActivity.deleteDiary.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.view.View;

public class DailyWeekAdapter$DeleteClickListener implements View.OnClickListener {
    public final DailyWeekAdapter adapter;
    public final int position;
    public DailyWeekAdapter$DeleteClickListener(DailyWeekAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MyDailyActivity.deleteDiary(adapter.activity, adapter.getItem(position).diaryId, position);
    }
}
