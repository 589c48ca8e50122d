/*
 * A CoordinatorLayout behavior that stacks a ViewPager below its preceding siblings and slides it
 * up or down over a header in response to nested vertical scrolls. onLayoutChild records the
 * header and TableLayout heights and shifts the pager down by the sum of the siblings above it.
 * Nested pre-scrolls move the pager's translationY upward, and unconsumed downward scrolls move it
 * back. Crossing half the header height hands off to a 200 ms hide or show animation; isAnimating
 * blocks both scroll handlers while it runs. Views using this behavior with a ViewPager dependency
 * copy its translationY, so they move with it.
 */
package cn.elrotia.learn1.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

/**
 * 直播界面Header自定义Behavior
 */
public class LiveHeaderBehavior extends CoordinatorLayout.Behavior<View> {
    // 系统自带的插值处理器
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    // 头布局高度
    public int headerHeight = 0;
    // 按钮高度
    public int tableLayoutHeight = 0;
    // 是否正在动画
    public boolean isAnimating = false;

    /**
     * This constructor lets CoordinatorLayout create the behavior when it is declared in XML.
     */
    public LiveHeaderBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 判断某个子View是否是我们想要关注的
     */
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // 如果dependencyView是ViewPager，返回true
        return dependency instanceof ViewPager;
    }

    /**
     * 当所关注的子View位置和尺寸该变化时就调用这个方法
     */
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // 根据Y轴偏移位置，改变Header的位置
        child.setTranslationY(dependency.getTranslationY());
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child,
                                         @NonNull MotionEvent ev) {
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 布局子View
     */
    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // The parent lays out the child normally first, so the measured heights used below are
        // available.
        parent.onLayoutChild(child, layoutDirection);

        // 找到当前View在parent中的位置
        int index = parent.indexOfChild(child);
        // ViewPager的位置偏移量
        int offset = 0;

        // 找到ViewPager前面所有控件高度和
        for (int i = 0; i < index; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof RelativeLayout) {
                // If several siblings of one type come before the child, the last one's height
                // wins.
                this.headerHeight = view.getMeasuredHeight();
            } else if (view instanceof TableLayout) {
                this.tableLayoutHeight = view.getMeasuredHeight();
            }
            offset += view.getMeasuredHeight();
        }

        // 设置ViewPager大小，放到平移前布局
        if (child instanceof ViewPager) {
            // For example, with a 300 header, a 120 TableLayout and a pager measured at 1500, the
            // pager is laid out from 0 to 1380. The offset of 420 then moves it to span 420 to
            // 1800.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight() - tableLayoutHeight);
        }

        // 偏移ViewPager的距离
        ViewCompat.offsetTopAndBottom(child, offset);

        return true;
    }

    /**
     * 手指滑动到一定距离后的事件处理
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        // 正在动画、反向滑动或Header已完全隐藏时不处理
        if (isAnimating || dy < 0 || headerHeight <= -child.getTranslationY()) {
            return;
        }

        // Positive dy moves the pager up. For example, with a header of 300, a translation of 0
        // and dy of 40 gives -40, which is applied and fully consumed.
        float translationY = child.getTranslationY() - dy;

        if (headerHeight < -translationY) {
            // 最大偏移为整个Header高度
            dy = (int) (headerHeight + child.getTranslationY());
            // For example, at -140 with dy 200 the target is -340, so dy is cut to 300 - 140 = 160
            // and the pager stops at -300.
            translationY = -headerHeight;
        } else if (-translationY > headerHeight / 2) {
            // 超过一半就做隐藏的动画
            consumed[1] = dy;
            // headerHeight / 2 uses integer division. For example, -140 with dy 20 reaches -160,
            // which is past 150, so the whole dy is consumed and the hide animation finishes the
            // move.
            hideHeader(child);
            return;
        }
        if (dy > 0 && translationY < 0 && headerHeight >= -translationY) {
            // Only a real upward move within the header range is applied and consumed; anything
            // else passes through to the scrolling target.
            child.setTranslationY(translationY);
            // 标记滑动距离已消费
            consumed[1] = dy;
        }
    }

    /**
     * 处理未消费的滚动
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        // 正在动画或反向滑动时不处理
        if (isAnimating || dyUnconsumed > 0) {
            // Only zero or negative unconsumed dy gets past this, which means the inner content is
            // already at its top and the finger is pulling down.
            return;
        }

        // For example, with a header of 300, a translation of -200 and dyUnconsumed of -30 gives
        // -170, which is applied because 170 is not less than 150.
        float translationY = child.getTranslationY() - dyUnconsumed;

        if (translationY > 0) {
            // The pager never moves below its laid-out position.
            translationY = 0;
        } else if (-translationY < headerHeight / 2) {
            // 偏移不足一半时显示Header
            showHeader(child);
            return;
        }

        if (translationY <= 0) {
            child.setTranslationY(translationY);
        }
    }

    /**
     * 判断是否是垂直滚动
     *
     * @param axes 要滚动的方向
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // 如果是ViewPager则只能垂直滚动
        return child instanceof ViewPager &&
                ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    /**
     * 隐藏头布局
     */
    public final void hideHeader(final View child) {
        // Animates to -headerHeight. isAnimating stays true from start until end or cancel, which
        // keeps the nested-scroll handlers from fighting the animation.
        child.animate()
                .translationY(-this.headerHeight)
                .setInterpolator(interpolator)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // 动画开始，防止重复发送隐藏动画
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                })
                .start();
    }

    /**
     * 显示头布局
     */
    public final void showHeader(final View child) {
        // Mirror of hideHeader, animating back to 0 with the same duration and interpolator.
        child.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                })
                .start();
    }
}
