/*
 * ListView adapter for favourite news items; each row shows the title, a formatted add time, an
 * optional "new" badge and a collect toggle. getView recycles rows through a NewsViewHolder and
 * binds a NewsClickListener to each item. A click logs analytics and calls collectNews or
 * cancelNewsCollect, which update the item's collected flag and redraw only after
 * CollectionRepository succeeds. The badge appears when showNewTag is set and the item was added
 * within the last 72 hours.
 */
package app.core.access;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ToastHelper;
import app.account.CollectionRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.news.News;


import java.text.SimpleDateFormat;
import java.util.List;

public class FavoriteNewsAdapter extends BaseAdapter {

  static {
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  }
  public final List<News> newsList;
  public Context context;

  /**
   * The one-argument constructor passes true as well, so only the three-argument form can turn the
   * badge off.
   */
  public boolean showNewTag = true;
  public int userId;

  public FavoriteNewsAdapter(Context context, @NonNull List<News> newsList) {
    this(context, newsList, true);
  }

  public FavoriteNewsAdapter(Context context, @NonNull List<News> newsList, boolean showNew) {
    this.context = context;
    this.newsList = newsList;
    this.showNewTag = showNew;
    // Read once here, like the book adapter; later account changes do not reach this instance.
    this.userId = AccountStore.getUserId();
  }

  @Override public int getCount() {
    return newsList.size();
  }

  @Override public News getItem(int position) {
    return newsList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    final News news = getItem(position);
    NewsViewHolder holder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.layout_new_item, null);
      holder = new NewsViewHolder();
      holder.titleText = convertView.findViewById(R.id.text_title);
      holder.dateText = convertView.findViewById(R.id.text_date);
      holder.newBadge = convertView.findViewById(R.id.badge_new);
      holder.collectButton = convertView.findViewById(R.id.btn_collect);
      // The badge starts hidden on inflation, and getView then sets its visibility for every item.
      holder.newBadge.setVisibility(View.GONE);
      convertView.setTag(holder);
    } else {
      holder = (NewsViewHolder) convertView.getTag();
    }

    // addtime is parsed as epoch milliseconds; a non-numeric string makes Long.valueOf throw
    // NumberFormatException. The date uses a two-digit year, e.g. "24-03-05 14:30".
    long timestamp = Long.valueOf(news.addtime);
    String date = new SimpleDateFormat("yy-MM-dd HH:mm").format(timestamp);
    holder.dateText.setText(date);

    // 72 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int. An item added 50 hours ago gets
    // the badge, and one added 80 hours ago does not.
    if (showNewTag && (System.currentTimeMillis() - timestamp < 72 * 60 * 60 * 1000)) {
      holder.newBadge.setVisibility(View.VISIBLE);
      // The title gets two ideographic spaces and a plain space in front, but only while the badge
      // is visible.
      holder.titleText.setText("\u3000\u3000 " + news.title);
    } else {
      holder.newBadge.setVisibility(View.GONE);
      holder.titleText.setText(news.title);
    }

    // The icon is reset on every bind because recycled rows keep the previous item's image.
    if (news.collected) {
      holder.collectButton.setImageResource(R.drawable.icon_btn_collected);
    } else {
      holder.collectButton.setImageResource(R.drawable.icon_btn_notcollect);
    }
    // A new listener per bind ties the recycled button to the current item.
    holder.collectButton.setOnClickListener(new NewsClickListener(news));
    return convertView;
  }

  public class NewsViewHolder {
    public TextView titleText;
    public TextView dateText;
    public ImageView newBadge;
    public ImageButton collectButton;
  }

  public class NewsClickListener implements View.OnClickListener {

    public News news;

    public NewsClickListener(News news) {
      this.news = news;
    }

    @Override public void onClick(View v) {
      if (news.collected) {
        StatsAgent.onEvent(context, "favorites_info_uncollect");
        EventTracker.getInstance().track(context, "完备资讯（收藏夹）-收藏取消");
        cancelNewsCollect(news);
      } else {
        StatsAgent.onEvent(context, "favorites_info_collect");
        EventTracker.getInstance().track(context, "完备资讯(收藏夹）-收藏成功");
        collectNews(news);
      }
    }
  }

  /**
   * Adds under "COLLECT_INFO" with the item id. Success shows a toast, sets the flag and
   * refreshes; an error only shows a toast after the base handler runs.
   */
  public final void collectNews(final News news) {
    CollectionRepository.getInstance()
        .addCollect(String.valueOf(userId), "COLLECT_INFO", news.id)
        .subscribe(new HttpErrorObserver<Object>() {

          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastHelper.showShort(context, R.string.collect_failed);
          }

          @Override public void onNext(Object o) {
            ToastHelper.showShort(context, R.string.collect_success);
            news.collected = true;
            FavoriteNewsAdapter.this.notifyDataSetChanged();
          }
        });
  }

  /**
   * Removes under "COLLECT_INFO"; the flag is cleared and the list refreshed only when the server
   * reports success.
   */
  public final void cancelNewsCollect(final News news) {
    CollectionRepository.getInstance()
        .removeCollect(String.valueOf(userId), "COLLECT_INFO", String.valueOf(news.id))
        .subscribe(new HttpErrorObserver<Object>() {

          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastHelper.showShort(context, R.string.cancel_collect_failed);
          }

          @Override public void onNext(Object o) {
            news.collected = false;
            FavoriteNewsAdapter.this.notifyDataSetChanged();
            ToastHelper.showShort(context, R.string.cancel_collect_success);
            FavoriteNewsAdapter.this.notifyDataSetChanged();
          }
        });
  }
}
