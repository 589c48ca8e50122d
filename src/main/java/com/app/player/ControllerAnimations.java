package com.app.player;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/** 播放控制栏的显示/隐藏动画 */
public final class ControllerAnimations {

    public static final long DURATION = 300;

    public interface AnimatorListener {
        void onAnimating(boolean showing);
    }

    public interface UpdateProgressListener {
        void onUpdateProgress(long position, long bufferedPosition, long duration);
    }

    /** 移回原位（显示） */
    public static ViewPropertyAnimatorCompat animate(View view) {
        return ViewCompat.animate(view).translationY(0).setDuration(DURATION);
    }

    /** 移出屏幕（隐藏）：toBottom 为 true 向下，否则向上 */
    public static ViewPropertyAnimatorCompat animate(View view, boolean toBottom) {
        return ViewCompat.animate(view).translationY(toBottom ? view.getHeight() : -view.getHeight()).setDuration(DURATION);
    }
}
