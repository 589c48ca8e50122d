/*
 * ListView adapter for favourite books; each row shows the cover, title, category label and a
 * collect toggle. getView recycles rows through a BookViewHolder kept in the view tag. It binds a
 * new BookClickListener to the row's Book on every pass. A click logs analytics, then calls
 * collectBook or cancelBookCollect, which send the change through CollectionRepository using the
 * user id captured at construction. On success the Book's collected flag flips and
 * notifyDataSetChanged redraws the icon; on failure only a toast appears and the flag is
 * unchanged.
 */
package app.core.access;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ToastHelper;
import app.account.CollectionRepository;
import app.books.list.Book;
import app.network.HttpErrorObserver;
import media.image.loader.ImageLoader;

import cn.elrotia.learn1.R;


import java.util.List;

public class FavoriteBookAdapter extends BaseAdapter {

  /**
   * Kept as the caller's list, so getCount and getItem reflect the caller's changes after
   * notifyDataSetChanged.
   */
  public final List<Book> books;
  public Context context;
  /**
   * Read once in the constructor; a later change of account is not seen by this adapter.
   */
  public int userId;

  public FavoriteBookAdapter(Context context, @NonNull List<Book> books) {
    this.context = context;
    this.books = books;
    this.userId = AccountStore.getUserId();

  }

  @Override public int getCount() {
    return books.size();
  }

  @Override public Book getItem(int position) {
    return books.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    final Book book = getItem(position);
    BookViewHolder holder;
    // Inflation and view lookups happen only for a new row; recycled rows reuse the holder stored
    // in their tag.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.layout_book_item, null);
      holder = new BookViewHolder();
      holder.cover = convertView.findViewById(R.id.icon);
      holder.collectButton = convertView.findViewById(R.id.btn_collect);
      holder.nameText = convertView.findViewById(R.id.text_title);
      holder.categoryText = convertView.findViewById(R.id.text_category);
      convertView.setTag(holder);
    } else {
      holder = (BookViewHolder) convertView.getTag();
    }

    // The image load is skipped when the URL is null or empty.
    if (!TextUtils.isEmpty(book.imgUrl)) {
      ImageLoader.with(context).load(book.imgUrl).placeholder(R.drawable.image_placeholder).into(holder.cover);
    }

    // The icon is set on every bind because a recycled row still shows the previous book's icon.
    if (book.collected) {
      holder.collectButton.setImageResource(R.drawable.icon_btn_collected);
    } else {
      holder.collectButton.setImageResource(R.drawable.icon_btn_notcollect);
    }
    // A fresh listener on each bind makes a recycled button act on the current book, not the one
    // it showed before.
    holder.collectButton.setOnClickListener(new BookClickListener(book));

    holder.nameText.setText(book.bookName);
    // Types 1 to 5 each set a category label; any other type sets no text in this switch.
    switch (book.type) {
      case 1:
        holder.categoryText.setText("分类：英语");
        break;
      case 2:
        holder.categoryText.setText("分类：数学");
        break;
      case 3:
        holder.categoryText.setText("分类：政治");
        break;
      case 4:
        holder.categoryText.setText("分类：专业课");
        break;
      case 5:
        holder.categoryText.setText("分类：综合");
        break;
    }


    return convertView;
  }

  public class BookViewHolder {
    public ImageView cover;
    public ImageButton collectButton;
    public TextView nameText;
    public TextView categoryText;
  }

  public class BookClickListener implements View.OnClickListener {

    public Book book;

    public BookClickListener(Book book) {
      this.book = book;
    }

    @Override public void onClick(View v) {
      // The action is chosen from the flag at click time, so the same button alternates between
      // collect and uncollect.
      if (book.collected) {
        StatsAgent.onEvent(context, "favorites_book_uncollect");
        EventTracker.getInstance().track(context, "图书-收藏取消（收藏夹)");
        cancelBookCollect(book);
      } else {
        StatsAgent.onEvent(context, "favorites_book_collect");
        EventTracker.getInstance().track(context, "图书-收藏成功（收藏夹)");
        collectBook(book);
      }
    }
  }

  /**
   * Sends the user id and book id as strings under "COLLECT_BOOK". On success it shows a toast,
   * marks the book collected and refreshes the list; errors go to the base observer first, then a
   * failure toast.
   */
  public final void collectBook(final Book book) {
    CollectionRepository.getInstance()
        .addCollect(String.valueOf(userId), "COLLECT_BOOK", String.valueOf(book.id))
        .subscribe(new HttpErrorObserver<Object>() {

          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastHelper.showShort(context, R.string.collect_failed);
          }

          @Override public void onNext(Object o) {
            ToastHelper.showShort(context, R.string.collect_success);
            book.collected = true;
            FavoriteBookAdapter.this.notifyDataSetChanged();
          }
        });
  }

  /**
   * Mirrors collectBook with a remove request; only a successful response clears the flag and
   * refreshes the rows.
   */
  public final void cancelBookCollect(final Book book) {
    CollectionRepository.getInstance()
        .removeCollect(String.valueOf(userId), "COLLECT_BOOK", String.valueOf(book.id))
        .subscribe(new HttpErrorObserver<Object>() {

          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastHelper.showShort(context, R.string.cancel_collect_failed);
          }

          @Override public void onNext(Object o) {
            book.collected = false;
            FavoriteBookAdapter.this.notifyDataSetChanged();
            ToastHelper.showShort(context, R.string.cancel_collect_success);
            FavoriteBookAdapter.this.notifyDataSetChanged();
          }
        });
  }
}
