/*
 * Runs a keyword news search and shows the paged results in a list whose items open a web detail
 * page. The "from" extra is read into fromType in initView. fromType sets the input hint, picks
 * which request loadPage sends, and is passed on to the detail page. Searches start from the
 * keyboard's search action, which loads page 1 with a subscriber from the base class. loadPage
 * re-reads the input box on every call.
 */
package cn.elrotia.learn1.modules.news;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import app.news.list.NewsListAdapter;
import app.news.feed.NewsRepository;
import app.network.HttpErrorObserver;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.base.SearchBaseActivity;
import cn.elrotia.learn1.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 资讯搜索页 Activity
 */
public class NewsSearchByKeyActivity extends SearchBaseActivity<News> {
    /**
     * Values for the "from" extra. Each one selects a search branch in loadPage.
     */
    public static final int FROM_INFO = 1;
    public static final int FROM_CY_INFO = 3;
    public static final int FROM_CY_KNOWLEDGE = 4;

    /**
     * Created once in the constructor and reused for every page request.
     */
    public NewsRepository searchRequest;
    /**
     * Holds the trimmed text from the last loadPage call that got past the network check, even if
     * no request followed.
     */
    public String searchKey;

    /**
     * Stays FROM_INFO until initView reads the extra, which also defaults to FROM_INFO when it is
     * absent.
     */
    public int fromType = FROM_INFO;

    /**
     * 启动搜索结果页 Activity 的 intent 实例
     *
     * @param context  上下文
     * @param fromType 搜索后在详情结果页的来源区分
     * @return intent
     */
    public static Intent getIntent(Context context, int fromType) {
        Intent intent = new Intent(context, NewsSearchByKeyActivity.class);
        intent.putExtra("from", fromType);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // such a context has no task to launch into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public EditText searchInput;

    public NewsSearchByKeyActivity() {
        searchRequest = new NewsRepository();
    }

    @Override
    public void initView() {
        //上页传递数据
        fromType = getIntent().getIntExtra("from", FROM_INFO);

        // The input lives in the toolbar layout given by getToolbarLayoutId, not in the content
        // layout.
        searchInput = getToolBar().findViewById(R.id.search_input);
        if (fromType == FROM_INFO) {
            searchInput.setHint("搜索  关键字/地区/学校/专业");
        } else {
            searchInput.setHint("搜索  关键字");
        }

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled here; returning false leaves other actions
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // refresh
                    loadPage(1, createPageSubscriber(1));
                    return true;
                }
                return false;
            }
        });

        emptyImage = findViewById(R.id.empty_image);
        emptyText = findViewById(R.id.empty_text);

        refreshLayout = findViewById(R.id.ptr_layout);
        listView = findViewById(R.id.list_view);
        adapter = new NewsListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News info = (News) parent.getItemAtPosition(position);
                // Rows that carry no News item are ignored.
                if (info == null) {
                    return;
                }

                // fromType is forwarded so the detail page can tell which search it came from.
                Intent intent = BaseWebActivity.getIntent(NewsSearchByKeyActivity.this,
                        info, fromType, "");
                startActivity(intent);

                reloadSearch();
            }
        });

    }

    /*================================= 触发搜索 ========================================*/

    @Override
    public void onRetry() {
        // A retry only shows a toast and sends no new request.
        ToastHelper.showLong(getApplicationContext(), "没有更多相关内容。");
    }

    @Override
    public void loadPage(final int pageToLoad, HttpErrorObserver<List<News>> subscriber) {
        // With no network this returns silently, and the subscriber is never called.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // The box is read again for each page, so later pages use whatever text is there at that
        // moment; for example, "  math " becomes "math".
        searchKey = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            ToastHelper.showShort(getApplicationContext(), R.string.hint_input_search_key);
            return;
        }

        // FROM_INFO logs analytics and uses the dedicated keyword call. The other two share
        // searchNews with category "2" or "1". Any other fromType sends no request.
        if (fromType == FROM_INFO) {
            StatsAgent.onEvent(this, "info_search");
            EventTracker.getInstance().track(this, "搜索资讯-搜索");
            searchRequest.searchNewsByKeyword(searchKey, pageToLoad).subscribe(subscriber);
        } else if (fromType == FROM_CY_INFO) {
            searchRequest.searchNews(searchKey, "2", null, pageToLoad).subscribe(subscriber);
        } else if (fromType == FROM_CY_KNOWLEDGE) {
            searchRequest.searchNews(searchKey, "1", null, pageToLoad).subscribe(subscriber);
        }
    }

    /*================================= 触发搜索  END ========================================*/

    @Override
    public int getExtraLayoutId() {
        // Content layout for the base class; it must contain the empty views, ptr_layout and
        // list_view looked up in initView.
        return R.layout.activity_news_search_result;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_play_list;
    }

    /*================================= ActionBar ========================================*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the cancel action handled below.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Cancel logs both analytics events before closing the page.
        if (id == R.id.action_cancel) {
            StatsAgent.onEvent(this, "info_search_cancel");
            EventTracker.getInstance().track(this, "搜索资讯-取消");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Called after opening a search result; currently does nothing.
    public final void reloadSearch() {
    }
}
