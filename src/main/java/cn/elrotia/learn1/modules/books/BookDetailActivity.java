/*
 * Shows one book's cover, name and chapter list, and opens the reading screen for a tapped
 * chapter. Callers build the launch intent with the static getIntent, and initData reads its
 * extras back under the same keys, so the two must change together. onCreate looks up the views
 * before filling them. initData writes the cover and name, and loadChapters fills the count and
 * the list once the repository's chapter stream delivers.
 */
package cn.elrotia.learn1.modules.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.book.api.BookRepository;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.books.list.Book;
import app.books.list.Chapter;
import media.image.loader.ImageLoader;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import java.util.List;

public class BookDetailActivity extends NavSlideQuiteBaseActivity {

    /**
     * Falls back to -1 when the launching intent carried no id extra.
     */
    public int bookId;
    public String bookName, imgUrl;

    public ImageView coverImage;
    public TextView chapterCountText, nameText;
    public RecyclerView chapterList;

    public LoadMoreAdapter<Chapter> chapterAdapter;

    /**
     * Overloads the inherited no-argument getIntent; initData calls that inherited one to read
     * these extras back.
     */
    public static Intent getIntent(Context context, Book book) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("id", book.id);
        intent.putExtra("bookname", book.bookName);
        intent.putExtra("img", book.imgUrl);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackEnabled(true);

        // Must run before initData, which writes into the views found here.
        initView();
        initData();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_book_detail;
    }

    public final void initView() {
        coverImage = findViewById(R.id.book_cover);
        chapterCountText = findViewById(R.id.book_catalog_count);
        nameText = findViewById(R.id.book_name);
        chapterList = findViewById(R.id.chapter_list);
    }

    public final void initData() {
        bookId = getIntent().getIntExtra("id", -1);
        bookName = getIntent().getStringExtra("bookname");
        imgUrl = getIntent().getStringExtra("img");

        ImageLoader.with(this).load(imgUrl).into(coverImage);
        nameText.setText(bookName);

        loadChapters();
    }

    public final void loadChapters() {
        BookRepository api = new BookRepository();
        api.loadChapters(bookId).subscribe(new HttpErrorObserver<List<Chapter>>() {

            @Override
            public void onNext(List<Chapter> data) {
                // On a null or empty result the user gets a toast, and the count text and list are
                // left untouched with no adapter attached.
                if (data == null || data.isEmpty()) {
                    ToastHelper.showShort(getApplicationContext(), R.string.book_no_chapter);
                    return;
                }

                // For a 12-chapter book this shows 共12章.
                chapterCountText.setText("共" + data.size() + "章");
                chapterList.setLayoutManager(new LinearLayoutManager(BookDetailActivity.this));
                // The layout manager and adapter are created anew on each non-empty delivery,
                // replacing any earlier ones.
                chapterAdapter = new LoadMoreAdapter<Chapter>(R.layout.item_chapter) {

                    @Override
                    public void bindItem(ViewHolder<Chapter> holder, int position) {
                        Chapter chapter = holder.getItem();
                        holder.setText(R.id.chapter_name, chapter.chapterName);
                    }
                };
                chapterAdapter.setItems(data);
                chapterList.setAdapter(chapterAdapter);

                chapterAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Passes this screen's book id and name together with the tapped chapter's
                        // id, which is looked up through the adapter by position.
                        BookDetailActivity.this.startActivity(BookContentActivity.getIntentFromChapter(BookDetailActivity.this, bookId, bookName, chapterAdapter.getItem(position).id));
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                ToastHelper.showShort(getApplicationContext(), R.string.error_service);
                // The toast is shown first, then the base observer receives the error for its own
                // handling.
                super.onError(t);
            }

        });
    }

}
