/*
 * Shows one book's chapters in a WebView. The launching Intent carries a book id, a name and
 * optionally a chapter id; readIntentExtras fetches the chapter list through BookRepository and
 * opens either that chapter or the first one, and loadChapter puts the returned HTML into the
 * WebView. In landscape a side ListView (ChapterListAdapter) shows the shared chapters list and
 * highlights currentChapterIndex; otherwise a toolbar action opens a PopupWindow over the same
 * list. WebView page events reach handleMessage through WeakHandler to drive the progress dialog
 * and a timeout. Collect state comes from CollectionRepository and updateCollectState shows it on
 * the header button and the menu icon.
 */
package cn.elrotia.learn1.modules.books;

import analytics.stats.agent.StatsAgent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import cn.elrotia.learn1.R;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.asset.WeakHandler;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.account.CollectionRepository;
import app.books.list.Book;
import app.books.list.Chapter;
import app.book.api.BookRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.widget.ListenerScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookContentActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener, WeakHandler.MessageListener {
    /**
     * Values of the "from" extra. FROM_KAOYAN is the default when the extra is absent, and it
     * enables the landscape chapter panel, the collect menu and the collect status check; any
     * other value skips those.
     */
    public static final int FROM_KAOYAN = 1;
    public static final int FROM_CY = 2;
    /**
     * encoding, mimeType and chapterHtml describe the last chapter shown, so onKeyDown can load it
     * again once WebView history runs out.
     */
    public String encoding;
    public String mimeType;
    /**
     * Position in chapters of the chapter picked from the side list or the popup;
     * ChapterListAdapter highlights this row. It starts at 0, which matches the first chapter that
     * loads when no chapter id is given.
     */
    public int currentChapterIndex =0;
    /**
     * Mirrors the last state the server confirmed; a collect tap calls cancelCollect when true and
     * collect when false.
     */
    public boolean collected;
    public int userId;
    public String bookId;
    /**
     * From the "chapter_id" extra, or -1 when it is absent; a value above 0 opens that chapter
     * directly instead of the first one.
     */
    public int chapterId;
    public int fromSource;
    public RelativeLayout chapterPanel;
    public TextView titleView2;
    public TextView toolbarTitle;
    public ImageView backButton;
    public ImageView collectButton;
    public ImageView tocToggleView;
    public ListView chapterListView;
    public ChapterListAdapter chapterAdapter;
    public WebView webView;
    /**
     * True while the landscape chapter list is visible. The first non-zero vertical scroll hides
     * the list and clears this flag, so later scrolls do nothing until the toc toggle sets it
     * again.
     */
    public boolean scrollTracking = true;
    public ListenerScrollView scrollView;
    public MenuItem collectMenuItem;
    public Toolbar toolbar2;
    public LoadMoreAdapter<Chapter> chapterPopupAdapter;
    /**
     * Subscriptions kept so onDestroy can dispose of requests still in flight; only the latest of
     * each kind is held.
     */
    public Disposable cancelCollectDisposable;
    public Disposable collectDisposable;
    public Disposable chapterDisposable;
    /**
     * Collection type sent with every collect, uncollect and status request; readIntentExtras sets
     * it.
     */
    public String collectType;
    public String chapterHtml;
    public BookRepository chapterModel = new BookRepository();
    /**
     * Filled by loadChapterList and read by both adapters and both click handlers, so list
     * positions are indices into this list.
     */
    public List<Chapter> chapters = new ArrayList<>();
    /**
     * Receives the page start and finish messages from ChapterWebViewClient and the delayed check
     * messages; handleMessage processes all of them.
     */
    public WeakHandler handler = new WeakHandler(this);
    /**
     * Compared against 20 in the periodic load check, and reset to 0 when a page starts and when
     * it finishes.
     */
    public int loadTicks = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSlideBackEnabled(true);
        initView();
        initData();
    }

    /**
     * The id and name go in as strings through +"" concatenation, so a null bookName arrives as
     * "null". A non-Activity context cannot start an activity without a new task, so
     * FLAG_ACTIVITY_NEW_TASK is added in that case.
     */
    public static Intent getIntent(Context context, Book book, int fromSource) {
        Intent intent = new Intent(context, BookContentActivity.class);
        intent.putExtra("id", book.id+"");
        intent.putExtra("bookname", book.bookName+"");
        intent.putExtra("from", fromSource);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * No "from" extra is set here, so initView falls back to FROM_KAOYAN. The chapter id is passed
     * so the activity opens that chapter directly.
     */
    public static Intent getIntentFromChapter(Context context, int bookId, String bookName, int chapterId) {
        Intent intent = new Intent(context, BookContentActivity.class);
        intent.putExtra("id", bookId+"");
        intent.putExtra("bookname", bookName);
        intent.putExtra("chapter_id", chapterId);

        return intent;
    }

    /**
     * Example: with no chapter_id the value is -1, so only the list is requested, and its onNext
     * then loads chapters.get(0). With chapter_id 42, chapter 42 and the list are requested
     * together, and onNext skips the first-chapter load because chapterId is above 0.
     */
    public final void readIntentExtras() {
        collectType = "COLLECT_BOOK";
        Intent intent = getIntent();
        this.bookId = intent.getStringExtra("id");
        this.chapterId = intent.getIntExtra("chapter_id", -1);
        String bookName = intent.getStringExtra("bookname");
        titleView2.setText(bookName);
        this.setTitle(bookName);
        if (chapterId > 0) {
            loadChapter(chapterId);
            loadChapterList();
        } else {
            loadChapterList();
        }

    }

    /**
     * The "from" extra is read first because the landscape wiring below depends on it. The side
     * panel, the chapter list, the click handlers and the scroll listener are set up only in
     * landscape; the WebView setup applies in both orientations.
     */
    public void initView() {
        Intent intent = this.getIntent();
        this.fromSource = intent.getIntExtra("from", FROM_KAOYAN);
        chapterPanel = this.findViewById(R.id.ly_chapter_panal);
        backButton = this.findViewById(R.id.header_back);
        titleView2 = this.findViewById(R.id.title);
        collectButton = this.findViewById(R.id.header_collect);
        tocToggleView = this.findViewById(R.id.header_toc);
        View vDivLine = this.findViewById(R.id.div_line_chapter_panal_ver);
        chapterListView = this.findViewById(R.id.lv_chapters);
        scrollView = findViewById(R.id.scrollView);
        if (isLandscape) {
            if (fromSource == FROM_KAOYAN) {
                chapterPanel.setVisibility(View.VISIBLE);
            } else {
                chapterPanel.setVisibility(View.GONE);
            }
            chapterListView.setVisibility(View.VISIBLE);
            vDivLine.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            collectButton.setOnClickListener(this);
            tocToggleView.setOnClickListener(this);
            chapterAdapter = new ChapterListAdapter();
            chapterListView.setAdapter(chapterAdapter);
            // Loads the tapped chapter and records the click. For FROM_KAOYAN the panel is shown
            // with the toolbar hidden only on index 0, and the two are swapped for every other
            // index. notifyDataSetChanged moves the row highlight, and toolbar2 has to be assigned
            // by onCreateOptionsMenu before this runs.
            chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    currentChapterIndex = i;
                    BookContentActivity.this.loadChapter(chapters.get(i).id);
                    recordChapterClick(chapters.get(i).chapterName);
                    if (fromSource == FROM_KAOYAN) {
                        if (currentChapterIndex == 0) {
                            chapterPanel.setVisibility(View.VISIBLE);
                            toolbar2.setVisibility(View.GONE);
                        } else {
                            chapterPanel.setVisibility(View.GONE);
                            toolbar2.setVisibility(View.VISIBLE);
                        }
                    }
                    chapterAdapter.notifyDataSetChanged();
                }
            });
            // Collapses the chapter list into the toc toggle on the first scroll away from the
            // top; y == 0 never triggers it.
            scrollView.setOnCustomScrollChangeListener(new ListenerScrollView.ScrollChangeListener() {
                @Override
                public void onScrolled(int x, int y) {
                    if (y != 0) {
                        if (scrollTracking) {
                            chapterListView.setVisibility(View.GONE);
                            tocToggleView.setVisibility(View.VISIBLE);
                            scrollTracking = false;
                        }
                    }

                }
            });
        }

        this.webView = this.findViewById(R.id.web_view);
        // File downloads started from chapter pages are handed to ExternalDownloadListener.
        this.webView.setDownloadListener(new BookContentActivity.ExternalDownloadListener());
        android.webkit.WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // Uses cached resources whenever they are available, even if they are stale, and goes to
        // the network only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (isLandscape) {
            webSettings.setTextZoom(100);
        }


        // Keeps pinch zoom but hides the on-screen zoom buttons on API levels that support
        // setDisplayZoomControls.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
        }
        // A very small initial scale combined with overview mode makes chapter pages open zoomed
        // out to fit the screen width.
        this.webView.setInitialScale(1);
        // Page start and finish events go through ChapterWebViewClient to the handler.
        this.webView.setWebViewClient(new BookContentActivity.ChapterWebViewClient());
    }

    /**
     * A missing network only triggers a warning toast; the loads still run, and their onError
     * handlers report any failure.
     */
    public void initData() {
        userId = AccountStore.getUserId();
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            ToastHelper.showLong(this, R.string.tip_no_network);
        }
        this.readIntentExtras();
    }

    /**
     * For the collect button, applyLogin decides whether anything happens; when it returns false
     * the tap is ignored here. The toolbar title opens the chapter popup only when chapters is not
     * empty, and shows a toast otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.header_collect:
                if (MyApplication.getApp().applyLogin(this)) {
                    if (collected) {
                        cancelCollect();
                        StatsAgent.onEvent(this, "book_uncollect");
                        EventTracker.getInstance().track(this, "取消收藏-图书");

                    } else {
                        collect();
                        StatsAgent.onEvent(this, "book_collect");
                        EventTracker.getInstance().track(this, "收藏成功-图书");
                    }
                }
                break;
            case R.id.header_toc:
                chapterListView.setVisibility(View.VISIBLE);
                tocToggleView.setVisibility(View.GONE);
                scrollTracking = true;
                break;
            case R.id.toolbar_title:
                if (chapters.isEmpty()) {
                    ToastHelper.showShort(getApplicationContext(), "请检查网络设置！");
                } else {
                    showChapterPopup();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends the download URL to whichever app handles ACTION_VIEW for it, instead of downloading
     * inside the WebView.
     */
    public class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            BookContentActivity.this.startActivity(intent);
        }
    }

    /**
     * Maps page start to message 0 and page finish to message 1; handleMessage does the actual
     * work.
     */
    public class ChapterWebViewClient extends WebViewClient {
        public ChapterWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
            super.onPageStarted(webView, url, facIcon);
            BookContentActivity.this.handler.sendEmptyMessage(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BookContentActivity.this.handler.sendEmptyMessage(1);

        }
    }

    // 0: page started, 1: page finished, 3: periodic check while the page is loading
    @Override
    public void handleMessage(Message message) {
        // Trace: a page start resets loadTicks and posts message 3 after 1000 ms. Each message 3
        // posts itself again after another 1000 ms while the activity is not finishing. Once
        // loadTicks exceeds 20, the dialog is dismissed, a timeout toast is shown and no further
        // message 3 is posted.
        switch (message.what) {
            case 0:
                loadTicks = 0;
                this.handler.sendEmptyMessageDelayed(3, 1000L);
                break;
            case 1:
                loadTicks = 0;
                dismissProgressDialog();
                break;
            case 3:
                if ((long) loadTicks > 20L) {
                    dismissProgressDialog();
                    loadTicks = 0;
                    ToastHelper.showShort(this.getApplicationContext(), R.string.book_load_timeout);
                } else if (!isFinishing()) {
                    this.handler.sendEmptyMessageDelayed(3, 1000L);
                }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        collectMenuItem = menuItem;
        switch (menuItem.getItemId()) {
            case R.id.menu_info_collect:
                if (MyApplication.getApp().applyLogin(this)) {
                    if (collected) {
                        cancelCollect();
                        StatsAgent.onEvent(this, "book_uncollect");
                        EventTracker.getInstance().track(this, "取消收藏-图书");
                    } else {
                        collect();
                        StatsAgent.onEvent(this, "book_collect");
                        EventTracker.getInstance().track(this, "收藏成功-图书");
                    }
                    return true;
                }
                break;
            case R.id.menu_action_chapter:
                this.showChapterPopup();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }



    /**
     * bookId must be numeric text, because it is parsed with Integer.valueOf. Results are appended
     * to chapters, so the list keeps whatever it held before.
     */
    public final void loadChapterList() {
        this.chapterModel.loadChapters(Integer.valueOf(this.bookId)).subscribe(new HttpErrorObserver<List<Chapter>>() {
            @Override
            public void onNext(List<Chapter> chapterList) {
                if (chapterList != null && !chapterList.isEmpty()) {
                    chapters.addAll(chapterList);
                    // The side list adapter exists only in landscape, and its refresh here is
                    // limited to FROM_KAOYAN.
                    if (isLandscape && fromSource == FROM_KAOYAN) {
                        chapterAdapter.notifyDataSetChanged();
                    }
                    // When no chapter was requested (chapterId is -1 or 0), the first chapter in
                    // the list is opened.
                    if (chapterId <= 0) {
                        loadChapter(chapters.get(0).id);
                    }
                } else {
                    ToastHelper.showShort(BookContentActivity.this.getApplicationContext(), R.string.book_no_chapter);
                }

            }

            @Override
            public void onError(Throwable throwable) {
                ToastHelper.showShort(BookContentActivity.this.getApplicationContext(), R.string.book_load_failed);
                super.onError(throwable);
            }
        });
    }

    public final void checkCollectStatus() {
        // The response body is parsed as JSON, and its boolean "status" field picks the collected
        // or uncollected icon.
        CollectionRepository.getInstance().getCollectState(String.valueOf(userId), collectType, bookId).subscribe(new HttpErrorObserver<String>() {
            @Override
            public void onNext(String body) {
                JSONObject jsonObject    = JSON.parseObject(body);
                if (jsonObject.getBoolean("status")) {
                    BookContentActivity.this.updateCollectState(true);
                } else {
                    BookContentActivity.this.updateCollectState(false);
                }

            }
        });
    }

    /**
     * Dims the activity window to alpha 0.5 while the popup is open, and the dismiss listener sets
     * it back to 1.0. Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. A background
     * drawable is set so outside touches can dismiss the popup, and tapping the shader view
     * dismisses it as well. The popup is anchored below toolbar2.
     */
    public final void showChapterPopup() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View contentView = this.getLayoutInflater().inflate(R.layout.popup_book_chapters, null);
        TextView chapterCount = contentView.findViewById(R.id.tv_chapter_count);
        RelativeLayout shader = contentView.findViewById(R.id.shader);
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5F;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        shader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.chapter_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVisibility(View.VISIBLE);
        // The label is built from chapters.size(); with 12 chapters the number 12 sits between the
        // two Chinese characters.
        chapterCount.setText("共" + chapters.size() + "章");
        chapterPopupAdapter = new LoadMoreAdapter<Chapter>(R.layout.toc_item) {
            @Override
            public void bindItem(ViewHolder<Chapter> holder, int position) {
                holder.setText(R.id.toc_item_title, holder.getItem().chapterName);
            }
        };
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = BookContentActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0F;
                BookContentActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                BookContentActivity.this.getWindow().setAttributes(lp);
            }
        });
        chapterPopupAdapter.setItems(chapters);
        recyclerView.setAdapter(chapterPopupAdapter);
        // Tapping a row closes the popup, loads that chapter, updates currentChapterIndex and
        // records the click. The side list is not refreshed here.
        chapterPopupAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                popupWindow.dismiss();
                loadChapter(chapters.get(position).id);
                currentChapterIndex = position;
                recordChapterClick(chapters.get(position).chapterName);
            }
        });
        popupWindow.showAsDropDown(toolbar2);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            dismissProgressDialog();
        }
        if (i == KeyEvent.KEYCODE_BACK && this.webView.canGoBack() && keyEvent.getRepeatCount() == 0) {
            this.webView.goBack();
            if (!this.webView.canGoBack()) {
                this.webView.loadDataWithBaseURL((String) null, this.chapterHtml, this.mimeType, this.encoding, (String) null);
            }

            return true;
        } else {
            return super.onKeyDown(i, keyEvent);
        }
    }

    /**
     * On success it shows a toast and marks the book as collected. On failure it shows a toast and
     * leaves collected unchanged. The disposable is stored for onDestroy.
     */
    public void collect() {
        CollectionRepository.getInstance().addCollect(String.valueOf(userId), collectType, bookId).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                collectDisposable = disposable;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastHelper.showShort(getApplicationContext(), R.string.collect_failed);
            }

            @Override
            public void onNext(Object object) {
                ToastHelper.showShort(getApplicationContext(), R.string.collect_success);
                updateCollectState(true);
            }
        });
    }

    /**
     * Mirror of collect: success clears collected and swaps the icons, and failure only shows a
     * toast.
     */
    public void cancelCollect() {
        CollectionRepository.getInstance().removeCollect(String.valueOf(userId), collectType, bookId).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                cancelCollectDisposable = disposable;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastHelper.showShort(getApplicationContext(), R.string.uncollect_failed);
            }

            @Override
            public void onNext(Object object) {
                ToastHelper.showShort(getApplicationContext(), R.string.uncollect_success);
                updateCollectState(false);
            }
        });
    }

    /**
     * Stores the flag and updates both the header button and the menu icon, so collectMenuItem has
     * to be assigned before this runs.
     */
    public final void updateCollectState(boolean state) {
        collected = state;
        if (state) {
            collectButton.setImageResource(R.drawable.collected);
            collectMenuItem.setIcon(R.drawable.collected);
        } else if (!state) {
            collectButton.setImageResource(R.drawable.uncollected);
            collectMenuItem.setIcon(R.drawable.uncollected);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (fromSource == FROM_KAOYAN) {
            getMenuInflater().inflate(R.menu.collect, menu);
        }
        if (!isLandscape) {
            getMenuInflater().inflate(R.menu.book_list, menu);
        }
        toolbar2 = this.getToolBar();
        Menu toolbarMenu = toolbar2.getMenu();
        toolbarTitle = toolbar2.findViewById(R.id.toolbar_title);
        toolbarTitle.setSingleLine();
        if (isLandscape) {
            if (fromSource == FROM_KAOYAN) {
                toolbar2.setVisibility(View.GONE);
            } else {
                toolbar2.setVisibility(View.VISIBLE);
            }
        } else {
            if (isLandscape) {
                toolbarTitle.setMaxWidth(1200);
            } else {
                toolbarTitle.setMaxWidth(600);
            }
            toolbarTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        // collectMenuItem is looked up before checkCollectStatus starts, because the status
        // callback writes its icon.
        collectMenuItem = toolbarMenu.findItem(R.id.menu_info_collect);
        if (fromSource == FROM_KAOYAN && MyApplication.getApp().isLogined()) {
            this.checkCollectStatus();
        }

        if (!isLandscape) {
            MenuItem actionItem = menu.findItem(R.id.menu_action_chapter);
            TextView tocText = actionItem.getActionView().findViewById(R.id.icon_toc_tv);
            // A menu item with a custom action view does not call onOptionsItemSelected when
            // tapped, so the click is forwarded to it by hand.
            actionItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookContentActivity.this.onOptionsItemSelected(actionItem);
                }
            });
        }

        return true;
    }


    /**
     * Sends the same chapter name to both analytics sinks, once as a String map and once as an
     * Object map.
     */
    public final void recordChapterClick(String chapterName) {
        HashMap<String, String> eventObj = new HashMap<String, String>();
        eventObj.put("章节名称", chapterName);
        StatsAgent.onEvent(this, "book_list", eventObj);
        HashMap<String, Object> eventObj2 = new HashMap<String, Object>();
        eventObj2.put("章节名称", chapterName);
        EventTracker.getInstance().track(this, "点击“目录”", eventObj2);
    }

    public final void loadChapter(int chapterId) {
        // The progress dialog opens on subscribe and is closed in onNext, onComplete and onError,
        // so every outcome clears it. Empty chapter text keeps the previous page on screen. The
        // view scrolls to the top and the HTML is saved for onKeyDown before loading, and the
        // WebView events that follow drive handleMessage.
        this.chapterModel.loadChapter(Integer.valueOf(this.bookId), Integer.valueOf(chapterId)).subscribe(new HttpErrorObserver<Chapter>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                chapterDisposable = disposable;
                showProgressDialog(R.string.book_loading_chapter);
            }

            @Override
            public void onNext(Chapter chapter) {
                if (!TextUtils.isEmpty(chapter.chapterText) && webView != null) {
                    scrollView.scrollTo(0, 0);
                    chapterHtml = chapter.chapterText;
                    mimeType = "text/html";
                    encoding = "utf-8";
                    // On Xiaomi devices, put a spacer heading before an image that opens the body
                    if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                        // Only the first match is replaced, and whitespace is allowed between the
                        // tags. Example: "<body>\n <p><img src=a>" becomes
                        // "<body><h2>&nbsp;</h2><p><img src=a>".
                        chapterHtml = chapterHtml.replaceFirst("<body>\\s*<p>\\s*<img", "<body><h2>&nbsp;</h2><p><img");
                    }
                    webView.loadDataWithBaseURL((String) null, chapterHtml, mimeType, encoding, (String) null);
                }

                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissProgressDialog();
                ToastHelper.showShort(getApplicationContext(), R.string.book_load_failed);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chapterDisposable != null) {
            this.chapterDisposable.dispose();
        }

        if (collectDisposable != null) {
            collectDisposable.dispose();
        }

        if (cancelCollectDisposable != null) {
            cancelCollectDisposable.dispose();
        }

    }

    /**
     * Reads the activity's chapters list directly, so whoever changes that list must call
     * notifyDataSetChanged. Rows are addressed by position only.
     */
    public class ChapterListAdapter extends BaseAdapter {
        public ChapterListAdapter() {
        }


        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Reuses the row view and the holder cached in its tag. Rows other than
         * currentChapterIndex get a white background, and the current row gets the
         * chapter_selected drawable on API 16 and above.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ChapterViewHolder viewHolder;
            View convertView = view;
            if (view == null) {
                viewHolder = new ChapterViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.toc_item, (ViewGroup) null);
                viewHolder.titleText = convertView.findViewById(R.id.toc_item_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChapterViewHolder) view.getTag();
            }

            viewHolder.titleText.setText(chapters.get(i).chapterName);
            if (currentChapterIndex != i) {
                viewHolder.titleText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.titleText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.chapter_selected));
            }
            return convertView;
        }
    }

    /**
     * Row holder that caches the title TextView in the row's tag, so getView skips findViewById
     * when a row is recycled.
     */
    public class ChapterViewHolder {
        public TextView titleText;

        public ChapterViewHolder() {
        }
    }
}
