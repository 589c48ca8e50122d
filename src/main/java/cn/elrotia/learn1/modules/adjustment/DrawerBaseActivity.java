package cn.elrotia.learn1.modules.adjustment;

import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.google.android.material.navigation.NavigationView;

/**
 * 带右侧筛选抽屉的页面基类: 抽屉里是调剂信息的筛选面板, 由页面中的 Fragment 绑定
 */
public class DrawerBaseActivity extends NavSlideQuiteBaseActivity {

    private DrawerLayout drawer;
    private NavigationView navigationView;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_drawer_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the drawer opens with a swipe from the edge, which would otherwise close the page
        setSlideBackEnabled(false);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }
}
