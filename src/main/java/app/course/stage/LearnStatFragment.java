/*
 * Shows one of three study-statistics breakdowns as a radio-button tab strip above a child
 * fragment area. onCreateView calls findViews, then initArguments, then bindListeners.
 * initArguments reads the arguments that newInstance packed, checks the starting tab, builds its
 * report fragment and labels the tabs with counts from the SummaryInfo. Each initXTab creates its
 * StudyReportFragment once and bolds its own tab. The first report is placed with addFragment, and
 * later tab changes go through switchFragment, which hides the shown child and shows or adds the
 * target; currentFragment links these calls.
 */
package app.course.stage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.courses.plan.api.StudyApi.SummaryInfo;
import app.ui.BaseFragment;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

/**
 * @description 学习统计
 */
public class LearnStatFragment extends BaseFragment {

    /**
     * Set in onCreateView before findViews, which looks up every widget in it.
     */
    public View rootView;

    public RadioGroup  tabGroup;
    public RadioButton firstOption;
    public RadioButton secondOption;
    public RadioButton thirdOption;
    public RadioButton fourthOption;

    public ImageView helpIcon;
    public TextView  titleText;

    public StudyReportFragment firstFragment;
    public StudyReportFragment secondFragment;
    public StudyReportFragment thirdFragment;
    public StudyReportFragment fourthFragment;
    /**
     * Child currently visible in stat_frame; switchFragment hides it before showing another, and
     * addFragment and switchFragment keep it up to date.
     */
    public Fragment            currentFragment;

    // 来源
    //  1: 学习质量 2：学习时间 3：学习效率
    public int  from;
    /**
     * Passed as-is to every StudyReportFragment.newInstance call.
     */
    public Container course;

