/*
 * Shows the user's collected books or collected news items, chosen by the "title" argument, and
 * reloads them each time the fragment becomes visible. onCreate reads the argument and the tablet
 * flag. onViewCreated binds the views, builds the list adapters and maps the title to collectType.
 * onFirstVisible adds a three-column book grid for books on tablets. loadList and the pull
 * handlers call loadData, which subscribes bookObserver or newsObserver; their callbacks replace
 * the shared books or news list and close any running refresh indicator. Each grid item has a
 * toggle that adds or removes the book through the same repository.
 */
package app.core.access;

import analytics.stats.agent.StatsAgent;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import media.image.loader.ImageLoader;
import app.books.list.Book;
import app.account.CollectionRepository;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.modules.books.BookContentActivity;
import cn.elrotia.learn1.modules.news.News;
import cn.elrotia.learn1.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragment {

    private static final String ARGUMENT_TITLE = "title";
    /**
     * Either "COLLECT_BOOK" or "COLLECT_INFO", copied from title in applyCollectType. It picks the
     * adapter, observer, request and click behaviour, and it is sent to the server as the
     * collection type.
     */
    public String collectType;

    public String title;
    /**
     * Read from AccountStore in loadList and sent as a decimal string with every request,
     * including the add and remove requests.
     */
    public int userId;
    public PtrFrameLayout listRefresh;
    public LoadMoreListView listView;
    public PtrFrameLayout gridRefresh;
    public RecyclerView gridView;
    public CollectionRepository collectApi;
    /**
     * Shared by both observers: each onSubscribe stores its new subscription here, replacing the
     * previous one, and onDestroy disposes whatever is stored at that point.
     */
    public Disposable disposable;
    /**
     * Read once in onCreate from a boolean resource. Together with COLLECT_BOOK it switches the
     * book view from the list to the grid.
     */
    public boolean isTablet;
    /**
     * Owned by the fragment and handed to bookAdapter and, on tablets, to bookGridAdapter. onNext
     * therefore updates it in place and then notifies the adapters, rather than creating a new
     * list.
     */
    public ArrayList<Book> books = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public FavoriteBookAdapter bookAdapter;
    public FavoriteNewsAdapter newsAdapter;
    public LoadMoreAdapter<Book> bookGridAdapter;

    /**
     * Receives the collected-books result. Each of onNext, onError and onComplete ends the refresh
     * on both pull containers, since either container may be the one that is showing.
     */
    public HttpErrorObserver<List<Book>> bookObserver = new HttpErrorObserver<List<Book>>() {
        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            disposable = d;
        }

        @Override
        public void onError(Throwable error) {
            ToastHelper.showLong(getContext(), R.string.load_failed);
            listView.setHasMore(true);
            if (listRefresh.isRefreshing()) {
                listRefresh.refreshComplete();
            }

            if (gridRefresh.isRefreshing()) {
                gridRefresh.refreshComplete();
            }
        }

        @Override
        public void onComplete() {
            if (listRefresh.isRefreshing()) {
                listRefresh.refreshComplete();
            }

            if (gridRefresh.isRefreshing()) {
                gridRefresh.refreshComplete();
            }
        }

        @Override
        public void onNext(List<Book> books) {
            // A non-empty result replaces the contents. For example, 3 books clear the list and
            // notify, then all 3 are added and the adapter is notified again. On tablets the grid
            // is then pointed at the same list and redrawn.
            if (!books.isEmpty()) {
                FavoritesFragment.this.books.clear();
                bookAdapter.notifyDataSetChanged();
                FavoritesFragment.this.books.addAll(books);
                bookAdapter.notifyDataSetChanged();
                if (isTablet) {
                    bookGridAdapter.setItems(FavoritesFragment.this.books);
                    bookGridAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty result still clears the old books so that removed items disappear, and
                // then shows the short empty toast.
                FavoritesFragment.this.books.clear();
                bookAdapter.notifyDataSetChanged();
                if (isTablet) {
                    bookGridAdapter.setItems(FavoritesFragment.this.books);
                    bookGridAdapter.notifyDataSetChanged();
                }
                ToastHelper.showShort(getContext(), R.string.empty);
            }

            // Closed here as well, guarded by isRefreshing, so whichever of onNext and onComplete
            // runs first ends the indicator and the other does nothing.
            if (listRefresh.isRefreshing()) {
                listRefresh.refreshComplete();
            }

            if (gridRefresh.isRefreshing()) {
                gridRefresh.refreshComplete();
            }
        }
    };

    /**
     * Same pattern as bookObserver but for news, touching only the list container because news is
     * never shown in the grid.
     */
    public HttpErrorObserver<List<News>> newsObserver = new HttpErrorObserver<List<News>>() {
        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            disposable = d;
        }

        @Override
        public void onError(Throwable error) {
            ToastHelper.showLong(getContext(), R.string.load_failed);
            if (listRefresh.isRefreshing()) {
                listRefresh.refreshComplete();
            }
        }

        @Override
        public void onComplete() {
            if (listRefresh.isRefreshing()) {
                listRefresh.refreshComplete();
            }
        }

        @Override
        public void onNext(List<News> news) {
            // Same replacement as for books: 5 items clear the shared news list and then all 5 are
            // added. An empty result clears the list and shows the empty toast.
            if (!news.isEmpty()) {
                FavoritesFragment.this.news.clear();
                newsAdapter.notifyDataSetChanged();
                FavoritesFragment.this.news.addAll(news);
                newsAdapter.notifyDataSetChanged();
            } else {
                FavoritesFragment.this.news.clear();
                newsAdapter.notifyDataSetChanged();
                ToastHelper.showShort(getContext(), R.string.empty);
            }

            if (listRefresh.isRefreshing()) {
                listRefresh.refreshComplete();
            }
        }
    };

    @Override
    public boolean onFirstVisible() {
        // The grid adapter is built only for the tablet book view. In every other case
        // bookGridAdapter stays null and the grid gets no adapter.
        if (isTablet && collectType.equals("COLLECT_BOOK")) {
            bookGridAdapter = new LoadMoreAdapter<Book>(R.layout.book_grid_item) {
                @Override
                public void bindItem(final ViewHolder<Book> viewHolder, int position) {
                    final Book book = viewHolder.item;
                    // The request is tied to this fragment, and a default drawable shows in the
                    // cover image until the image arrives.
                    ImageLoader.with(FavoritesFragment.this).load(book.imgUrl).placeholder(R.drawable.book_default).into((ImageView) viewHolder.getView(R.id.cover));
                    // Book types 1 to 5 each append a fixed bracketed suffix to the name. Any
                    // other type leaves the suffix empty.
                    String tip = "";
                    int type = book.type;
                    switch (type) {
                        case 1:
                            tip = "(英语)";
                            break;
                        case 2:
                            tip = "(数学)";
                            break;
                        case 3:
                            tip = "(政治)";
                            break;
                        case 4:
                            tip = "(专业课)";
                            break;
                        case 5:
                            tip = "(综合)";
                            break;
                    }

                    // The span runs from the end of the name to the end of the text, so only the
                    // suffix is styled. A 6-character name plus a 4-character suffix styles
                    // indices 6 to 10; with no suffix the span is empty (6 to 6).
                    SpannableString spannableString = new SpannableString(book.bookName + tip);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.primary_small_text),
                            book.bookName.length(), spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView title = (TextView) viewHolder.getView(R.id.title);
                    title.setText(spannableString, TextView.BufferType.SPANNABLE);
                    // The read button doubles as the collect toggle, and its icon reflects
                    // book.collected at bind time.
                    viewHolder.setVisible(R.id.read, true);

                    if (book.collected) {
                        viewHolder.setImageResource(R.id.read, R.drawable.ic_collect);
                    } else {
                        viewHolder.setImageResource(R.id.read, R.drawable.ic_uncollect);
                    }
                    viewHolder.setOnClickListener(R.id.read, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The icon flips at once, but book.collected changes only when the
                            // request succeeds. The rebind that follows success then redraws the
                            // icon from the flag.
                            if (book.collected) {
                                viewHolder.setImageResource(R.id.read, R.drawable.ic_uncollect);
                                uncollectBook(book);
                            } else {
                                viewHolder.setImageResource(R.id.read, R.drawable.ic_collect);
                                collectBook(book);
                            }
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    // Count and items come straight from the fragment's books list, the same list
                    // bookObserver fills and passes to setItems.
                    return books.size();
                }

                @Override
                public Book getItem(int position) {
                    return books.get(position);
                }
            };
            bookGridAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Records the click with both analytics services, then opens
                    // BookContentActivity for the book at that position.
                    StatsAgent.onEvent(getActivity(), "favorites_book");
                    EventTracker.getInstance().track(getActivity(), "点击“图书详情-返回”（收藏夹)");
                    Book book = books.get(position);
                    startActivity(BookContentActivity.getIntent(getContext(), book, 1));
                }
            });
            gridView.setAdapter(bookGridAdapter);
        }
        return super.onFirstVisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads on every call, so the favorites are fetched again each time the fragment becomes
        // visible.
        loadList();
    }

    /**
     * Refreshes userId and the repository and shows the refresh indicator on the container in use.
     * It then starts loadData and installs the list click handler; each call replaces the handler
     * set by the previous one.
     */
    public final void loadList() {
        userId = AccountStore.getUserId();
        collectApi = CollectionRepository.getInstance();
        // After 200 ms, autoRefresh runs on the grid container for tablet books and on the list
        // container otherwise, matching the visibility set in applyCollectType.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // show the refresh indicator shortly after loading starts.
                if (isTablet && collectType.equals("COLLECT_BOOK")) {
                    gridRefresh.autoRefresh(false, 100);
                } else {
                    listRefresh.autoRefresh(false, 100);
                }
            }
        }, 200);
        loadData();

        // News items are taken from the list's adapter and skipped when null. Books are looked up
        // by position in the books list, which backs bookAdapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (collectType.equals("COLLECT_INFO")) {
                    StatsAgent.onEvent(getActivity(), "favorites_info");
                    EventTracker.getInstance().track(getActivity(), "点击“资讯内容”");
                    News news = (News) adapterView.getItemAtPosition(position);
                    if (news == null) {
                        return;
                    }
                    Intent intent = BaseWebActivity.getIntent(getContext(), news, 11, null);
                    startActivity(intent);
                } else {
                    StatsAgent.onEvent(getActivity(), "favorites_book");
                    EventTracker.getInstance().track(getActivity(), "点击“图书详情-返回”（收藏夹)");
                    Book book = books.get(position);
                    startActivity(BookContentActivity.getIntent(getContext(), book, 1));
                }
            }
        });
    }

    /**
     * Maps title to collectType. On tablets the book view swaps visibility so the grid shows and
     * the list is gone. A title that matches neither case leaves collectType unchanged.
     */
    public final void applyCollectType() {
        switch (title) {
            case "COLLECT_BOOK":
                collectType = "COLLECT_BOOK";
                if (isTablet) {
                    gridRefresh.setVisibility(View.VISIBLE);
                    listRefresh.setVisibility(View.GONE);
                }
                break;
            case "COLLECT_INFO":
                collectType = "COLLECT_INFO";
                break;
        }
    }

    /**
     * Does nothing without a network connection. Otherwise it sets the list adapter for the
     * current type, so the list shows the kind being loaded, and subscribes the matching observer;
     * any other collectType starts no request.
     */
    public final void loadData() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        if (collectType.equals("COLLECT_INFO")) {
            listView.setAdapter(newsAdapter);
            collectApi.getCollectedNews(String.valueOf(userId), collectType).subscribe(newsObserver);
        } else if (collectType.equals("COLLECT_BOOK")) {
            listView.setAdapter(bookAdapter);
            collectApi.getCollectedItems(String.valueOf(userId), collectType).subscribe(bookObserver);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title stays null if the key is absent. newInstance always puts the key, though its value
        // may be null.
        if (getArguments().containsKey(ARGUMENT_TITLE)) {
            title = getArguments().getString(ARGUMENT_TITLE);
        }
        isTablet = getResources().getBoolean(R.bool.isTablet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorites_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the subscription last stored by an observer's onSubscribe is disposed here; the add
        // and remove requests are not stored in this field.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list);
        gridView = view.findViewById(R.id.grid);
        // The grid uses three columns. SpacingDecoration gives each cell 40 px on the left and
        // right and 48 px below, so neighbouring cells sit 80 px apart.
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        gridView.addItemDecoration(new FavoritesFragment.SpacingDecoration(44));
        listView.setDividerHeight(0);
        gridRefresh = view.findViewById(R.id.grid_refresh_container);
        listRefresh = view.findViewById(R.id.list_refresh_container);

        // Both adapters wrap the fragment's own lists, so the later clear and addAll calls in the
        // observers change what they display.
        bookAdapter = new FavoriteBookAdapter(getContext(), books);
        newsAdapter = new FavoriteNewsAdapter(getContext(), news);

        // The list handler is always installed, but the grid handler only for tablet books, the
        // one case where the grid is visible. applyCollectType runs last because it toggles
        // container visibility, which needs the views already bound.
        setupListRefresh();
        if (title.equals("COLLECT_BOOK") && isTablet) {
            setupGridRefresh();
        }
        applyCollectType();
    }

    /**
     * A pull on the grid always starts loadData. The pull is allowed only when the library helper
     * reports the content can be pulled down.
     */
    public final void setupGridRefresh() {
        gridRefresh.setPtrHandler(new PtrHandler() {
            // checks whether a pull may start
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // called when a refresh begins
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
    }

    public final void setupListRefresh() {
        listRefresh.setPtrHandler(new PtrHandler() {
            // checks whether a pull may start
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // called when a refresh begins
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While the list is already loading, a pull does not start a second request; the
                // indicator is closed at once instead.
                if (!listView.isLoading()) {
                    loadData();
                } else if (frame.isRefreshing()) {
                    frame.refreshComplete();
                }
            }
        });
    }

    /**
     * Stores the title under "title" for onCreate to read back. onViewCreated and applyCollectType
     * expect "COLLECT_BOOK" or "COLLECT_INFO".
     */
    public static FavoritesFragment newInstance(@Nullable String title) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_TITLE, title);
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        favoritesFragment.setArguments(args);
        return favoritesFragment;
    }


    /**
     * Adds the book to the user's collection. On success it sets the flag and redraws the grid; on
     * failure it shows a toast and leaves the flag unchanged. It relies on bookGridAdapter, which
     * exists only in the tablet book view.
     */
    public final void collectBook(final Book book){
        CollectionRepository.getInstance()
                .addCollect(String.valueOf(userId), "COLLECT_BOOK", String.valueOf(book.id))
                .subscribe(new HttpErrorObserver<Object>() {
                    @Override
                    public void onError(Throwable error) {
                        // Keeps the base observer's error handling before showing the failure
                        // toast.
                        super.onError(error);
                        ToastHelper.showShort(getContext(), R.string.collect_added_failed);
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastHelper.showShort(getContext(), R.string.collect_added);
                        book.collected = true;
                        bookGridAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mirrors collectBook: the flag is cleared only after the server accepts the removal, then the
     * grid is redrawn and a toast is shown.
     */
    public final void uncollectBook(final Book book) {
        CollectionRepository.getInstance()
                .removeCollect(String.valueOf(userId), "COLLECT_BOOK", String.valueOf(book.id))
                .subscribe(new HttpErrorObserver<Object>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        ToastHelper.showShort(getContext(), R.string.collect_removed_failed);
                    }

                    @Override
                    public void onNext(Object o) {
                        book.collected = false;
                        bookGridAdapter.notifyDataSetChanged();
                        ToastHelper.showShort(getContext(), R.string.collect_removed);
                    }
                });
    }

    /**
     * Item decoration for the book grid. The offsets are fixed pixel values applied to every item,
     * including those in the first and last columns.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        // the given spacing is ignored; fixed offsets are applied
        public SpacingDecoration(int spacing) {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each item reserves 48 px below and 40 px on each side; the top offset stays 0.
            outRect.bottom = 48;
            outRect.right = 40;
            outRect.left = 40;
        }
    }
}
