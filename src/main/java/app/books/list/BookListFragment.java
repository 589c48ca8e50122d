/*
 * Shows the books of one category in a three-column RecyclerView, fed from a BookRepository with
 * pull-to-refresh and endless scrolling. The category number arrives through the arguments and is
 * read in onCreate; onViewCreated finds the views and resolves the category, onFirstVisible builds
 * the adapters, and each onVisible creates the repository and loads. The first page of a category
 * is cached under its key and served again for up to an hour, with one timestamp for all keys.
 * Further pages come from loadMore and are appended to the same books list that both adapters and
 * the click handlers read.
 */
package app.books.list;

import analytics.stats.agent.StatsAgent;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import media.image.loader.ImageLoader;
import app.book.api.BookRepository;
import app.common.widget.EndlessScrollListener;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.books.BookDetailActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the category number and onCreate reads it back.
     */
    public static final String ARG_BOOK_CATEGORY = "title";
    /**
     * Cache lifetime in milliseconds: 60 × 60 × 1000 = 3,600,000, one hour, compared against
     * lastLoadTime in loadCategory.
     */
    private static final int EXPIRATION_TIME = 3600000;
    public int categoryArg; // 用于匹配 值 与 int ID
    public int category; // 用于请求数据的 ID
    /**
     * Page of the last request: loadMore raises it before asking, restores it on an empty or
     * failed page, and a pull-to-refresh sets it back to 1.
     */
    public int page = 1;

    public PtrFrameLayout refreshLayout;
    public RecyclerView bookGrid;
    public RecyclerView bookList;
    public BookRepository repository;

    public boolean useListLayout;
    public LoadMoreAdapter<Book> listAdapter;
    public LoadMoreAdapter<Book> gridAdapter;
    public Disposable loadDisposable;
    public Disposable pageDisposable;

    /**
     * Keyed by the category as a decimal string, e.g. "3"; only first-page results from
     * loadObserver are stored here.
     */
    public Map<String, List<Book>> cache = new HashMap<>();
    /**
     * Single backing list for both adapters and both click handlers, which index into it by
     * adapter position.
     */
    public ArrayList<Book> books = new ArrayList<>();
    /**
     * One timestamp for every cache entry; a first-page load of any category renews the expiry of
     * all of them.
     */
    public long lastLoadTime = 0;


    @Override
    public boolean onFirstVisible() {
        // getItemCount and getItem read books directly, so this adapter reflects the list without
        // setItems.
        gridAdapter = new LoadMoreAdapter<Book>(R.layout.book_gallaery_item) {
            @Override
            public int getItemCount() {
                return books.size();
            }

            @Override
            public Book getItem(int position) {
                return books.get(position);
            }

            @Override
            public void bindItem(ViewHolder<Book> helper, int position) {
                Book book = helper.item;
                ImageLoader.with(BookListFragment.this)
                        .load(book.imgUrl)
                        .error(R.drawable.image_loading_failed)
                        .into((ImageView) helper.getView(R.id.book_cover));

                helper.setText(R.id.book_title, book.bookName);
            }
        };
        // Position is used as an index into books, so it must match the order the adapter shows.
        gridAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Book book = books.get(position);
                Intent intent = BookDetailActivity.getIntent(getContext(), book);
                startActivity(intent);

                trackBookView(String.valueOf(book.id));
            }
        });
        bookGrid.setAdapter(gridAdapter);

        // Unlike the grid adapter, this one gets its data only through setItems and reads each
        // item back with getItem.
        listAdapter = new LoadMoreAdapter<Book>(R.layout.book_library_item) {
            @Override
            public void onLoadingMoreBound(ViewHolder holder) {
                super.onLoadingMoreBound(holder);
            }

            @Override
            public void bindItem(ViewHolder<Book> helper, int position) {
                Book book = helper.getItem();

                ImageView cover = (ImageView) helper.getView(R.id.book_thumbnail);
                ImageLoader.with(BookListFragment.this)
                        .load(book.imgUrl)
                        .error(R.drawable.image_loading_failed)
                        .into(cover);
                helper.setText(R.id.book_title, book.bookName);
            }

            @Override
            public void startLoading() {
                super.startLoading();
            }

        };
        // The scroll listener sits only on bookList, so further pages load only while scrolling
        // that view.
        bookList.addOnScrollListener(new EndlessScrollListener(bookList) {
            @Override
            public void onLoadMore(int i1) {
                BookListFragment.this.loadMore();
            }

        });
        bookList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Book book = books.get(position);
                Intent intent = BookDetailActivity.getIntent(getContext(), book);
                startActivity(intent);
                trackBookView(String.valueOf(book.id));
            }
        });

        return super.onFirstVisible();
    }



    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Needs arguments set, as newInstance does; without the key categoryArg stays 0 and
        // resolveCategory leaves category at 0.
        if (bundle.containsKey(ARG_BOOK_CATEGORY))
            categoryArg = bundle.getInt(ARG_BOOK_CATEGORY);

        // 分类列表的布局问题
        useListLayout = getResources().getBoolean(R.bool.use_list_layout);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.book_list_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bookList = view.findViewById(R.id.list_view);
        bookGrid = view.findViewById(R.id.gallery_view);

        // Both views use three columns.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        bookGrid.setLayoutManager(manager);
        bookList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The spacing is set by the constants inside getItemOffsets.
        bookGrid.addItemDecoration(new BookItemDecoration(44));

        refreshLayout = view.findViewById(R.id.ptr_fresh_layout);
        // Must run after refreshLayout is assigned, since setupRefresh installs the handler on it.
        setupRefresh();

        // 先确定 category的值 和 page
        resolveCategory();

    }

    /**
     * 加载当前分类，缓存未过期时使用缓存
     * @param text 当前 category
     */
    public final void loadCategory(int text) {
        // Cache key, e.g. category 3 gives "3".
        String key = String.valueOf(text);
        List<Book> bookList = cache.get(key);
        // Fetches when the entry is missing, empty, or older than an hour; lastLoadTime starts at
        // 0, so the first call always fetches, because the current time minus 0 far exceeds
        // 3,600,000.
        if (bookList == null || bookList.isEmpty() || System.currentTimeMillis() - lastLoadTime > EXPIRATION_TIME) {
            // Without a network the spinner is stopped here, since no callback would stop it.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastHelper.showShort(getContext(), "网络错误，请检查您的网络！");
                if (refreshLayout.isRefreshing())
                    refreshLayout.refreshComplete();
                return;
            }
            // 失效 重新获取
            repository.loadBookList(String.valueOf(category), "1").subscribe(loadObserver);
        } else {
            // Copies the cached books into the shared list, so later appends by loadMore leave the
            // cached list as it was.
            books.clear();
            books.addAll(bookList);
            // Cached data goes to listAdapter when the resource is false and to gridAdapter when
            // it is true.
            if (!useListLayout) {
                listAdapter.setItems(books);
                listAdapter.notifyDataSetChanged();    // 使用新的数据
            } else {
                gridAdapter.setItems(books);
                gridAdapter.notifyDataSetChanged();
            }
            if (refreshLayout.isRefreshing())
                refreshLayout.refreshComplete();
        }
    }

    /**
     * One shared observer for every first-page load; each subscription replaces loadDisposable.
     */
    public HttpErrorObserver<List<Book>> loadObserver = new HttpErrorObserver<List<Book>>() {
        @Override
        public void onNext(List<Book> books1) {
            // A null context means the fragment is detached, so the result is dropped.
            if (getContext() == null) return;
            String key = String.valueOf(category);
            // An empty result keeps the current books and leaves cache and timestamp as they were,
            // so the next load fetches again.
            if (!books1.isEmpty()) {
                books.clear();
                // Notifies after clearing so the adapter drops the old rows before the new ones
                // are added.
                listAdapter.notifyDataSetChanged();

                books.addAll(books1);
                listAdapter.setItems(books);
                listAdapter.notifyDataSetChanged();

                // Caches the received list itself, not the shared books list that loadMore grows.
                cache.put(key, books1);
                lastLoadTime = System.currentTimeMillis();
            } else {
                ToastHelper.showShort(getContext(), R.string.search_no_results);
            }
            if (refreshLayout.isRefreshing())
                refreshLayout.refreshComplete();
        }
        @Override
        public void onError(Throwable error) {
            ToastHelper.showLong(getContext(), R.string.server_error);
            if (refreshLayout.isRefreshing())
                refreshLayout.refreshComplete();
        }

        @Override
        public void onSubscribe(Disposable v) {
            super.onSubscribe(v);
            // Kept so onDestroy can dispose the request still running.
            loadDisposable = v;
        }

        @Override
        public void onComplete() {
            // Also stops the spinner here, covering a stream that completes without an onNext.
            if (refreshLayout.isRefreshing())
                refreshLayout.refreshComplete();
        }
    };

    /**
     * 确定 具体的分类 和 对应页数
     */
    public final void resolveCategory() {
        // Values 1 to 5 set category to the same number and reset page to 1; any other value
        // leaves both as they were, category 0 and page 1 on a fresh instance.
        switch (categoryArg) {
            case 1:
                page = 1;
                category = 1;
                break;
            case 2:
                page = 1;
                category = 2;
                break;
            case 3:
                page = 1;
                category = 3;
                break;
            case 4:
                page = 1;
                category = 4;
                break;
            case 5:
                page = 1;
                category = 5;
                break;
            default:
                break;
        }

    }

    public final void loadMore() {
        // From page 1 this requests "2"; an empty or failed reply sets it back to 1, so the next
        // scroll retries page 2.
        page++;
        repository.loadBookList(String.valueOf(category), String.valueOf(page))
                .subscribe(new HttpErrorObserver<List<Book>>() {
                    @Override
                    public void onNext(List<Book> books1) {
                        if (getContext() == null) return;
                        if (!books1.isEmpty()) {

                            // Appends after the existing rows; the cached first page is a separate
                            // list and does not grow.
                            books.addAll(books1);
                            listAdapter.setItems(books);
                            listAdapter.notifyDataSetChanged();

                        } else {
                            page--;
                            ToastHelper.showShort(getContext(), R.string.load_more_no_results);
                        }
                        if (refreshLayout.isRefreshing())
                            refreshLayout.refreshComplete();
                    }
                    @Override
                    public void onError(Throwable error) {
                        // Undoes the increment so the failed page is asked for again on the next
                        // scroll.
                        page--;
                        ToastHelper.showLong(getContext(), R.string.server_error);
                        if (refreshLayout.isRefreshing())
                            refreshLayout.refreshComplete();
                    }
                    @Override
                    public void onSubscribe(Disposable v) {
                        super.onSubscribe(v);
                        // Only the latest next-page subscription is kept for disposal in
                        // onDestroy.
                        pageDisposable = v;
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }

    public final void setupRefresh() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // PtrDefaultHandler allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset so the next loadMore asks for page 2 again, matching the first page that
                // loadCategory shows.
                page = 1;
                loadCategory(category);
            }
        });
    }

    /**
     * Stores the category in the arguments that onCreate reads.
     */
    public static BookListFragment newInstance(int category) {
        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BOOK_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Runs on every visibility, and loadCategory serves the cache when it is still valid.
        startLoading();
    }

    public final void startLoading() {
        // loadCategory and loadMore both use this field, so startLoading must run before any load,
        // including one started by a pull.
        repository = new BookRepository();

        // When nothing is shown yet, the refresh header is started so the first load displays
        // progress.
        if (books.isEmpty()) {
            // 打开分类后首次加载
            refreshLayout.autoRefresh(false, 100);
        }
        loadCategory(category);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes the last tracked requests so their callbacks do not reach a destroyed fragment.
        if (loadDisposable != null)
            loadDisposable.dispose();

        if (pageDisposable != null)
            pageDisposable.dispose();
    }

    /**
     * Gives each grid cell a fixed bottom offset of 48 and side offsets of 40 pixels.
     */
    public class BookItemDecoration extends RecyclerView.ItemDecoration {

        public BookItemDecoration(int space) {}

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = 48;
            outRect.right = 40;
            outRect.left = 40;
        }
    }

    /**
     * Reports the same book id to two tracking services; the inner blocks let each map use the
     * name clicks.
     */
    public final void trackBookView(String bookId) {
        {
            HashMap<String, String> clicks = new HashMap<>();
            clicks.put("图书ID", bookId);
            StatsAgent.onEvent(this.getContext(), "book_detail", clicks);
        }

        {
            HashMap<String, Object> clicks = new HashMap<>();
            clicks.put("图书ID", bookId);
            EventTracker.getInstance().track(this.getContext(), "点击“图书”", clicks);
        }
    }

}
