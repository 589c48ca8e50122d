/*
 * Builds the stage picker for a course screen hosted by MonitorActivity. It keeps the visible,
 * enabled stages from the activity and creates one StageTasksFragment per stage, passing the stage
 * index, the stage node and the latest user record as arguments. A boolean resource picks the
 * layout. Other devices get a TabLayout bound to a ViewPager that sends tab selections to
 * analytics. isE3Device devices get a generated RadioGroup whose checked button swaps fragments
 * inside a content container. In the radio path, currentFragment records the visible fragment so
 * showFragment can hide it before showing the next one.
 */
package app.course.stage;

import analytics.stats.agent.StatsAgent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.analytics.EventTracker;
import app.course.model.UserRecordManager;
import app.study.ui.adapter.TabPagerAdapter;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.monitor.MonitorActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseStageFragment extends BaseFragment {
  /**
   * Only the radio path sets this, to the first stage fragment; in the tab path it stays null.
   */
  public Fragment currentFragment;

  /**
   * This field and viewPager are assigned only in the tab path, and setupTabs and setupTabTracking
   * rely on both being non-null.
   */
  public TabLayout tabLayout;
  public ViewPager viewPager;

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_course_stage, container, false);
    if (getResources().getBoolean(R.bool.isE3Device)) {
      // Devices flagged isE3Device show the stages in a radio group instead of tabs
      initRadioGroup(view);
    } else {
      tabLayout = view.findViewById(R.id.tl_tabs);
      viewPager = view.findViewById(R.id.vp_tabs);
      setupTabs();
    }
    return view;
  }
  // Keeps only the stages that are neither hidden nor disabled
  public List<Container> getAvailableStages() {
    // Casts the host to MonitorActivity, so any other host throws ClassCastException; the filtered
    // list keeps the activity's order.
    List<Container> stages  = ((MonitorActivity)getActivity()).getStageList();
    List<Container> tmp = new ArrayList<>();
    for( int i = 0; i < stages.size(); i++) {
      Container container = stages.get(i);
      if(!container.getNode().isHidden() && !container.getNode().isDisabled()) {
        tmp.add(container);
      }
    }
    return tmp;
  }

  public final void setupTabs() {

    ((MonitorActivity) getActivity()).setTabEndFlag(false);
    int courseId = ((MonitorActivity) getActivity()).getCourseContainer().getNode().getId();

    List<Container> stageNodeList = getAvailableStages();
    List<Fragment> cellList = new ArrayList<Fragment>();
    List<String> titleList = new ArrayList<String>();
    UserRecordManager userRecordManager = new UserRecordManager();

    for (int i = 0; i < stageNodeList.size(); i++) {
      Container stageNode = stageNodeList.get(i);
      titleList.add(stageNode.getName());
      Fragment stage_tasks = new StageTasksFragment();
      Bundle bundle = new Bundle();
      // stage_index comes from the node's relation index, while findLatestRecord gets i, the
      // position in the filtered list; if the first stage is hidden, the second stage is looked up
      // with i = 0.
      bundle.putInt("stage_index", stageNodeList.get(i).getNode().getRelationIndex());
      bundle.putParcelable("stage_node", stageNode);
      bundle
          .putParcelable("last_user_record",
              userRecordManager.findLatestRecord(courseId, i));
      stage_tasks.setArguments(bundle);

      cellList.add(stage_tasks);
    }
    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
        getActivity(), cellList, titleList);
    viewPager.setAdapter(tabPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    // Tabs exist only after setupWithViewPager, so the custom views must be applied after that
    // call.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(tabPagerAdapter.getTabView(i));
      }
    }

    ((MonitorActivity) getActivity()).setTabEndFlag(true);
    // 保持所有的fragment都在缓存中 这样就不会在每个Tab的fragment之间切换时重复创建和销毁了
    // Keep all of the fragment in the cache this way will not be Tab between the fragment switching repeated create and destroy!
    viewPager.setOffscreenPageLimit(stageNodeList.size());
    // Registered after the tabs are built.
    setupTabTracking();
  }

  public final void setupTabTracking() {
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The same stage name goes to both StatsAgent and EventTracker under one key.
        String stageName = (String) tab.getText();
        HashMap<String, String> data = new HashMap<>();
        data.put("阶段名称", stageName);
        StatsAgent.onEvent(getActivity(), "progress_stage", data);
        HashMap<String, Object> airMap = new HashMap<>();
        airMap.put("阶段名称", stageName);
        EventTracker.getInstance().track(getActivity(), "点击或滑动“阶段名称”", airMap);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }
    });
  }


  public final void initRadioGroup(View v) {
    RadioGroup rg = v.findViewById(R.id.rgGroup);
    int courseId = ((MonitorActivity) getActivity()).getCourseContainer().getNode().getId();
    // Filtering and argument building mirror setupTabs, so both layouts create the same fragments.
    List<Container> stage_nodes = getAvailableStages();
    List<Fragment> fragments = new ArrayList<Fragment>();

    UserRecordManager userRecordManager = new UserRecordManager();

    for (int i = 0; i < stage_nodes.size(); i++) {
      Container stage_node = stage_nodes.get(i);
      RadioButton radioButton = new RadioButton(getActivity());
      // The first button is checked before the listener exists, so the first fragment is added by
      // hand below instead of through onCheckedChanged.
      if (i == 0) {
        radioButton.setChecked(true);
      }

      // Each button's id is its loop index, which lets onCheckedChanged use checkedId directly as
      // an index into fragments.
      radioButton.setId(i);
      radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
      radioButton.setBackgroundResource(R.drawable.rb_course_bg);
      radioButton.setPadding(30, 0, 0, 0);
      radioButton.setTextSize(16);
      radioButton.setTextColor(getResources().getColor(R.color.rb_course_text_color));
      radioButton.setText(stage_node.getName());
      RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(getActivity(), null);
      radioButtonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      // Converts 51dp to pixels with rounding; at density 2.0, 51 * 2.0 + 0.5 = 102.5, which
      // truncates to 102.
      radioButtonParams.height = (int) (51 * getActivity().getResources().getDisplayMetrics().density + .5f);
      radioButton.setLayoutParams(radioButtonParams);
      rg.addView(radioButton);

      Fragment stage_tasks = new StageTasksFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("stage_index", stage_node.getNode().getRelationIndex());
      bundle.putParcelable("stage_node", stage_node);
      bundle.putParcelable("last_user_record", userRecordManager
          .findLatestRecord(courseId, i));
      stage_tasks.setArguments(bundle);

      fragments.add(stage_tasks);
    }

    // With no available stages, nothing is added to fl_content and no listener is registered.
    if (fragments.isEmpty()) {
      return;
    }
    Fragment fragment = fragments.get(0);
    // Uses the activity's fragment manager, not the child manager that the tab path uses.
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.fl_content, fragment);
    currentFragment = fragment;
    transaction.commit();
    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        showFragment(fragments.get(checkedId));
      }
    });
  }

  public void showFragment(Fragment newFragment) {
    // Reselecting the visible fragment does nothing.
    if (currentFragment != newFragment) {
      FragmentTransaction transaction = getActivity().getSupportFragmentManager()
          .beginTransaction();
      // The first visit to a stage adds its fragment; later visits only show it again, so each
      // fragment keeps its state while hidden.
      if (!newFragment.isAdded()) { // 先判断是否被add过
        transaction.hide(currentFragment) //隐藏当前的fragment
            .add(R.id.fl_content, newFragment).commit(); //add下一个到Activity中
      } else {
        transaction.hide(currentFragment) //隐藏当前的fragment
            .show(newFragment).commit(); // 显示下一个
      }
      // Updated after the commit is queued so the next switch hides this fragment.
      currentFragment = newFragment;
    }
  }
}
