/*
 * Hosts the app's main tabbed screen and builds each tab's fragment through createFragment, which
 * matches a position against tab indices read from integer resources. In landscape a RadioGroup
 * drives switchFragment, which hides and shows tagged fragments inside one frame. In portrait a
 * ViewPager with MainPagerAdapter and a TabLayout does the same job. The fields courseTitle,
 * codeList and isCodeMode are shared state: they decide whether the course tab shows
 * CourseCategoryFragment or CategoryFragment, and resetFragment rewrites them and rebuilds that
 * tab. Options menu visibility follows the selected tab, and a second back press within two
 * seconds closes every activity.
 */
package cn.elrotia.learn1.modules.common;

import app.analytics.EventTracker;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.ui.CachedPrefs;
import app.util.ToastHelper;
import app.network.HttpErrorObserver;
import app.category.ui.CategoryFragment;
import app.category.ui.CacheSettings;
import app.category.ui.FileApi;
import app.category.ui.FileInfoRepository;
import app.course.home.CourseCategoryFragment;
import app.core.access.AccountStore;
import app.cytalia.home.CytaLiaFragment;
import app.course.lesson.ui.MyCourseFragment;
import app.course.lesson.ui.VodSiteHelper;
import app.download.courses.ui.DownloadTabsFragment;
import app.config.MineFragment;


