/*
 * Lists study records in a ListView, each row showing a name, an alias, the course icon and the
 * record's date as yyyy-MM-dd HH:mm. The limit passed to the constructor only chooses between a
 * preview of at most three rows and the full list.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.course.result.CourseRecordHolder;
import cn.elrotia.learn1.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyRecordAdapter extends BaseAdapter {

    private Context context;
    private List<CourseRecordHolder> records;
    /**
     * Only zero versus non-zero matters here; the value is never used as a row count.
     */
    private int limit;

    public StudyRecordAdapter(Context context, List<CourseRecordHolder> records, int limit) {
        this.context = context;
        this.records = records;
        this.limit = limit;
    }

    @Override
    public int getCount() {
        // Example: with 5 records, limit 0 gives 3 rows and limit 7 gives 5; with 2 records, limit
        // 0 gives 2.
        if (limit == 0) {
            if (records.size() > 3) {
                return 3;
            }
            return records.size();
        } else {
            return records.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseRecordHolder record = records.get(position);
        StudyRecordViewHolder viewHolder;
        View view;

        // A new row stores its holder as the view tag, and recycled rows read it back so the four
        // views are looked up only once.
        if (convertView == null) {
            viewHolder = new StudyRecordViewHolder();
            view = View.inflate(context, R.layout.personal_center_my_study_record, null);

            viewHolder.iconView = view.findViewById(R.id.ivBanner);
            viewHolder.titleView = view.findViewById(R.id.tvTitle);
            viewHolder.subtitleView = view.findViewById(R.id.tvTeacher);
            viewHolder.dateView = view.findViewById(R.id.tvDate);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StudyRecordViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.titleView.setText(record.getName());
        viewHolder.subtitleView.setText(record.getAlias());
        // Icon loading is handed to the record's course, which receives the ImageView.
        record.getCourse().loadIcon(viewHolder.iconView);

        // Formats in the device's default time zone and locale, with a new formatter on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = record.getUserRecord().getDate();
        String studyTime = sdf.format(date);
        viewHolder.dateView.setText(studyTime);

        return view;
    }

    private class StudyRecordViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;
        TextView dateView;
    }
}
