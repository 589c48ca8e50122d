/*
 * Shows one course's exercises page by page inside an embedded web page, filtered by a section and
 * a stage that the user picks from two drop-down lists. In onCreate, views are bound first, then
 * initData runs three requests in a chain: sections, then study items, then the first exercise
 * page. Each exercise page is turned into a JavaScript assignment in scriptUrl, and the WebView is
 * reloaded. When the page finishes loading, injectScript writes that script to a file and adds it
 * to the page. The page calls back through the js2java bridge to change pages and toggle
 * favorites, and those calls feed the same pageNo, selectedId and selectedStage state that every
 * exercise request reads.
 */
package cn.elrotia.learn1.modules.courses;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtils;
import app.util.ToastHelper;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.exam.offline.OfflineExamReader;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 练习列表
 */


public class ExeListActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {
    /**
     * Intent keys that start writes and initData reads back.
     */
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";
    public static final String EXTRA_COURSE_CONTAINER = "extra_course_container";
    /**
     * Any other page type, including the default 0 from getIntExtra, gets no title suffix and no
     * retry menu.
     */
    public static final int PAGE_TYPE_WRONG = 1; //错题通练
    public static final int PAGE_TYPE_FAVORITE = 2; //收藏夹

    /**
     * Comes from the intent parcel; courseId and the favorite group passed to addFavorite both use
     * its level.
     */
    public Container container;
    public int courseId;
    public PopupWindow sectionPopup;
    /**
     * Page number for listExerciseElements, starting at 1. The bridge paging methods move it, and
     * choosing a new section or stage resets it to 1.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    /**
     * Section filter id, which stays 0 until the section request returns a non-empty list.
     */
    public int selectedId = 0;
    /**
     * Stage filter, which stays -1 until the study-item request returns a non-empty list; it holds
     * an item's stageIndex, not its list position.
     */
    public int selectedStage = -1;
    public List<CourseService.ExerciseStage> sections = new ArrayList<>();
    public List<CourseService.StageIndex> stages = new ArrayList<>();
    public List<CourseService.ExeElement> exercises = new ArrayList<>();

    public PopupWindow stagePopup;
    public LoadMoreAdapter<CourseService.ExerciseStage> sectionAdapter;
    public LoadMoreAdapter<CourseService.StageIndex> stageAdapter;
    public RelativeLayout emptyView;
    public WebView webView;
    /**
     * Holds generated JavaScript source rather than a URL; loadExercises sets it and every
     * onPageFinished passes it to injectScript.
     */
    public String scriptUrl;
    public int pageType;

    public static String examPageUrl = "file:///android_asset/html/exam.html?type=5";

    public TextView sectionTitle;
    public TextView stageTitle;
    public ImageView stageArrow;
    public ImageView sectionArrow;

    public static void start(final Context context, final Container container, final int pageType) {
        Intent intent = new Intent(context, ExeListActivity.class);
        intent.putExtra(EXTRA_COURSE_CONTAINER, container);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_exe_list;
    }

    /**
     * Shows a progress dialog that is dismissed only when an exercise request succeeds or reports
     * an error. It also chains the section request and the study-item request before the first
     * exercise load.
     */
    public final void initData() {
        showProgressDialog("加载中");
        container = getIntent().getParcelableExtra(EXTRA_COURSE_CONTAINER);
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0);
        // Without a container, courseId stays 0 and the title is left unchanged.
        if (container != null){
            courseId = container.getLevel();
            if (pageType == PAGE_TYPE_WRONG)
                setTitle(container.getName() + "错题通练");
            else if (pageType == PAGE_TYPE_FAVORITE)
                setTitle(container.getName() + "错题收藏夹");
        }


        final CourseRepository repository = new CourseRepository();

