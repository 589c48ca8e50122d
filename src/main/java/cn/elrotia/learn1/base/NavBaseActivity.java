package cn.elrotia.learn1.base;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.fullscreen.StatusBarColors;
import app.ui.dialog.LoadingDialogFragment;

import cn.elrotia.common.base.BaseActivity;

import cn.elrotia.learn1.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Base screen built from a toolbar stub and an optional content stub.
 */
public abstract class NavBaseActivity extends BaseActivity {

    private View statusBarView;
    protected SystemBarTintManager statusBarManager;

    private Toolbar toolbar;
    private TextView titleView;
    protected boolean isLandscape = false;

    private void setStatusBarBackground() {
        if (statusBarView == null) {
            Resources resources = getResources();
            // Looks up the framework status bar background view by name. If it is absent, nothing
            // is painted.
            int id = resources.getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(id);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.drawable.appbar_color);
        }
    }

    private static void refreshStatusBar(NavBaseActivity activity) {
        activity.setStatusBarBackground();
    }

    protected void initLayout() {
        setContentView(getLayoutId());
        setupActionBar();
        ActionBar actionaBar = getSupportActionBar();
        if (actionaBar != null){
            actionaBar.setDisplayShowTitleEnabled(false);
            actionaBar.setDisplayHomeAsUpEnabled(true);
        }
        // Relies on setupActionBar above having found the toolbar.
        toolbar.setNavigationIcon(R.drawable.back_icon);

        StatusBarColors.applyStatusBarColor(getWindow(), Color.WHITE);

        ViewStub stub = findViewById(app.shared.learn.zx.R.id.content_stub);
        // The content stub is inflated only when a subclass returns a positive layout id.
        if (stub != null && getExtraLayoutId() > 0) {
            stub.setLayoutResource(getExtraLayoutId());
            stub.inflate();
        }
    }

    protected @LayoutRes
    int getExtraLayoutId() {
        return 0;
    }

    protected @LayoutRes
    int getToolbarLayoutId() {
        return R.layout.layout_toolbar;
    }

    protected @LayoutRes
    int getLayoutId() {
        return R.layout.activity_nav_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarManager = new SystemBarTintManager(this);
        setProgressDialogFragment(new LoadingDialogFragment());
        Resources res = getResources();
        // A bool resource decides whether the screen is locked to landscape.
        isLandscape = res.getBoolean(R.bool.isLandscape);


        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs once when the queue first idles, since returning false removes the handler.
            // After that, every decor layout change repaints the status bar.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    refreshStatusBar(NavBaseActivity.this);
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            refreshStatusBar(NavBaseActivity.this);
                        }
                    });
                    return false;
                }
            });
        } else {
            lowVersionSetStatusBar(true);
        }
        // Layout is built before the idle handler fires, so the status bar view can be found by
        // then.
        initLayout();
    }

    protected void lowVersionSetStatusBar(boolean blackStatusBar) {
        statusBarManager.setStatusBarTintEnabled(blackStatusBar);
        statusBarManager.setStatusBarTintResource(R.drawable.appbar_color);
    }

    protected Toolbar setupActionBar() {
        Toolbar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        return toolbar;
    }

    public Toolbar getToolBar() {
        // Resolved once and cached, since a ViewStub can be inflated only once.
        if (toolbar == null) {
            ViewStub stub = findViewById(app.shared.learn.zx.R.id.toolbar_stub);
            if (stub != null && getToolbarLayoutId() > 0) {
                stub.setLayoutResource(getToolbarLayoutId());
                View view = stub.inflate();
                if (view instanceof Toolbar) {
                    toolbar = (Toolbar) view;
                } else {
                    toolbar = view.findViewById(app.shared.learn.zx.R.id.action_bar);
                }
            } else {
                toolbar = findViewById(app.shared.learn.zx.R.id.action_bar);
            }
            // Found together with the toolbar. A setTitle call before this only changes the window
            // title.
            titleView = findViewById(app.shared.learn.zx.R.id.title);
        }
        return toolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }
}