    // [0~3]
    public int  position;
    /**
     * Source of the counts in the tab labels; for from values 1, 2 and 3 it is dereferenced, so it
     * must be non-null then.
     */
    public SummaryInfo summary;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_learn_stat,container,false);

        // Views must be found before initArguments checks a button and sets labels. The listener
        // is bound last, so the initial setChecked does not reach switchFragment; addFragment
        // places the first child instead.
        findViews();
        initArguments();
        bindListeners();
        return rootView;
    }

    public final void initArguments() {
        // Keys match those written by newInstance; this assumes arguments were set, as that
        // factory does.
        this.from = getArguments().getInt("from.extra");
        this.course = getArguments().getParcelable("course.extra");
        this.position = getArguments().getInt("position.extra");
        this.summary = (SummaryInfo) getArguments().getSerializable("summary.extra");

        // A position outside 0..3 matches no case, so no tab is checked and no child fragment is
        // added here.
        switch (position){
            case 0:
                firstOption.setChecked(true);
                initFirstTab();
                addFragment(firstFragment);
                break;
            case 1:
                secondOption.setChecked(true);
                initSecondTab();
                addFragment(secondFragment);
                break;
            case 2:
                thirdOption.setChecked(true);
                initThirdTab();
                addFragment(thirdFragment);
                break;
            case 3:
                fourthOption.setChecked(true);
                initFourthTab();
                addFragment(fourthFragment);
                break;
        }

        // from selects background colors, label texts and title. Any value other than 1, 2 or 3
        // leaves the layout's defaults.
        switch (from){
            case 1:
        		firstOption.setBackgroundResource(R.drawable.study_summary_rb_selector_green);
        		secondOption.setBackgroundResource(R.drawable.study_summary_rb_selector_yellow);
        		thirdOption.setBackgroundResource(R.drawable.study_summary_rb_selector_red);
        		fourthOption.setBackgroundResource(R.drawable.study_summary_rb_selector_gray);
        		// Each label is the category word plus its module count, e.g. excellentModules 5
        		// gives "优良 5".
        		firstOption.setText("优良 "+summary.excellentModules);
        		secondOption.setText("合格 "+summary.qualifiedModules);
        		thirdOption.setText("不合格 "+summary.unqualifiedModules);
        		fourthOption.setText("未做 "+summary.noMadeModules);
                titleText.setText("学习质量");
            	break;
            case 2:
            	firstOption.setBackgroundResource(R.drawable.study_summary_rb_selector_green);
        		secondOption.setBackgroundResource(R.drawable.study_summary_rb_selector_yellow);
        		thirdOption.setBackgroundResource(R.drawable.study_summary_rb_selector_red);
        		// The study-time breakdown has only three categories, so the fourth tab is removed
        		// from view.
        		fourthOption.setVisibility(View.GONE);
        		firstOption.setText("较少 "+summary.timeLessModules);
        		secondOption.setText("正常 "+summary.timeStandardModules);
        		thirdOption.setText("较多 "+summary.timeMoreModules);
                titleText.setText("学习时间");
            	break;
            case 3:
            	firstOption.setBackgroundResource(R.drawable.study_summary_rb_selector_green);
        		secondOption.setBackgroundResource(R.drawable.study_summary_rb_selector_blue);
        		thirdOption.setBackgroundResource(R.drawable.study_summary_rb_selector_yellow);
        		fourthOption.setBackgroundResource(R.drawable.study_summary_rb_selector_red);
        		firstOption.setText("学神 "+summary.studyGodModules);
        		secondOption.setText("学霸 "+summary.studyExecllentModules);
        		thirdOption.setText("假装学霸 "+summary.studyShallowModules);
        		fourthOption.setText("学习懒癌 "+summary.studyPoorModules);
                titleText.setText("学习效率");
            	break;
        }
    }

    public final void findViews() {
        tabGroup =  rootView.findViewById(R.id.stat_tabs);
        firstOption = rootView.findViewById(R.id.stat_option1);
        secondOption = rootView.findViewById(R.id.stat_option2);
        thirdOption = rootView.findViewById(R.id.stat_option3);
        fourthOption = rootView.findViewById(R.id.stat_option4);
        helpIcon = rootView.findViewById(R.id.stat_help);
        titleText = rootView.findViewById(R.id.stat_title);
    }

    public final void bindListeners(){

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Runs on later tab changes. Each case first calls its initXTab so the lazily created
        // fragment exists before switchFragment uses it.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.stat_option1:
                        initFirstTab();
                        switchFragment(firstFragment);
                        break;
                    case R.id.stat_option2:
                        initSecondTab();
                        switchFragment(secondFragment);
                        break;
                    case R.id.stat_option3:
                        initThirdTab();
                        switchFragment(thirdFragment);
                        break;
                    case R.id.stat_option4:
                        initFourthTab();
                        switchFragment(fourthFragment);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置各选项卡文字是否加粗
     */
    public final void setTabBold(boolean state1 ,boolean state2 ,boolean state3, boolean state4){
        // Changes each button's own Paint; every initXTab passes true for exactly one tab, so one
        // label is bold at a time.
        firstOption.getPaint().setFakeBoldText(state1);
        secondOption.getPaint().setFakeBoldText(state2);
        thirdOption.getPaint().setFakeBoldText(state3);
        fourthOption.getPaint().setFakeBoldText(state4);
    }

    /**
     * 首次添加
     * @param fragment 目标fragment
     */
    public final void addFragment(Fragment fragment){
        // The child manager keeps the reports inside this fragment's view and lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace clears anything already in stat_frame, which suits the first placement only;
        // later changes use switchFragment so hidden reports survive.
        transaction.replace(R.id.stat_frame,fragment);
        transaction.show(fragment);
        // Set before commit, which runs later, so a following switchFragment hides the right
        // fragment.
        currentFragment = fragment;
        transaction.commit();
    }

    /**
     * fragment的切换处理
     *
     * @param fragment     目标fragment
     */
    public void switchFragment(Fragment fragment) {
        // Re-selecting the shown tab does nothing.
        if (currentFragment != fragment) {
            FragmentManager child = getChildFragmentManager();
            FragmentTransaction transaction = child.beginTransaction();
            // On the first visit the target is added next to the hidden ones. After that it is
            // only shown again, so its view and state are kept rather than rebuilt.
            if (!fragment.isAdded()) {
                transaction
                        .hide(currentFragment)
                        .add(R.id.stat_frame, fragment)
                        .commit();
            } else {
                transaction
                        .hide(currentFragment)
                        .show(fragment)
                        .commit();
            }
            currentFragment = fragment;
        }
    }


    /**
     * The first tab is always green. Its report type is 3 for from 1 or 2 and 1 otherwise; e.g.
     * from 3 gives type 1.
     */
    public final void initFirstTab(){
        int fragmentType ;

        if(from == 1 || from == 2){
            fragmentType = 3;
        }else{
            fragmentType = 1;
        }

        setTabBold(true,false,false,false);

        // Built only once. from and course do not change after initArguments, so the cached
        // instance keeps matching them.
        if(firstFragment == null) {
            firstFragment = StudyReportFragment.newInstance(R.color.green_500, fragmentType, from,course);
        }
    }

    /**
     * The second tab always uses report type 2. Only the color depends on from: yellow for 1 or 2,
     * sky blue otherwise.
     */
    public final void initSecondTab(){
        int color ;

        if(from == 1 || from == 2){
            color = R.color.common_tab_bg_yellow;
        }else{
            color = R.color.skyblue_500;
        }

        setTabBold(false,true, false,false);

        if(secondFragment == null) {
            secondFragment = StudyReportFragment.newInstance(color,2,from,course);
        }
    }

    /**
     * Mirrors the first tab: from 1 or 2 gives type 1 in red, and any other value gives type 3 in
     * yellow.
     */
    public final void initThirdTab(){
        int color ;
        int fragmentType ;

        if(from == 1 || from == 2){
            fragmentType = 1;
            color = R.color.red_500;
        }else{
            fragmentType = 3;
            color = R.color.common_tab_bg_yellow;
        }

        setTabBold(false,false, true,false);
        if(thirdFragment == null) {
            thirdFragment = StudyReportFragment.newInstance(color,fragmentType,from,course);
        }
    }

    /**
     * from 1 gives type 0 and from 2 gives type 1, both gray. Any other value gives type 4 in red.
     */
    public final void initFourthTab(){
        int color ;
        int fragmentType ;

        if(from == 1){
            fragmentType = 0;
            color = R.color.gray_300;
        }else if(from == 2){
            fragmentType = 1;
            color = R.color.gray_300;
        }else{
            fragmentType = 4;
            color = R.color.red_500;
        }

        setTabBold(false,false, false,true);
        if(fourthFragment == null) {
            fourthFragment = StudyReportFragment.newInstance(color,fragmentType,from,course);
        }
    }

    /**
     * Puts the four values under the keys initArguments reads; summary goes in as Serializable and
     * course as Parcelable.
     */
    public static LearnStatFragment newInstance(int from, int position , SummaryInfo summary, Container course){
        LearnStatFragment fragment = new LearnStatFragment();

        Bundle args = new Bundle();
        args.putInt("from.extra",from);
        args.putInt("position.extra",position);
        args.putSerializable("summary.extra",summary);
        args.putParcelable("course.extra",course);
        fragment.setArguments(args);

        return fragment;
    }
}
