/*
 * Shows a list of News items as rows with a title, a formatted time and an optional "new" badge.
 * The caller's list is held directly, so the caller refills it and then calls
 * notifyDataSetChanged. Each row's views are looked up once and kept in a ViewHolder stored as the
 * row's tag. getView parses the item's addtime with parseTime and uses the result both for the
 * time text and for the badge check.
 */
package app.news.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.access.AccountStore;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.news.News;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared parser for addtime strings in the "yyyy-MM-dd HH:mm:ss" form; parseTime depends on
     * it.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean showDeleteButton = false;
    private boolean showNewBadge = true;
    /**
     * Stored as given rather than copied, so the fragment's clear/addAll calls show up here after
     * notifyDataSetChanged.
     */
    private final List<News> news;

    /**
     * Defaults: no delete button, badge enabled.
     */
    public NewsListAdapter(Context context, @NonNull List<News> news) {
        this(context, news, false, true);
    }

    public NewsListAdapter(Context context, @NonNull List<News> news, boolean showDeleteButton, boolean showNewBadge) {
        this.context = context;
        this.news = news;
        this.showDeleteButton = showDeleteButton;
        this.showNewBadge = showNewBadge;
        AccountStore.getUserId();
        context.getResources().getBoolean(R.bool.enable_super_user);
    }

    /**
     * Returns epoch milliseconds, or 0 for a null or empty string or any parse failure. A 0 result
     * formats as the epoch and is never inside the badge window.
     */
    public long parseTime(String changeTime) {
        if (TextUtils.isEmpty(changeTime)) {
            return 0;
        }
        try {
            return DATE_FORMAT.parse(changeTime).getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public News getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final News item = news.get(position);
        ViewHolder holder = null;
        // Badge and delete button start hidden. Recycled rows keep whatever visibility their last
        // bind left, which is why the badge branch below sets it both ways.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.list_item_news, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.news_title);
            holder.timeView = convertView.findViewById(R.id.news_time);
            holder.newBadge = convertView.findViewById(R.id.news_badge_new);
            holder.newBadge.setVisibility(View.GONE);
            holder.deleteButton = convertView.findViewById(R.id.btn_delete);
            holder.deleteButton.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final long timeStamp = parseTime(item.addtime);
        // Display form has a two-digit year and no seconds.
        SimpleDateFormat titleFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
        String timeText = titleFormat.format(timeStamp);
        holder.timeView.setText(timeText);

        // The window is 3*24*3600*1000 = 259,200,000 ms, which fits in an int. An item added two
        // days ago is inside it and gets the badge. A timestamp of 0 gives a difference equal to
        // the current time and gets none. A future timestamp gives a negative difference and does
        // get the badge.
        if (showNewBadge && System.currentTimeMillis() - timeStamp < 3 * 24 * 3600 * 1000) {
            holder.newBadge.setVisibility(View.VISIBLE);
            // With the badge shown, the title gets two full-width spaces and a space in front of
            // it.
            holder.titleView.setText("\u3000\u3000 " + item.title);
        } else {
            holder.newBadge.setVisibility(View.GONE);
            holder.titleView.setText(item.title);
        }
        if (showDeleteButton) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(new DeleteClickListener(item));
        }
        return convertView;
    }

    /**
     * Cached on each row through setTag/getTag so that findViewById runs only when a row is
     * inflated.
     */
    private class ViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView newBadge;
        ImageButton deleteButton;

        ViewHolder() {
        }
    }

    private class DeleteClickListener implements View.OnClickListener {

        DeleteClickListener(News target) {
        }

        @Override
        public void onClick(View view) {
        }
    }

}
