/*
 * Lists study books in one of two modes chosen by the from extra, which defaults to FROM_KAOYAN.
 * In that mode a tab indicator drives a ViewPager of five BookListFragment pages, one per subject
 * id, and a favorites menu item is offered. In FROM_CY mode a pull-to-refresh, three-column grid
 * shows books fetched page by page through BookRepository. initView reads the mode before initData
 * uses it, and the grid's refresh, scroll and adapter callbacks lead either to loadBooksPage for
 * page 1 or to requestNextPage for later pages. Both result observers write into the shared books
 * list and adapter, and onDestroy disposes their subscriptions.
 */
package cn.elrotia.learn1.modules.books;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.analytics.EventTracker;
import app.book.api.BookRepository;
import app.books.list.Book;
import app.books.list.BookListFragment;
import app.common.widget.EndlessScrollListener;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import media.image.loader.ImageLoader;
import app.network.HttpErrorObserver;
import app.ui.dialog.DeviceUtils;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.account.CollectionsActivity;
import cn.elrotia.learn1.widget.Indicator;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考研书库
 *
 */
public class BooksActivity extends NavSlideQuiteBaseActivity {

    /**
     * Mode values read from the from extra; any other value skips both branches in initView and
     * initData.
     */
    public static final int FROM_KAOYAN = 1;
    public static final int FROM_CY = 2;

    public Indicator tabIndicator; // 考研书库的布局
    public ViewPager viewPager;

    public PtrFrameLayout refreshLayout; // 创业书库的布局界面
    public RecyclerView bookList;

    public BookRepository bookApi;
    /**
     * Starts at 3, the id of the first tab, and serves as the cache key in booksObserver.
     */
    public int subjectId = 3;
    /**
     * Titles and ids are paired by index, so position 0 is 政治 with id 3; both lists must keep the
     * same order and length.
     */
    public List<String> tabTitles = Arrays.asList("政治", "英语", "数学", "专业课", "综合");
    public List<Integer> tabIds = Arrays.asList(3, 1, 2, 4, 5);
    public ArrayList<Book> books = new ArrayList<>();
    /**
     * Number of the last grid page loaded; pull-to-refresh resets it to 1, and it is stepped back
     * when a next-page request fails or returns nothing.
     */
    public int page = 1;

    public long lastRefreshTime;
    public LoadMoreAdapter<Book> bookAdapter;
    /**
     * Keyed by the string form of subjectId and holding the latest non-empty first-page result.
     */
    public Map<String, List<Book>> booksCache = new HashMap<>();
    /**
     * Hold the subscriptions of the latest first-page and next-page requests so onDestroy can
     * dispose them; each new subscription overwrites the previous handle.
     */
    public Disposable listDisposable;
    public Disposable pageDisposable;

    public List<Fragment> fragments = new ArrayList<>();
    public FragmentPagerAdapter pagerAdapter;

    public int from;

