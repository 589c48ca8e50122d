/*
 * Shows a full-width popup whose content panel slides up from the bottom when shown and slides
 * back down before the window closes. The layout resource given to the constructor decides the
 * wiring: the period-list layout gets two string lists filled through setDualData, the class-list
 * layout gets one session list filled through setData, and any other layout leaves every adapter
 * null. The close or reset view starts the exit animation, whose listener dismisses the window
 * once the slide has ended.
 */
package app.attendance.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.data.TeachService;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;

import java.util.List;

public class AnimatedListPopup<T> extends PopupWindow {

    /**
     * The panel inside the inflated layout that both animations move, found by its bottom_view id.
     */
    public ConstraintLayout contentLayout;
    /**
     * Left and right lists of the two-list layout; both stay null for any other layout.
     */
    public LoadMoreAdapter<T> leftAdapter;
    public LoadMoreAdapter<T> rightAdapter;
    /**
     * Session list of the single-list layout; null unless the class-list layout was used.
     */
    public LoadMoreAdapter<T> listAdapter;
    /**
     * Enter moves the panel from one parent height below its place up to rest; exit moves it from
     * rest down by one parent height.
     */
    public TranslateAnimation enterAnimation, exitAnimation;

    /**
     * Sizes the window to full width and content height, then inflates and wires the given layout;
     * on Android 7.0 the height is replaced later in showAsDropDown.
     */
    public AnimatedListPopup(Context context, @LayoutRes int layoutResId) {
        super(context, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(context, layoutResId);
    }

    /**
     * Hands the list to the session adapter, so it needs the class-list layout and items that are
     * class sessions, because bindItem casts each one.
     */
    public void setData(List<T> data) {
        listAdapter.setItems(data);
    }

    /**
     * The first list fills the left column and the second the right; each item must be a String,
     * because both binders cast to String.
     */
    public void setDualData(List<T> memo, List<T> data) {
        leftAdapter.setItems(memo);
        rightAdapter.setItems(data);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API level 24 the height is fixed to the space under the anchor: with a 1920 px
        // screen and an anchor whose visible bottom is at 300 px, the window gets 1620 px; every
        // other level keeps the content height set in the constructor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // Android 7.0: 高度限制为锚点下方的屏幕空间
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        //开始动画
        contentLayout.startAnimation(enterAnimation);
        // The enter animation is started on the panel first, so the slide runs as the window
        // appears.
        super.showAsDropDown(anchor);
    }

    /**
     * Inflates without a parent, makes the result the window content, builds both animations and
     * then wires lists by comparing the layout id with the two known layouts.
     */
    public final void initView(Context context, @LayoutRes int layoutResId) {
        View popupView = LayoutInflater.from(context).inflate(layoutResId, null);
        contentLayout = popupView.findViewById(R.id.bottom_view);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件
            }
        });
        setContentView(popupView);
        // With no background drawable and outside touches off, a tap beside the panel does not
        // close the window; being focusable lets the popup take key input.
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);

        //入场动画
        enterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        enterAnimation.setInterpolator(new LinearInterpolator());
        // Enter runs 450 ms at constant speed, a little longer than the 400 ms exit, which keeps
        // the platform's default interpolator.
        enterAnimation.setDuration(450);

        //出场动画
        exitAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f);
        exitAnimation.setDuration(400);
        // Dismissing waits for the slide-out to end so the panel is seen leaving; calling dismiss
        // directly would remove it at once.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimatedListPopup.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Layouts other than these two get no lists and no close or reset handler.
        if (layoutResId == R.layout.filter_dialog_period_list) {
            initTwoLists(popupView);
        } else if (layoutResId == R.layout.filter_dialog_class_list) {
            initSingleList(popupView);
        }
    }

    /**
     * Binds each row to a class session and makes the close icon start the slide-out.
     */
    public final void initSingleList(View contentView) {
        RecyclerView calendarList = contentView.findViewById(R.id.recycle_list);
        listAdapter = new LoadMoreAdapter<T>(R.layout.item_calendar) {
            @Override
            public void bindItem(ViewHolder<T> holder, int position) {
                TeachService.ClassSession session = (TeachService.ClassSession) getItem(position);

                // Rows are numbered from 1, so position 0 shows 1.
                holder.setText(R.id.num, String.valueOf(position + 1));
                holder.setText(R.id.subject, session.subject);
                holder.setText(R.id.mTeachModule, session.module);
                holder.setText(R.id.mTeachTime, session.teachTime);
                // The hours value is turned into text with String.valueOf before it is set.
                holder.setText(R.id.mTeachHour, String.valueOf(session.teachHour));
                holder.setText(R.id.mTeacher, session.teacher);
                holder.setText(R.id.tv_check, session.signIn);
            }
        };
        calendarList.setAdapter(listAdapter);

        contentView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.startAnimation(exitAnimation);
            }
        });
    }

    /**
     * The reset view closes the popup through the exit animation; the left and right lists each
     * get a single-text row.
     */
    public final void initTwoLists(View contentView) {
        contentView.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.startAnimation(exitAnimation);
            }
        });

        RecyclerView leftList = contentView.findViewById(R.id.recycle_location);
        RecyclerView rightList = contentView.findViewById(R.id.recycle_grade);

        leftAdapter = new LoadMoreAdapter<T>(R.layout.item_single_text1) {

            @Override
            public void bindItem(ViewHolder<T> holder, int position) {
                // The literal "[]" is shown as an empty row rather than as brackets; any other
                // string is shown as it is.
                String item = (String) getItem(position);
                if (!"[]".equals(item)) {
                    holder.setText(R.id.text1, item);
                } else {
                    holder.setText(R.id.text1, "");
                }
            }
        };
        // Same binding rule as the left list, including blanking the "[]" literal.
        rightAdapter = new LoadMoreAdapter<T>(R.layout.item_single_text1) {
            @Override
            public void bindItem(ViewHolder<T> holder, int position) {
                String item = (String) getItem(position);
                if (!"[]".equals(item)) {
                    holder.setText(R.id.text1, item);
                } else {
                    holder.setText(R.id.text1, "");
                }
            }
        };
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
    }
}