import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MainService;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.common.widget.MainTabView;
import cn.elrotia.learn1.modules.exercises.TeacherExerciseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainActivity extends NavSlideQuiteBaseActivity
        implements ViewPager.OnPageChangeListener {

  /**
   * Parallel arrays loaded in initView and indexed by tab position; the pager adapter and tab
   * views read both at the same index, so the two resource arrays must have the same length.
   */
  public int[] tabIcons;
  public String[] tabTitles;
  /**
   * True during the two-second window after the first back press; a second press while it is set
   * exits the app.
   */
  public boolean exitPending = false;
  /**
   * Index of the fragment switchFragment currently shows, so the next switch knows which tag to
   * hide.
   */
  public int currentTab = 0;

  /**
   * Menu flags recomputed in onPageSelected and createFragment and read by updateMenuVisibility.
   */
  public boolean isLearningCenterSelected = false;
  public boolean isCourseSelected = true;
  public boolean isFavorite = false;
  public boolean isCodeMode = false;

  /**
   * Captured in onPrepareOptionsMenu; it stays null until the menu is first prepared, and
   * updateMenuVisibility skips the menu while it is null.
   */
  public Menu optionsMenu;
  public String courseTitle;
  public ArrayList<String> codeList;

  private Disposable popupDisposable;

  //打开默认的tab
  public int openType;

  /**
   * Tab positions read from integer resources in initView; createFragment and the listeners
   * compare positions against these rather than against fixed numbers.
   */
  public int defaultTab;
  public int learningCenterTab;
  public int liveTab;
  public int downloadTab;
  public int mineTab;


  @Override
  public int getExtraLayoutId() {
    // Tablets hide the toolbar, so onPageSelected only turns it back on in portrait.
    if (getResources().getBoolean(R.bool.isTablet)) {
      getToolBar().setVisibility(View.GONE);
    } else {
      getToolBar().setVisibility(View.VISIBLE);
    }
    return R.layout.activity_main;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSlideBackEnabled(false);
    // The intent extras and isCodeMode must be read before initView, because createFragment reads
    // them when the first fragments are built.
    openType = getIntent().getIntExtra("openType", 0);
    courseTitle = getIntent().getStringExtra("title");
    codeList = getIntent().getStringArrayListExtra("codeList");
    // A stored lock message (set through the favorites menu item) puts the course tab into code
    // mode on every launch until it is cleared.
    isCodeMode = CacheSettings.getLockMessage() !=null;
    initView();
    MainService.startMainService(this);
    VodSiteHelper.init(getApplicationContext());
    checkPopupTimes();
  }

  public void initView() {
    tabTitles = getResources().getStringArray(R.array.main_tabs);
    // Resource IDs are copied out of the TypedArray before recycle(), since the array must not be
    // used after it is recycled.
    TypedArray ta = getResources().obtainTypedArray(R.array.main_tab_icons);
    int len = ta.length();
    tabIcons = new int[len];
    for (int i = 0; i < len; i++) {
      tabIcons[i] = ta.getResourceId(i, 0);
    }
    ta.recycle();

    defaultTab = getResources().getInteger(R.integer.defaultTab);
    learningCenterTab = getResources().getInteger(R.integer.learningCenterTab);

    // In portrait there is no live tab: liveTab is not read and keeps its default 0, and the
    // portrait download and mine indices come from separate resources.
    if(isLandscape){
      liveTab = getResources().getInteger(R.integer.liveTab);
      downloadTab = getResources().getInteger(R.integer.downloadTab);
      mineTab = getResources().getInteger(R.integer.mineTab);
    } else{
      downloadTab = getResources().getInteger(R.integer.downloadTabPortrait);
      mineTab = getResources().getInteger(R.integer.mineTabPortrait);
    }

    if(isLandscape){
      setupRadioTabs();
    } else{
      setupViewPager();
    }
    // Called directly so the flags, menu and title match the default tab even before any selection
    // event fires.
    onPageSelected(defaultTab);
  }


  //检查弹窗次数
  public final void checkPopupTimes() {
    // Asks for a file record whose JSON extra holds a show flag and a display limit; the dialog
    // appears only while the stored count is below that limit.
    FileInfoRepository.getInstance().fetchFilePage("f3a7c67d-c9f5-45d9-b329-eb306221657d", 1, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable d) {
                // Kept so onDestroy can dispose it and the callback never touches a destroyed
                // activity.
                popupDisposable = d;
              }
            })
            .subscribe(new HttpErrorObserver<FileApi.FileListResponse>() {
              @Override
              public void onNext(FileApi.FileListResponse response) {
                // An empty result leaves the dialog unshown and the counter unchanged.
                if (!response.entities.isEmpty()) {
                  FileApi.FileInfo fileInfo = response.entities.get(0);
                  JSONObject parse = JSON.parseObject(fileInfo.extra);
                  boolean show = parse.getBooleanValue("show");
                  int showTime = parse.getIntValue("showTime");
                  int times = 0;

                  CachedPrefs cachedPrefs = new CachedPrefs(MainActivity.this);
                  // A negative stored count is ignored and counting starts from 0.
                  if (cachedPrefs.getInt("show_times") >= 0) {
                    times = cachedPrefs.getInt("show_times");
                  }
                  // Example: showTime 3 with a stored count of 2 gives 3 - 2 > 0, so 3 is stored
                  // and the dialog shows; on the next launch 3 - 3 = 0 and nothing shows.
                  if (show && showTime - times > 0) {
                    cachedPrefs.putInt("show_times", ++times);
                    showConsultDialog();
                  }
                }
              }
            });
  }


  @Override
  public void onDestroy() {
    if (popupDisposable != null) {
      popupDisposable.dispose();
    }
    super.onDestroy();
  }

  public final void setupViewPager() {
    final ViewPager pager = findViewById(R.id.view_pager_main);
    MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
    // Keeps up to three pages on each side of the current one alive, so switching tabs does not
    // rebuild their fragments.
    pager.setOffscreenPageLimit(3);
    pager.setAdapter(adapter);
    pager.addOnPageChangeListener(this);
    TabLayout tabs = findViewById(R.id.tabs);
    tabs.setupWithViewPager(pager);
    // set the custom views
    for (int i = 0; i < tabs.getTabCount(); ++i) {
      final TabLayout.Tab tab = tabs.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(adapter.createTabView(this, i));
        // Outside inno builds, the first tab's container gets its own click handler: it clears any
        // course filter (unless a favorite is locked), rebuilds the pager through resetFragment,
        // and then selects the course tab by hand.
        if (!MyApplication.getApp().isInno()) {
          if (i == 0) {
            if (tab.getCustomView() != null) {
              ((View) tab.getCustomView().getParent())
                      .setOnClickListener(
                              new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                  if (!isFavorite) {
                                    resetFragment(null, null, false);
                                  }
                                  tab.select();
                                  onPageSelected(defaultTab);
                                }
                              });
            }
          }
        }
      }
    }
    // openType from the intent picks the first page: 2 opens the learning center, 1 the live tab,
    // anything else the default tab.
    if (openType == 2) {
      pager.setCurrentItem(learningCenterTab);
    } else if (openType == 1) {
      pager.setCurrentItem(liveTab);
    } else {
      pager.setCurrentItem(defaultTab);
    }
    attachTabListener(tabs);
  }

  public final void setupRadioTabs() {
    RadioGroup mainTabs = findViewById(R.id.main_tabs);
    // Inno builds hide the live radio button.
    if (MyApplication.getApp().isInno()) {
      findViewById(R.id.main_tab_live).setVisibility(View.GONE);
    } else {
      findViewById(R.id.main_tab_live).setVisibility(View.VISIBLE);
    }
    // The first fragment is shown before the checked-change listener is attached, so this initial
    // switch records no tracking event.
    if (openType == 2) {
      switchFragment(learningCenterTab);
    } else if (openType == 1) {
      switchFragment(liveTab);
    } else {
      switchFragment(defaultTab);
    }
    mainTabs.setOnCheckedChangeListener(
            new RadioGroup.OnCheckedChangeListener() {
              public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button maps to its tab index, sets the toolbar title and records a
                // tracking event; the course title has its line breaks removed before it is shown.
                switch (checkedId) {
                  case R.id.main_tab_course:
                    switchFragment(defaultTab);
                    if (courseTitle != null) {
                      setTitle(courseTitle.replace("\n", ""));
                    }
                    EventTracker.getInstance().track(MainActivity.this, "点击底部tab“课程”");
                    break;
                  case R.id.main_tab_study_center:
                    switchFragment(learningCenterTab);
                    setTitle(R.string.tab_study_center);
                    EventTracker.getInstance().track(MainActivity.this, "点击底部tab“学习中心”");
                    break;
                  case R.id.main_tab_live:
                    switchFragment(liveTab);
                    setTitle(R.string.tab_live);
                    EventTracker.getInstance().track(MainActivity.this, "点击底部tab“直播课堂”");
                    break;
                  case R.id.main_tab_download:
                    switchFragment(downloadTab);
                    setTitle(R.string.tab_download);
                    EventTracker.getInstance().track(MainActivity.this, "点击底部tab“下载”");
                    break;
                  case R.id.main_tab_mine:
                    switchFragment(mineTab);
                    setTitle(R.string.tab_mine);
                    EventTracker.getInstance().track(MainActivity.this, "点击底部tab“我的”");
                    break;
                }
              }
            });
  }

  public boolean onPrepareOptionsMenu(Menu menu) {
    // Stored so later tab changes can show or hide the items without waiting for another menu
    // callback.
    optionsMenu = menu;
    updateMenuVisibility();
    return super.onPrepareOptionsMenu(menu);
  }


  //打开教资、考研咨询弹窗
  public final void showConsultDialog() {

    final Dialog dialog = new Dialog(this);
    // The no-title feature is requested before setContentView, as the platform requires.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.show();
    // The window is set up after show() so the dialog's background comes from this color resource.
    dialog.getWindow().setBackgroundDrawableResource(R.color.bg_shape);
    View view = View.inflate(this, R.layout.popup_consult, null);
    dialog.setContentView(view);

    TextView close = view.findViewById(R.id.consult_tv_close);
    TextView consult = view.findViewById(R.id.consult_tv_consult);
    TextView receive = view.findViewById(R.id.consult_tv_receive);

    // Only the close button dismisses the dialog; the other two buttons open the chat page and
    // leave the dialog up behind it.
    close.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
              }
            });
    receive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(MainActivity.this, ChatWebActivity.class);
        // This flag is the only difference between the two chat intents this dialog starts.
        intent.putExtra("chatFlag",1);
        EventTracker.getInstance().track(MainActivity.this, "点击“点击领取”按钮（教资弹窗）");
        startActivity(intent);
      }
    });

    consult.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ChatWebActivity.class);
                EventTracker.getInstance().track(MainActivity.this, "点击“立即咨询”按钮（考研弹窗）");
                startActivity(intent);
              }
            });
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // Inno builds get their own menu and skip the favorite icon logic.
    if (MyApplication.getApp().isInno()) {
      inflater.inflate(R.menu.menu_inno_main, menu);
    } else {
      inflater.inflate(R.menu.menu_main, menu);
      // Item 0 is the favorite toggle; it is shown as selected, and isFavorite is set, only when
      // the stored lock message equals the current course title.
      if(CacheSettings.getLockMessage() != null &&CacheSettings.getLockMessage().equals(courseTitle)){
        menu.getItem(0).setIcon(R.drawable.icon_favourites_s);
        isFavorite = true;
      } else {
        menu.getItem(0).setIcon(R.drawable.icon_favourites);
        isFavorite = false;
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onPageScrolled(int i, float v, int i2) {

  }

  @Override
  public void onPageSelected(int i) {
    // Portrait always shows the toolbar again; landscape leaves the visibility chosen in
    // getExtraLayoutId.
    if (!isLandscape) {
      getToolBar().setVisibility(View.VISIBLE);
    }
    isLearningCenterSelected = learningCenterTab == i;
    // The course tab counts as selected here only when a code list is active; createFragment can
    // also set this flag when it builds the course fragment.
    isCourseSelected = defaultTab==i && codeList!=null;

    updateMenuVisibility();

    updateTitle(i);


  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  /**
   * Pager adapter whose page count and titles come from tabTitles and whose pages come from
   * createFragment.
   */
  public class MainPagerAdapter extends FragmentPagerAdapter {
    public FragmentManager fragmentManager;

    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
      this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
      return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
      return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // FragmentPagerAdapter reuses the fragment it finds under its tag; for page 0 that old
      // fragment is replaced with a fresh one under the same tag, so the course tab reflects the
      // current codeList and isCodeMode and the adapter still finds it later.
      Fragment f = (Fragment) super.instantiateItem(container, position);
      if (position == 0) {
        // force it to reinstantiate
        String tag = f.getTag();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(f);
        f = getItem(position);
        ft.add(container.getId(), f, tag);
        ft.attach(f);
        ft.commit();
      }
      return f;
    }

    public MainTabView createTabView(Context context, int i) {
      MainTabView tab = new MainTabView(context);
      tab.setTitle(tabTitles[i]);
      tab.setIcon(tabIcons[i]);
      // The first tab's title from resources is replaced with one of two fixed titles, chosen by
      // isCodeMode.
      if(i==0){
        if(isCodeMode){
          tab.setTitle("课程");
        } else{
          tab.setTitle("课程项目分类");
        }

      }
      return tab;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back never finishes this activity directly; every back press goes through the double-press
    // exit check.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showExitToast(R.string.exit_tip);
      return false;
    }
    return false;
  }

  public void showExitToast(@StringRes int messageId) {
    if (!exitPending) {
      exitPending = true;
      ToastHelper.showLong(this, messageId);
      // Clears exitPending two seconds later. Example: presses at 0 s and 1.5 s exit the app,
      // while presses at 0 s and 2.5 s only show the toast twice.
      Observable.just(true)
              .delay(2, TimeUnit.SECONDS)
              .subscribe(
                      new HttpErrorObserver<Object>() {
                        @Override
                        public void onNext(Object value) {
                          exitPending = false;
                        }
                      });
    } else {
      // The VOD helper set up in onCreate is released before all activities finish.
      VodSiteHelper.release();
      BaseApplication.getInstance().finishAllActivity();
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("custom_nav_icon",false);
    // CLEAR_TOP with NEW_TASK brings the existing main screen forward and drops the activities
    // above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void start(Context context, int openType) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("custom_nav_icon",false);
    intent.putExtra("openType", openType);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }


  /**
   * Opens the course tab filtered to the given category codes under the given title; unlike the
   * other two overloads it sets no task flags.
   */
  public static void start(Context context,ArrayList<String> codeList,String title) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("custom_nav_icon",false);
    intent.putExtra("title",title);
    intent.putStringArrayListExtra("codeList",codeList);
    context.startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item){
    if (item.getItemId() == R.id.menu_exercise) {
      startActivity(TeacherExerciseActivity.getIntent(this));

    } else if(item.getItemId() == R.id.menu_favorites){
      // Toggling the favorite stores or clears the course title as the lock message, which
      // onCreate later reads to decide code mode.
      if(isFavorite){
        item.setIcon(R.drawable.icon_favourites);
        CacheSettings.setLockMessage(null);
        isFavorite = false;
      } else{
        item.setIcon(R.drawable.icon_favourites_s);
        CacheSettings.setLockMessage(courseTitle);
        isFavorite = true;
      }
    } else if(item.getItemId() == android.R.id.home) {
      // Home clears the course filter and returns true without passing the event on.
      resetFragment(null,null,false);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Replaces the course filter state and rebuilds the course tab: in landscape by swapping the
   * fragment in the frame, in portrait by rebuilding the whole pager.
   */
  public void resetFragment(String title, ArrayList<String> codeList,boolean isCodeMode) {
    this.isCodeMode = isCodeMode;
    this.courseTitle = title;
    this.codeList = codeList;

    // A null or empty title falls back to the default tab's resource title.
    if (TextUtils.isEmpty(courseTitle)) {
      setTitle(tabTitles[defaultTab]);
    } else {
      setTitle(courseTitle);
    }
    if(isLandscape){
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      if(isCodeMode){
        Fragment fragment = CourseCategoryFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putStringArrayList("codes",codeList);
        fragment.setArguments(bundle);
        // The replacement is stored under the tag for position 0.
        ft.replace(R.id.main_fragment_frame,fragment,getFragmentTag(0));
      } else{
        ft.replace(R.id.main_fragment_frame, CategoryFragment.newInstance(), getFragmentTag(0));
      }
      ft.commit();
    } else{
      setupViewPager();
    }
  }



  /**
   * Fragments are hidden instead of removed, so each tab keeps its state. Example: going from tab
   * 0 to tab 3 hides the fragment tagged for 0 and adds a new one tagged for 3; going back to 0
   * only shows the existing fragment again.
   */
  public final void switchFragment(int tab) {
    String currentTag = getFragmentTag(currentTab);
    final FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment toHide = fragmentManager.findFragmentByTag(currentTag);
    FragmentTransaction ft = fragmentManager.beginTransaction();
    if (toHide != null) {
      ft.hide(toHide);
    }

    String tabTag = getFragmentTag(tab);
    Fragment f = fragmentManager.findFragmentByTag(tabTag);

    if (f == null) {
      f = createFragment(tab);
    }

    // A fragment found by tag is already added and only needs show(); a newly created one is added
    // with its tab's tag so later lookups find it.
    if (!f.isAdded()) {
      ft.add(R.id.main_fragment_frame, f, tabTag);
    } else {
      ft.show(f);
    }
    currentTab = tab;

    ft.commit();
  }

  public final Fragment createFragment(int position) {
    if (position == defaultTab) {
      // The course tab shows CourseCategoryFragment with the codes and title when a code list is
      // set, when in code mode, or in inno builds; otherwise it shows the CategoryFragment list.
      if (codeList != null || isCodeMode||MyApplication.getApp().isInno()) {
        Fragment courseCategoryFragment = CourseCategoryFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("codes", codeList);
        bundle.putString("title",courseTitle);
        courseCategoryFragment.setArguments(bundle);
        // Building the course fragment also updates the menu flags, so the options menu matches
        // the fragment the tab will show.
        isCourseSelected = true;
        updateMenuVisibility();
        return courseCategoryFragment;
      } else {
        Fragment newInstance = CategoryFragment.newInstance();
        isCourseSelected = false;
        updateMenuVisibility();
        return newInstance;
      }
    } else if (position == learningCenterTab) {
      return CytaLiaFragment.newInstance();
    } else if (isLandscape && position == liveTab) {
      return MyCourseFragment.newInstance();
    } else if (position == downloadTab) {
      return DownloadTabsFragment.newInstance();
    } else {
      return MineFragment.newInstance();
    }
  }


  public final void updateTitle(int i){
    // The course title replaces the tab title only in non-inno builds, on the default tab, while a
    // code list is active.
    if (!MyApplication.getApp().isInno() &&i == defaultTab && codeList != null) {
      setTitle(courseTitle);
    } else {
      setTitle(tabTitles[i]);
    }
  }

  public final void updateMenuVisibility() {
    if (isCourseSelected) {
      setHomeAsUpEnabled(false);
    } else {
      setHomeAsUpEnabled(false);
    }

    if (optionsMenu != null) {
      // All items are shown and enabled together, or hidden and disabled together: shown for the
      // course tab in non-inno builds, or for the learning center tab in inno builds once the user
      // is logged in.
      if ((isCourseSelected && !MyApplication.getApp().isInno())
              || (isLearningCenterSelected
              && AccountStore.isLoggedIn()
              && MyApplication.getApp().isInno())) {
        for (int i = 0; i < optionsMenu.size(); i++) {
          optionsMenu.getItem(i).setVisible(true);
          optionsMenu.getItem(i).setEnabled(true);
        }
      } else {
        for (int i = 0; i < optionsMenu.size(); i++) {
          optionsMenu.getItem(i).setVisible(false);
          optionsMenu.getItem(i).setEnabled(false);
        }
      }
    }
  }

  /**
   * The int tab index is widened to long. Example: tab 2 gives "cn:elrotia:maintab:2";
   * switchFragment and resetFragment both use these tags to find tab fragments.
   */
  public final String getFragmentTag(long viewId) {
    return "cn:elrotia:maintab:" + viewId;
  }

  public final void attachTabListener(TabLayout tabs) {
    tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Only positions 0 to 3 record tracking events; any other position records nothing.
        if(tab.getPosition() == 0){
          EventTracker.getInstance().track(MainActivity.this, "点击底部tab“课程”");
        }else if(tab.getPosition() == 1){
          EventTracker.getInstance().track(MainActivity.this, "点击底部tab“学习中心”");
        }else if(tab.getPosition() == 2){
          EventTracker.getInstance().track(MainActivity.this, "点击底部tab“下载”");
        }else if(tab.getPosition() == 3){
          EventTracker.getInstance().track(MainActivity.this, "点击底部tab“我的”");
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }
}
