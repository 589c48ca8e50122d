package cn.elrotia.learn1.base;

import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.ActionBar;

/**
 * 带返回键与右滑关闭的 Activity 基类.
 * 从屏幕左边缘向右滑动, 页面跟随手指; 松手时超过屏幕宽度三分之一则关闭页面, 否则复位.
 */
public abstract class NavSlideQuiteBaseActivity extends NavBaseActivity {

    private static final float EDGE_WIDTH_DP = 24f;

    private boolean slideBackEnabled = true;
    private boolean edgeTouched;
    private boolean sliding;
    private float downX;
    private float downY;

    public void setSlideBackEnabled(boolean enabled) {
        slideBackEnabled = enabled;
    }

    /**
     * 工具栏左侧的返回箭头
     */
    public void setHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!slideBackEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                edgeTouched = downX < EDGE_WIDTH_DP * getResources().getDisplayMetrics().density;
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (edgeTouched && !sliding && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > 2 * Math.abs(ev.getRawY() - downY)) {
                    sliding = true;
                    // 子 View 不再处理这次手势
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    content.setTranslationX(Math.max(0f, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edgeTouched = false;
                if (sliding) {
                    sliding = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && dx > getResources().getDisplayMetrics().widthPixels / 3f) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        content.setTranslationX(0f);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