    /**
     * CLEAR_TOP finishes any activities above an existing instance of this screen in the task, so
     * returning here does not stack them.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, BooksActivity.class);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackEnabled(true);

        initView();
        initData();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_books;
    }

    public void initView() {
        // The mode is read here rather than in initData because the view setup below already
        // branches on it.
        this.from = getIntent().getIntExtra("from", FROM_KAOYAN);
        tabIndicator = findViewById(R.id.tab_indicator);
        refreshLayout = findViewById(R.id.refresh_layout);
        bookList = findViewById(R.id.book_list);
        // Three books per row; this is set in both modes even though the grid is shown only in
        // FROM_CY.
        bookList.setLayoutManager(new GridLayoutManager(this, 3));
        viewPager = findViewById(R.id.viewpager);

        if (from == FROM_KAOYAN) {
            tabIndicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            refreshLayout.setVisibility(View.GONE);
            bookList.setVisibility(View.GONE);
        } else if (from == FROM_CY) {
            tabIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            bookAdapter = new LoadMoreAdapter<Book>(R.layout.item_book_grid) {

                @Override
                public void startLoading() {
                    super.startLoading();
                    BooksActivity.this.requestNextPage();
                }

                @Override
                public void onLoadingMoreBound(ViewHolder holder) {
                    super.onLoadingMoreBound(holder);
                }

                @Override
                public void bindItem(ViewHolder<Book> holder, int position) {
                    Book book = holder.getItem();
                    ImageView imageView = (ImageView) holder.getView(R.id.book_img);

                    ImageLoader.with(BooksActivity.this).load(book.imgUrl).placeholder(R.drawable.bg_book).into(imageView);
                    holder.setText(R.id.book_name, book.bookName);
                }
            };
            bookList.setAdapter(bookAdapter);

            bookAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads from the activity's own books list, which both observers hand to the
                    // adapter, so positions line up.
                    Book book = books.get(position);
                    BooksActivity.this.startActivity(BookDetailActivity.getIntent(BooksActivity.this, book));
                }
            });
            bookList.addOnScrollListener(new EndlessScrollListener(bookList) {
                @Override
                public void onLoadMore(int pageNum) {
                    BooksActivity.this.requestNextPage();
                }
            });

            setupRefresh();
        }
    }


    public void initData() {
        // Counts visits per signed-in user: a user id of -1 skips the counter, otherwise the value
        // stored under the mode's key goes up by one.
        int userId = AccountStore.getUserId();
        if (from == FROM_KAOYAN) {
            if (userId != -1) {
                AccountStore.putInt(userId, "考研书库", AccountStore.getInt(userId, "考研书库") + 1);
            }
            setTitle(R.string.kaoyan_books);

            // One fragment per subject id, in tab order, so pager position i matches tabTitles
            // position i.
            for (Integer tabId : tabIds) {
                BookListFragment fragment = BookListFragment.newInstance(tabId);
                fragments.add(fragment);
            }
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };

            if (DeviceUtils.isTablet(this)) {
                tabIndicator.setPaintColor("#F7F7F7");
                tabIndicator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_pressed_color));
                // On tablets the indicator is 102 pixels tall with larger text and tab widths;
                // phones keep the layout height and get smaller values.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 102);
                tabIndicator.setLayoutParams(params);
                tabIndicator.setTextSize(14);
                tabIndicator.setTextViewWidth(72);
            } else {
                tabIndicator.setTextSize(12);
                tabIndicator.setTextViewWidth(60);
            }
            tabIndicator.setVisibleTabCount(5);
            tabIndicator.setTabItemTitles(tabTitles);
            viewPager.setAdapter(pagerAdapter);
            // With five fragments the limit is 4, so every page stays alive while swiping between
            // tabs.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
            tabIndicator.setupWithViewPager(viewPager, 0);
            tabIndicator.setCheckedPosition(0);
        } else if (from == FROM_CY) {
            if (userId != -1) {
                AccountStore.putInt(userId, "创业书库", AccountStore.getInt(userId, "创业书库") + 1);
            }
            setTitle(R.string.cy_books);
            bookApi = new BookRepository();
            // books is empty on first creation, so the refresh header is shown automatically while
            // the first page loads below.
            if (books.isEmpty()) {
                refreshLayout.autoRefresh(false, 100);
            }
            loadBooksPage();
        }

        // Runs in both modes and attaches the listener to the indicator even when FROM_CY has
        // hidden it.
        setupTabListener();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The favorites menu exists only in FROM_KAOYAN mode; returning true shows whatever was
        // inflated, which is nothing in the other mode.
        if (from == FROM_KAOYAN) {
            this.getMenuInflater().inflate(R.menu.menu_collection, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // applyLogin is consulted only for the favorites item; when it returns false the tap falls
        // through to the base handling.
        if (itemId == R.id.action_favorites && MyApplication.getApp().applyLogin(this)) {
            StatsAgent.onEvent(this, "book_favorites");
            EventTracker.getInstance().track(this,"点击“收藏夹”");
            CollectionsActivity.start(this, 2);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.listDisposable != null) {
            this.listDisposable.dispose();
        }
        if (this.pageDisposable != null) {
            this.pageDisposable.dispose();
        }
    }

    public final void requestNextPage() {
        // The page is advanced before the request so the query asks for the next page; for example
        // page 1 becomes 2, and an empty reply or error returns it to 1 so the next attempt asks
        // for page 2 again.
        page++;
        if (from == FROM_CY) {
            bookApi.loadInnovateBooks(String.valueOf(page)).subscribe(new HttpErrorObserver<List<Book>>() {
                @Override
                public void onNext(List<Book> books) {
                    if (!books.isEmpty()) {
                        BooksActivity.this.books.addAll(books);
                        // The adapter is given the whole accumulated list each time, not just the
                        // new books.
                        bookAdapter.setItems(BooksActivity.this.books);
                        bookAdapter.notifyDataSetChanged();
                    } else {
                        page--;
                        ToastHelper.showShort(getApplicationContext(), R.string.there_is_nothing);
                    }

                    // A next-page response also ends any refresh still in progress, whether it
                    // brought books or not.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.refreshComplete();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    pageDisposable = d;
                }

                @Override
                public void onError(Throwable t) {
                    page--;
                    ToastHelper.showLong(getBaseContext(), R.string.error_service);

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.refreshComplete();
                    }
                }

            });
        }
    }

    public final void loadBooksPage() {
        // Without a network the request is skipped, and any running refresh header is closed so it
        // is not left showing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.showShort(getApplicationContext(), "网络错误，请检查您的网络！");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            return;
        }

        // Always asks for page 1, while later pages go through requestNextPage; both modes share
        // booksObserver.
        if (from == FROM_KAOYAN) {
            bookApi.loadBookList(String.valueOf(subjectId), "1").subscribe(booksObserver);
        } else if (from == FROM_CY) {
            bookApi.loadInnovateBooks("1").subscribe(booksObserver);
        }

    }

    public final void setupTabListener() {
        // Each tab selection is reported to both analytics services, with the tab's title under
        // the same key.
        tabIndicator.setOnPageChangeListener(new Indicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("科目名称", tabTitles.get(position));
                StatsAgent.onEvent(getApplicationContext(), "book_indicator", eventMap);
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("科目名称", tabTitles.get(position));
                EventTracker.getInstance().track(getApplicationContext(),"点击或滑动“科目导航”",trackMap);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void setupRefresh() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the library's default check says the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page to 1 keeps requestNextPage in step with the freshly loaded first
                // page.
                page = 1;
                loadBooksPage();
            }
        });
    }


    /**
     * A single observer instance serves every first-page request, so its disposable handle and
     * callbacks belong to the most recent subscription.
     */
    public HttpErrorObserver<List<Book>> booksObserver = new HttpErrorObserver<List<Book>>() {

        @Override
        public void onNext(List<Book> data) {
            String cacheKey = String.valueOf(subjectId);

            if (!data.isEmpty()) {
                // A non-empty first page replaces the list: it is cleared and the adapter
                // notified, then refilled, so pages added earlier by requestNextPage are dropped.
                books.clear();
                bookAdapter.notifyDataSetChanged();

                books.addAll(data);
                bookAdapter.setItems(books);
                bookAdapter.notifyDataSetChanged();

                booksCache.put(cacheKey, data);
                lastRefreshTime = System.currentTimeMillis();
            } else {
                // On an empty result the previous list stays on screen, and the refresh header is
                // closed by onComplete rather than here.
                ToastHelper.showShort(getApplicationContext(), R.string.error_data_null);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            listDisposable = disposable;
        }

        @Override
        public void onError(Throwable t) {
            // An error ends the stream without onComplete, so the refresh header is closed here as
            // well.
            ToastHelper.showLong(getBaseContext(), R.string.error_service);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
        }


        @Override
        public void onComplete() {
            // 刷新结束
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
        }

    };

}
