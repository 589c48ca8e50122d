/*
 * Shows a course's progress-monitoring screen. onCreate asks for the user's categories on an IO
 * thread, and the main-thread callback builds one of two layouts: a ViewPager with tabs in
 * portrait, or a RadioGroup that swaps fragments inside one container in landscape. Both builds
 * read the course Container from the intent extra "container", set the title from its course root
 * and load the study-status records for its category id. The container's course type decides which
 * tabs and buttons appear, and studyReportShown records whether its category was among those
 * fetched. Public helpers expose the container tree, the records and the flags, and two methods
 * swap the content of R.id.fl_report.
 */
package cn.elrotia.learn1.modules.courses.monitor;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.core.access.AccountStore;
import app.config.UserInfoPrefs;
import app.course.cache.CourseRepository;
import app.course.model.UserStudyStatusManager;
import app.course.stage.CourseStageFragment;
import app.course.stage.LearnStatFragment;
import app.course.stage.StageGridFragment;
import app.course.stage.StageOverviewFragment;
import app.courses.plan.LearnPlanFragment;
import app.courses.plan.MonitorReportFragment;
import app.courses.plan.api.StudyApi;
import app.courses.plan.api.StudyApi.CategoryInfo;
import app.courses.plan.api.StudyApiClient;
import app.network.HttpErrorObserver;
import app.tabs.LazyTabPagerAdapter;
import app.analytics.EventTracker;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.widget.tab.CommonTabLayout;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonitorActivity extends NavSlideQuiteBaseActivity {
    public ViewPager viewPager;
    public CommonTabLayout tabLayout;
    public LazyTabPagerAdapter pagerAdapter;
    public MonitorReportFragment reportFragment;
    public StageOverviewFragment preciseFragment;
    public StageGridFragment testFragment;
    public CourseStageFragment studyDetailFragment;
    public LearnPlanFragment planFragment;
    public Container courseContainer;
    /**
     * Starts as an empty list. initView or initRadioGroup replaces it with the category's records,
     * and getUserStudyStatusRecords reloads it only when it is null.
     */
    public List<UserStudyStatus> studyStatusRecords = new ArrayList<UserStudyStatus>();
    /**
     * Holds the categories returned by getCategories. It stays empty when the request fails, which
     * in portrait makes initView fall back to addDefaultTabs.
     */
    public List<CategoryInfo> moduleCategories = new ArrayList<>();
    /**
     * Parallel to tabFragments: initData pairs entry i of each list, so both must be filled in the
     * same order and to the same size.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Holds the subscription of the running category request. It is disposed before a new request
     * and in onDestroy.
     */
    public Disposable disposable;
    /**
     * Set true only when the container's category id equals the id of a fetched category. Nothing
     * here resets it.
     */
    public boolean studyReportShown;

    /**
     * Portrait build, run from the request callbacks after moduleCategories is set. It creates any
     * missing fragments, fills the tab lists, commits the report to fl_report and wires the pager,
     * then calls initData to add the tabs.
     */
    public final void initView() {
        //  1、获取数据
        //  课程节点
        courseContainer = getIntent().getParcelableExtra("container");

        // Fragments are created only when their field is null, so the tab lists below refer to
        // these objects.
        if(reportFragment == null) {
            reportFragment = new MonitorReportFragment();
        }

        if(planFragment == null) {
            planFragment =new LearnPlanFragment();
        }

        if(preciseFragment == null) {
            preciseFragment = new StageOverviewFragment();
        }

        if(testFragment == null) {
            testFragment = new StageGridFragment();
        }

        if(studyDetailFragment == null) {
            studyDetailFragment = new CourseStageFragment();
        }

        //  Tab 列表
        if (moduleCategories.isEmpty() && courseContainer != null) {
            addDefaultTabs();
        }
        // Each pass clears both lists first, so only the last pass survives: the matching
        // category, which breaks, or else the last category. For a given course type both branches
        // add the same tabs, so a match changes only studyReportShown. Example: type 14 or 2 gives
        // three tabs, while any other type, say 5, gives four with the mock-test grid third. The
        // loop reads courseContainer, so it relies on the intent having supplied one.
        for(CategoryInfo info: moduleCategories) {
            tabTitles.clear();
            tabFragments.clear();
            if(courseContainer.getCode().getCategoryId() == info.categoryId) {
                studyReportShown = true;
                if(courseContainer.getCode().getCourseType()==14)
                {
                    tabTitles.add("实效进度与学习报告");
                    tabTitles.add("精细智能学习进度");
                    tabTitles.add("学习详情");

                    tabFragments.add(reportFragment);
                    tabFragments.add(preciseFragment);
                    tabFragments.add(studyDetailFragment);
                }
                else if(courseContainer.getCode().getCourseType()==2)
                {
                    tabTitles.add("实效进度与学习报告");
                    tabTitles.add("精细智能学习进度");
                    tabTitles.add("学习详情");

                    tabFragments.add(reportFragment);
                    tabFragments.add(preciseFragment);
                    tabFragments.add(studyDetailFragment);
                }
                else
                {
                    tabTitles.add("实效进度与学习报告");
                    tabTitles.add("精细智能学习进度");
                    tabTitles.add("通测模考");
                    tabTitles.add("学习详情");

                    tabFragments.add(reportFragment);
                    tabFragments.add(preciseFragment);
                    tabFragments.add(testFragment);
                    tabFragments.add(studyDetailFragment);
                }

                if (UserInfoPrefs.getYear() == 2017){
                    tabTitles.remove("动态学习规划");
                    tabFragments.remove(planFragment);
                }
                break;
            } else {
                if(courseContainer.getCode().getCourseType()==14)
                {
                    tabTitles.add("实效进度与学习报告");
                tabTitles.add("精细智能学习进度");
                tabTitles.add("学习详情");
                            
                    tabFragments.add(reportFragment);
                tabFragments.add(preciseFragment);
                tabFragments.add(studyDetailFragment);
                }
                else if(courseContainer.getCode().getCourseType()==2)
                {
                    tabTitles.add("实效进度与学习报告");
                tabTitles.add("精细智能学习进度");
                tabTitles.add("学习详情");
                            
                    tabFragments.add(reportFragment);
                tabFragments.add(preciseFragment);
                tabFragments.add(studyDetailFragment);
                }
                else
                {
                    tabTitles.add("实效进度与学习报告");
                tabTitles.add("精细智能学习进度");
                tabTitles.add("通测模考");
                tabTitles.add("学习详情");
                            
                    tabFragments.add(reportFragment);
                tabFragments.add(preciseFragment);
                    tabFragments.add(testFragment);
                    tabFragments.add(studyDetailFragment);
                }
            }
        }

        // The fields get new instances after the lists were built. The tab lists keep the earlier
        // report and grid objects, and the new reportFragment is the one committed to fl_report
        // below.
        reportFragment = new MonitorReportFragment();

        testFragment = new StageGridFragment();

        //  课程节点 categroyId
        int categoryId = 1;
        if (courseContainer != null) {
            categoryId = courseContainer.getCode().getCategoryId();
            setTitle(CourseRepository.getInstance()
                    .findCourseRoot(courseContainer).getName() + "进度管控");
        }

        // Set before the pager is built and exposed through getTabEndFlag and setTabEndFlag.
        tabEndFlag = true;
        studyStatusRecords = new UserStudyStatusManager().findByCategory(categoryId);
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_report, reportFragment).commit();

        //  2、初始化 ViewPager、Tablayout、Adapter，设置事件
        //  2.1 初始化 ViewPager 和 Tablayout
        viewPager = findViewById(R.id.vp_pad);
        tabLayout = findViewById(R.id.ctl_tab);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //  2.2 初始化 Adapter
        pagerAdapter = new LazyTabPagerAdapter(getSupportFragmentManager());

        //  2.3 设置 Adapter
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager ties the tabs to the adapter. It must run before initData, which
        // looks the tabs up with getTabAt.
        tabLayout.setupWithViewPager(viewPager);

        initData();
    }

    /**
     * Uses the same tab order as initView's loop: report, precise progress, the mock-test grid for
     * course types other than 14 and 2, then study details. It needs courseContainer to be
     * non-null, which initView checks before calling.
     */
    private void addDefaultTabs() {
        int courseType = courseContainer.getCode().getCourseType();
        tabTitles.add("实效进度与学习报告");
        tabTitles.add("精细智能学习进度");
        tabFragments.add(reportFragment);
        tabFragments.add(preciseFragment);
        if (courseType != 14 && courseType != 2) {
            tabTitles.add("通测模考");
            tabFragments.add(testFragment);
        }
        tabTitles.add("学习详情");
        tabFragments.add(studyDetailFragment);
    }

    public final void initData() {
        // 1、 初始化 Tab 页面
        for (int i = 0; i < tabTitles.size(); i++) {
            pagerAdapter.addTab(tabFragments.get(i), tabTitles.get(i));
        }

        // 2、 刷新 Adapter
        pagerAdapter.notifyDataSetChanged();

        // 3、 设置自定义 TabView
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Every tab gets a custom view from the adapter, and 0 is passed as the third argument
            // for each one.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(this, i, 0));
        }

        // 4、 初始化 Tab 点击事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 send a tracking event. The subject name comes from the
                // container's parent, so both must be present when a tab is selected.
                int currentPosition = tab.getPosition();
                String subjectName= courseContainer.getParent().getName();
                if(currentPosition==0){
                    HashMap<String,Object> detailMap = new HashMap<>();
                    detailMap.put("科目名称", subjectName);//科目名称
                    EventTracker.getInstance().track(MonitorActivity.this,"点击“实效进度与学习总结”",detailMap);
                }else if(currentPosition==1){
                    HashMap<String,Object> detailMap = new HashMap<>();
                    detailMap.put("科目名称", subjectName);//科目名称
                    EventTracker.getInstance().track(MonitorActivity.this,"点击“学习计划”",detailMap);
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

    public boolean tabEndFlag;

    /**
     * The result is the number of passed module stages times the practice weight of the first
     * stage's children. Example: two passed module stages, and a first stage whose practice
     * children have sub types 3, 5 and 21, give 2 × (1 + 10 + 10) = 42.
     */
    public int allEnergyCount() {
        List<Container> moduleList = new ArrayList<>();
        List<Container> list = new ArrayList<>();
        list.addAll(courseContainer.getChildren());
        Container tmp;
        // 逐层展开子节点，收集阶段节点
        for (int i = 0; i < list.size(); i++) {
            tmp = list.get(i);

            if (tmp.code.isStage()) {
                moduleList.add(tmp);
            } else {
                list.addAll(tmp.getChildren());
            }
        }

        // If no stage exists anywhere below the course, the method returns 0 before
        // moduleList.get(0) is read.
        if (moduleList.isEmpty()) {
            return 0;
        }

        int moduleCount = 0;
        for (Container node : moduleList) {
            // A node is counted only if it is a stage, a module and passed.
            if (node.code.isModule()) {
                if (node.code.isPassed()) {
                    moduleCount++;
                }
            }
        }

        int periodCount =0;
        // The weight comes only from the first collected stage's direct children, in breadth-first
        // order. Non-practice children and unlisted sub types add nothing.
        Container moduleNode = moduleList.get(0);
        List<Container> periodList = moduleNode.getChildren();
        for (Container periodNode : periodList) {
            if (!periodNode.code.isPractice()) {
                continue;
            }
            switch (periodNode.code.getSubType()) {
                case 3:
                case 4:

                    periodCount++;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:

                    periodCount =periodCount+10;
                    break;
                case 21:

                    periodCount =periodCount+10;
                    break;
            }
        }

        // The product is zero if either factor is zero, for example when no module has passed or
        // no practice child carries weight.
        return moduleCount * periodCount;
    }

    /**
     * Reads the intent extra lazily, so helpers called before a UI build still get the container.
     * It returns null if the extra is absent.
     */
    public Container getCourseContainer() {
        if (courseContainer == null) {
            courseContainer = getIntent().getParcelableExtra("container");
        }
        return courseContainer;
    }

    /**
     * Returns the children of the first child flagged as a mock stage. It returns an empty list
     * when no child is flagged or there is no container.
     */
    public List<Container> getMocStageList() {
        List<Container> stageContainers = new ArrayList<>();
        Container courseContainer = getCourseContainer();
        if (courseContainer != null) {
            for (Container child : courseContainer.getChildren()) {
                if (!child.getCode().isMockStage()) {
                    continue;
                }

                stageContainers = child.getChildren();
                break;
            }
        }
        return stageContainers;
    }

    /**
     * subType 0 returns the stage's own child list unchanged, 1 returns a new list holding only
     * its module children, and any other value returns an empty list. Example: children [module A,
     * practice B] with subType 1 give [A].
     */
    public List<Container> getModuleListByStage(Container stageContainer, int subType) {
        List<Container> moduleList = new ArrayList<>();
        List<Container> list = stageContainer.getChildren();
        switch (subType) {
            case 0:
                break;
            case 1:
                Container tmp;
                for (int i = 0; i < list.size(); i++) {
                    tmp = list.get(i);

                    if (tmp.getCode().isModule()) {
                        moduleList.add(tmp);
                    }
                }
                list = moduleList;
                break;
            default:
                list = moduleList;
                break;
        }
        return list;
    }

    /**
     * Returns the direct children of the course container, or a new empty list when there is no
     * container.
     */
    public List<Container> getStageList() {
        List<Container> list = new ArrayList<>();
        Container container = getCourseContainer();
        if (container != null) {
            list = container.getChildren();
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No views are built here; the request callbacks build them, so the pager, tabs and
        // fragments exist only after a response or error arrives.
        loadData();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.fragment_pad;
    }

    /**
     * Reflects the last initView or initRadioGroup run. It stays false until a fetched category
     * matches.
     */
    public boolean hasStudyReport() {
        return studyReportShown;
    }

    public boolean getTabEndFlag() {
        return this.tabEndFlag;
    }

    public void setTabEndFlag(boolean tabEndFlag) {
        this.tabEndFlag = tabEndFlag;
    }

    /**
     * Reloads only when the field is null, using the container's category id, so a container must
     * be available at that point.
     */
    public List<UserStudyStatus> getUserStudyStatusRecords() {
        if (studyStatusRecords == null) {
            studyStatusRecords = new UserStudyStatusManager()
                    .findByCategory(getCourseContainer().getCode().getCategoryId());
        }
        return studyStatusRecords;
    }

    /**
     * Commits a new report fragment rather than the reportFragment field.
     */
    public void backPadFragment() {
        MonitorReportFragment mrFragment = new MonitorReportFragment();
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_report, mrFragment).commit();
    }

    /**
     * Replaces whatever fl_report shows with a LearnStatFragment built from the given period,
     * module id and summary plus the current container.
     */
    public void replacePadFragment(int period, int moduleId, StudyApi.SummaryInfo summaryInfo) {
        LearnStatFragment fragment = LearnStatFragment.newInstance(period, moduleId, summaryInfo, courseContainer);
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_report, fragment).commit();
    }

    public final void loadData() {
        // Disposing first keeps an earlier response from starting a second UI build.
        if (disposable != null) {
            disposable.dispose();
        }
        showProgressDialog(R.string.loading);
        StudyApiClient.getInstance().getCategories(AccountStore.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<CategoryInfo>>() {
                    @Override
                    public void onNext(List<CategoryInfo> categoryInfos) {
                        moduleCategories = categoryInfos;
                        // On success the dialog is dismissed before the UI is built.
                        dismissProgressDialog();
                        if (isLandscape) {
                            initRadioGroup();
                        } else {
                            initView();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the UI is still built with moduleCategories as it stood,
                        // which is empty on the first load. Portrait then falls back to the
                        // default tabs, and no study report is flagged.
                        super.onError(e);
                        if (isLandscape) {
                            initRadioGroup();
                        } else {
                            initView();
                        }
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing here stops a late response from building views on a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Landscape build: a single fl_report container whose content the RadioGroup swaps. The plan
     * button is hidden, and the mock-test button's visibility depends on the course type.
     */
    public final void initRadioGroup() {
        //动态学习规划
        RadioButton radioButton1 = findViewById(R.id.rb_plan);
        //通测模考
        RadioButton radioButton3 = findViewById(R.id.rb_moka);

        // Always re-reads the intent extra, whereas getCourseContainer reads it only when the
        // field is null.
        courseContainer = getIntent().getParcelableExtra("container");
        //  课程节点 categroyId
        int categoryId = 1;
        if (courseContainer != null) {
            categoryId = courseContainer.getCode().getCategoryId();
            setTitle(CourseRepository.getInstance()
                    .findCourseRoot(courseContainer).getName() + "进度管控");
        }
        studyStatusRecords = new UserStudyStatusManager().findByCategory(categoryId);

        // Hidden up front, and nothing in this method makes it visible again.
        radioButton1.setVisibility(View.GONE);

        reportFragment = new MonitorReportFragment();
        // This report is the starting content of fl_report, before any radio button is checked.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_report, reportFragment).commit();

        RadioGroup radioGroup = findViewById(R.id.rg_monitor);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case creates its fragment only when the field is null, reuses it on later
                // checks and replaces whatever fl_report shows. Unknown ids do nothing.
                switch (checkedId) {
                    case R.id.rb_overview:
                        if (preciseFragment == null) {
                            preciseFragment = new StageOverviewFragment();
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id
                                .fl_report, preciseFragment).commit();
                        break;
                    case R.id.rb_detail:
                        if (studyDetailFragment == null) {
                            studyDetailFragment = new CourseStageFragment();
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id
                                .fl_report, studyDetailFragment).commit();
                        break;
                    case R.id.rb_plan:
                        if (planFragment == null) {
                            planFragment = new LearnPlanFragment();
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id
                                .fl_report, planFragment).commit();
                        break;
                    case R.id.rb_general:
                        if (reportFragment == null) {
                            reportFragment = new MonitorReportFragment();
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id
                                .fl_report, reportFragment).commit();
                        break;
                    case R.id.rb_moka:
                        if (testFragment == null) {
                            testFragment = new StageGridFragment();
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id
                                .fl_report, testFragment).commit();
                        break;
                    default:
                        break;
                }
            }
        });

        // Uses the same matching rule as initView, but here only course type 14 hides the
        // mock-test button; type 2 keeps it visible. With no categories the loop does not run, and
        // the button keeps the visibility set in the layout.
        for (CategoryInfo info : moduleCategories) {
            if (courseContainer.getCode().getCategoryId() == info.categoryId) {

                studyReportShown = true;
                if(courseContainer.getCode().getCourseType()==14)
                {
                    radioButton3.setVisibility(View.GONE);
                }
                else
                {
                    radioButton3.setVisibility(View.VISIBLE);
                }
                radioButton1.setVisibility(View.GONE);

                break;

            } else {
                if(courseContainer.getCode().getCourseType()==14)
                {
                    radioButton3.setVisibility(View.GONE);
                }
                else
                {
                    radioButton3.setVisibility(View.VISIBLE);
                }
                radioButton1.setVisibility(View.GONE);

            }
        }

        // Super users and year 2017 also lead to hiding the plan button, which is already hidden
        // above.
        if (UserInfoPrefs.isSuper() || UserInfoPrefs.getYear() == 2017) {
            radioButton1.setVisibility(View.GONE);
        }
    }
}
