package cn.elrotia.learn1.modules.courses.monitor;

import android.os.Bundle;

import app.course.stage.ModuleStatsFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.google.android.material.tabs.TabLayout;

/**
 * 一个阶段里一个模块的学习详情: 每个标签页是一种学习类型 (exerciseBaseId) 的统计
 */
public class ModuleDetailActivity extends NavSlideQuiteBaseActivity {
    public static final String[] TAB_TITLES = {"教材阅读", "课程学习", "练习"};
    public static final int[] TAB_TYPES = {1, 2, 3};

    public Container courseContainer;
    public int stageIndex;
    public int moduleId;
    public int tabType = TAB_TYPES[0];
    public TabLayout tabLayout;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_module_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("模块学习详情");
        courseContainer = getIntent().getParcelableExtra("course_node");
        stageIndex = getIntent().getIntExtra("stage_index", 0);
        moduleId = getIntent().getIntExtra("module_id", 0);

        tabLayout = findViewById(R.id.tab_layout);
        for (String title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    public final void showTab(int position) {
        tabType = TAB_TYPES[position];
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ModuleStatsFragment())
                .commit();
    }

    public Container getCourseContainer() {
        return courseContainer;
    }

    public int getCurrentStageIndex() {
        return stageIndex;
    }

    public int getCurrentModuleID() {
        return moduleId;
    }

    public int getCurrentTabType() {
        return tabType;
    }
}