        // Success and failure both go on to loadStudyItems, so exercises still load with the
        // default filters if sections cannot be fetched.
        repository.listRanks().subscribe(new HttpErrorObserver<List<CourseService.ExerciseStage>>() {
            @Override
            public void onNext(List<CourseService.ExerciseStage> exerciseStages) {
                // An empty list leaves sections empty and selectedId at 0; otherwise the first
                // section becomes the selected one.
                if (!exerciseStages.isEmpty()) {
                    sections = exerciseStages;
                    selectedId = exerciseStages.get(0).id;
                    sectionTitle.setText(exerciseStages.get(0).content);
                }
                loadStudyItems(repository);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                loadStudyItems(repository);
            }
        });
    }

    /**
     * Second step of the chain: it picks the first study item as the stage filter, then loads
     * exercises whether or not the request succeeds.
     */
    private void loadStudyItems(final CourseRepository repository) {
        repository.listStudyItems(courseId).subscribe(new HttpErrorObserver<List<CourseService.StageIndex>>() {
            @Override
            public void onNext(List<CourseService.StageIndex> studyItems) {
                if (!studyItems.isEmpty()) {
                    stages = studyItems;
                    selectedStage = studyItems.get(0).stageIndex;
                    stageTitle.setText(studyItems.get(0).content);
                }
                loadExercises();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                loadExercises();
            }
        });
    }

    /**
     * Has to run before initData, because the request callbacks write into sectionTitle and
     * stageTitle.
     */
    public final void initView() {
        webView = findViewById(R.id.wv_exe_list);

        stageTitle = findViewById(R.id.tv_exe_list_stage);
        stageArrow = findViewById(R.id.iv_exe_list_stage_arrow);

        sectionTitle = findViewById(R.id.tv_exe_list_section);
        sectionArrow = findViewById(R.id.iv_exe_list_section_arrow);
        emptyView = findViewById(R.id.rl_empty);

        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }
        // The page reaches JsBridge under the name js2java. loadExercises posts its work through
        // runOnUiThread so it can be called from these bridge methods.
        webView.addJavascriptInterface(new JsBridge(), "js2java");


        sectionTitle.setOnClickListener(this);
        stageTitle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exe_list_section: {
                showSectionPopup();
            }
            break;
            case R.id.tv_exe_list_stage: {
                showStagePopup();
            }
            break;
            default:break;
        }

    }

    /**
     * Order matters: views are bound first, then requests start, then adapters are built. The
     * client is set before loadUrl so that onPageFinished also fires for the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAdapters();
        webView.setWebViewClient(new ExeWebViewClient());
        webView.loadUrl(examPageUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The retry menu is inflated only for the wrong-answer page type; onPrepareOptionsMenu
        // looks up its item under the same condition.
        if (pageType == PAGE_TYPE_WRONG)
            getMenuInflater().inflate(R.menu.exe_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every finished load, including each reload triggered by loadExercises, injects the current
     * scriptUrl again.
     */
    public class ExeWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            injectScript(scriptUrl);
        }

    }

    /**
     * Methods the page can call; nextPage, previousPage, favoriteCommit, log and error act on the
     * activity.
     */
    public class JsBridge{

        @JavascriptInterface
        public void info(String bookName, String capterName, String elementId, String version, long elementBaseId, long elementStageId, int elementIndex, String elementGroup){

        }

        @JavascriptInterface
        public void saveFile(String content){

        }

        @JavascriptInterface
        public void nextPage(){
            goNextPage();
        }

        @JavascriptInterface
        public void previousPage(){
            goPreviousPage();
        }

        @JavascriptInterface
        public void correct(String elementId,String elementType,String userAnswer,String correctAnswer,String userScore,String waterMapContent,String approveType){

        }

        @JavascriptInterface
        public void log(String log){
            LogUtils.logDebug("jslog:" + log);
        }

        @JavascriptInterface
        public void favoriteCommit(String elementId, String favorite){
            // favorite greater than 0 means the question is already saved, so it is removed. For
            // example, ("3","1") calls cancelFavorite(3), while ("3","0") calls addFavorite(3,
            // level). Both strings must parse as integers, or Integer.valueOf throws
            // NumberFormatException.
            if (Integer.valueOf(favorite) > 0) cancelFavorite(Integer.valueOf(elementId));
            else addFavorite(Integer.valueOf(elementId), container.getLevel());
        }

        @JavascriptInterface
        public void enableButton(){

        }

        @JavascriptInterface
        public void dismissDialog(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void showDialog(){

        }

        @JavascriptInterface
        public void error(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            // Shown each time the page reports this condition.
            ToastHelper.showShort(ExeListActivity.this, "请完成所有习题");
        }

    }

    /**
     * There is no upper limit here; if the next page comes back empty, loadExercises moves pageNo
     * back.
     */
    public final void goNextPage(){
        pageNo ++;
        loadExercises();
    }

    public final void goPreviousPage(){
        // Stops at page 1 with a toast, so pageNo never drops below 1 through this path.
        if (pageNo == 1){
            ToastHelper.showShort(this, "已经是第一页");
            return;
        }
        pageNo --;
        loadExercises();
    }

    /**
     * defer runs writeJsFile only when subscribed, on the io scheduler. The returned file path
     * comes back on the main thread and is used as a script src. Errors are only printed, so a
     * failed write leaves the page without exercise data.
     */
    public final void injectScript(final String scriptUrl) {
        Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                String path = OfflineExamReader.writeJsFile("exercise", scriptUrl);
                return Observable.just(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filePath) {
                        // Builds a snippet that creates a script tag pointing at the written file
                        // and calls the page's gen() once it loads. It runs through a javascript:
                        // URL.
                        String codeStr = "var newscript = document.createElement(\"script\");" +
                                "newscript.src=\"" + filePath + "\";";
                        codeStr = codeStr + "newscript.onload  = function(){ " + "gen(); };";
                        codeStr = codeStr + "document.head.appendChild(newscript);";
                        webView.loadUrl("javascript:" + codeStr);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

    /**
     * Has no body; the bridge's saveFile does not call it.
     */
    public void saveFile(final String scriptUrl) {
    }

    /**
     * Both adapters use the item_pop layout and highlight the selected entry. A click on a
     * different entry resets paging, updates the title, reloads exercises and closes the popup.
     */
    public final void initAdapters() {
        sectionAdapter = new LoadMoreAdapter<CourseService.ExerciseStage>(R.layout.item_pop) {
            @Override
            public void bindItem(ViewHolder<CourseService.ExerciseStage> holder, int position) {
                CourseService.ExerciseStage section = holder.getItem();
                // Compares by id, so the highlight follows selectedId even when the list is
                // refilled.
                if (section.id == selectedId) {
                    holder.setBackgroundColorRes(R.id.tv_pop_item_name, R.color.app_red_theme);
                    holder.setTextColorRes(R.id.tv_pop_item_name, R.color.app_red_theme_light);
                } else {
                    holder.setBackgroundColorRes(R.id.tv_pop_item_name, R.color.app_text_hint);
                    holder.setTextColorRes(R.id.tv_pop_item_name, R.color.app_text_common);
                }
                holder.setText(R.id.tv_pop_item_name, section.content);
            }
        };
        sectionAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Clicking the entry that is already selected returns before dismiss, so the popup
                // stays open.
                if (selectedId == sectionAdapter.getItem(pos).id) {
                    return;
                }
                // A new section starts again from page 1.
                pageNo = 1;
                selectedId = sectionAdapter.getItem(pos).id;
                sectionTitle.setText(sectionAdapter.getItem(pos).content);
                loadExercises();
                if (sectionPopup != null) {
                    sectionPopup.dismiss();
                }
            }
        });
        stageAdapter = new LoadMoreAdapter<CourseService.StageIndex>(R.layout.item_pop) {
            @Override
            public void bindItem(ViewHolder<CourseService.StageIndex> holder, int position) {
                CourseService.StageIndex stage = holder.getItem();
                if (stage.stageIndex == selectedStage) {
                    holder.setBackgroundColorRes(R.id.tv_pop_item_name, R.color.app_red_theme);
                    holder.setTextColorRes(R.id.tv_pop_item_name, R.color.app_red_theme_light);
                } else {
                    holder.setBackgroundColorRes(R.id.tv_pop_item_name, R.color.app_text_hint);
                    holder.setTextColorRes(R.id.tv_pop_item_name, R.color.app_text_common);
                }
                holder.setText(R.id.tv_pop_item_name, stage.content);
            }
        };
        stageAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                CourseService.StageIndex stageIndex = stageAdapter.getItem(pos);
                // Matches on stageIndex, the same value that loadExercises sends as the stage
                // filter.
                if (selectedStage == stageIndex.stageIndex) {
                    return;
                }
                selectedStage = stageIndex.stageIndex;
                pageNo = 1;
                stageTitle.setText(stageIndex.content);
                loadExercises();
                if (stagePopup != null) {
                    stagePopup.dismiss();
                }

            }
        });
    }

    /**
     * Wrapped in runOnUiThread so bridge callbacks can call it. Each call builds a fresh
     * repository and reads pageNo, pageSize, pageType, selectedStage and selectedId at the moment
     * it runs.
     */
    public final void loadExercises() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CourseRepository repository = new CourseRepository();
                repository.listExerciseElements(AccountStore.getUserId(), courseId, pageNo, pageSize, pageType, selectedStage, selectedId)
                        .subscribe(new HttpErrorObserver<List<CourseService.ExeElement>>() {
                            @Override
                            public void onNext(List<CourseService.ExeElement> exerciseStageBeans) {
                                dismissProgressDialog();
                                // Stored even when the page is null or empty; the retry menu
                                // checks this list.
                                exercises = exerciseStageBeans;
                                if (exerciseStageBeans == null || exerciseStageBeans.isEmpty()){
                                    emptyView.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.GONE);
                                    // Steps back one page, so a next-page request that returns
                                    // nothing leaves pageNo on the last page that had exercises.
                                    pageNo--;
                                    ToastHelper.showShort(ExeListActivity.this, "暂无习题");
                                    return;
                                }
                                emptyView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);

                                String result = JSON.toJSONString(exerciseStageBeans);
                                // Produces text of the form var jsonStr = { 'data' :[...]}, which
                                // the page reads after injection.
                                String js = "var jsonStr = { 'data' :" + result + "}";
                                // Each replaceAll runs a regex over the whole JSON text, so keys
                                // and any matching text inside values are renamed. The calls run
                                // in sequence, and "imgUrl" is matched case-sensitively.
                                js = js.replaceAll("optionList", "option");
                                js = js.replaceAll("optionGroup", "group");
                                js = js.replaceAll("optionIndex", "index");
                                js = js.replaceAll("stemContent", "content");
                                js = js.replaceAll("subjectiveItemScoresList", "subjectItem");
                                js = js.replaceAll("taskpackageId", "packageBaseId");
                                js = js.replaceAll("imgUrl", "imagePath");
                                js = js.replaceAll("stemImgUrl", "imagePath");
                                js = js.replaceAll("analysisImgUrl", "imagePath");
                                js = js.replaceAll("stemId", "id");
                                js = js.replaceAll("audioUrl", "audioPath");
                                // Only stores the script; the reload fires onPageFinished, which
                                // is where injectScript adds it to the page.
                                scriptUrl = js;
                                webView.reload();
                            }

                            @Override
                            public void showError(int errCode, @NonNull ErrorResponse errResponse) {
                                // Dismisses the dialog opened in initData when an exercise request
                                // fails.
                                super.showError(errCode, errResponse);
                                dismissProgressDialog();
                            }
                        });
            }
        });
    }

    /**
     * Creates the popup and its list only once and reuses them afterwards. On each show it refills
     * the adapter from the current stages and points the arrow up; the dismiss listener points it
     * back down.
     */
    public final void showStagePopup() {
        stageArrow.setImageResource(R.mipmap.chapter_arrow_top);
        if (stagePopup == null) {
            View popView = View.inflate(this, R.layout.layout_dropdown_popup, null);
            RecyclerView stageList = popView.findViewById(R.id.rv_pop_list);
            stageList.setLayoutManager(new LinearLayoutManager(this));
            stagePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            stagePopup.setOutsideTouchable(true);
            stageList.setAdapter(stageAdapter);
        }
        // Clears before setting, so the list matches stages exactly instead of adding to earlier
        // items.
        stageAdapter.clearItems();
        stageAdapter.setItems(stages);
        stagePopup.showAsDropDown(stageTitle);
        stagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stageArrow.setImageResource(R.mipmap.chapter_arrow_bottom);
            }
        });

    }


    /**
     * Same lazy build-and-refill pattern as showStagePopup, but with sections and sectionAdapter;
     * it is anchored below stageTitle as well.
     */
    public final void showSectionPopup() {
        sectionArrow.setImageResource(R.mipmap.chapter_arrow_top);
        if (sectionPopup == null) {
            View popView = View.inflate(this, R.layout.layout_dropdown_popup, null);
            RecyclerView stageList = popView.findViewById(R.id.rv_pop_list);
            stageList.setLayoutManager(new LinearLayoutManager(this));
            sectionPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sectionPopup.setOutsideTouchable(true);
            stageList.setAdapter(sectionAdapter);
        }
        sectionAdapter.clearItems();
        sectionAdapter.setItems(sections);
        sectionPopup.showAsDropDown(stageTitle);
        sectionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sectionArrow.setImageResource(R.mipmap.chapter_arrow_bottom);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_retry){
            // Stays on this screen with a toast when the last exercise load returned nothing.
            if (exercises == null || exercises.isEmpty()){
                ToastHelper.showShort(this, "暂无习题练习");
                return super.onOptionsItemSelected(item);
            }
            WrongExercisesRetryActivity.start(this, container);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (pageType == PAGE_TYPE_WRONG){
            MenuItem item = menu.findItem(R.id.action_retry);
            // The retry item uses an action view, so its clicks are sent to onOptionsItemSelected
            // by hand.
            item.getActionView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(item);
                }
            });//设置点击监听
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On success, calls the page's refresh with state 1 so the question shows as saved; failures
     * are left to HttpErrorObserver.
     */
    public final void addFavorite(final int elementId, int elementGroup){
        CourseRepository repository = new CourseRepository();
        repository.collectQuestion(AccountStore.getUserId(), elementId, elementGroup).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                ToastHelper.showShort(ExeListActivity.this, "收藏成功");
                webView.loadUrl("javascript:refresh("+elementId+",1)");
            }
        });
    }

    /**
     * On success, calls refresh with state 0, the value favoriteCommit later reads as not saved.
     */
    public final void cancelFavorite(final int elementId){
        CourseRepository repository = new CourseRepository();
        repository.fetchDetailOf(AccountStore.getUserId(), elementId).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                ToastHelper.showShort(ExeListActivity.this, "取消成功");
                webView.loadUrl("javascript:refresh("+elementId+",0)");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the page to stop audio whenever the activity leaves the foreground.
        webView.loadUrl("javascript:pauseAudio()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity is destroyed; no bridge or load calls should
        // reach it after this.
        webView.destroy();
    }
}
