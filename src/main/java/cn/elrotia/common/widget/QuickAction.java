/*
 * A DialogFragment that shows caller content in a frameless window beside an anchor, with a small
 * arrow pointing at the anchor's horizontal center. Callers set it up with the chainable setters
 * and then call show, which first removes any fragment already registered under the same tag.
 * onCreateView inflates the frame and the content, and onViewCreated finds the arrows and the
 * container, adds the content and registers the show listener. onShow then reads the screen and
 * anchor, places the window above or below the anchor, slides the arrow along it and colors it.
 * The screen size, anchor location and size, and arrow orientation are fields shared by these
 * steps.
 */
package cn.elrotia.common.widget;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.DimenRes;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.util.DensityUtil;

/**
 * 带小箭头的Dialog<br>
 * <strong>模仿PopWindow,以横向居中或靠左为基准点</strong>
 *
 */
public class QuickAction extends DialogFragment implements DialogInterface.OnShowListener {

    public static final int ARROW_UP = 1;
    public static final int ARROW_DOWN = 2;
    /**
     * Status bar height in dp, multiplied by density only when no activity is attached.
     */
    public static final int DEFAULT_STATUS_BAR = 24;
    public static final String DEFAULT_TAG = "[QUICK_ACTION]";
    public int mArrowOrientation = ARROW_UP;   // 箭头方向：1=箭头向上，2=箭头向下
    /**
     * These starting sizes are replaced with real display metrics in onShow.
     */
    public int mScreenWidth = 720;             // 屏幕宽度
    public int mScreenHeight = 1280;            // 屏幕高度
    public int mAnchorWidth;                   // 锚点View的宽度
    public int mAnchorHeight;                  // 锚点View的高度
    public String mTag = DEFAULT_TAG;
    public View mAnchorView = null;            // 锚点View
    /**
     * Anchor x,y in screen coordinates. It is set through setLocation, or filled from the anchor
     * view in onShow, which overwrites it when an anchor view is set.
     */
    public int[] mAnchorLocation = new int[2];
    public ImageView mArrowStart;
    public ImageView mArrowEnd;
    public boolean mHasStatusBar = true;
    public boolean mCanceledOnTouchOutside = true;
    public LinearLayout mContainer;
    public @ColorInt
    int mBackgroundColor = -1;
    public View mContentView = null;
    public @LayoutRes
    int mContentLayoutResId = 0;
    /**
     * Filled from a dimension in onViewCreated. It stands in for the arrow width when the arrow
     * measures as zero.
     */
    public int mDefaultArrowWidth = 0;

    public QuickAction() {
        super();
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    /**
     * 获取锚点View的尺寸和坐标
     */
    private void getAnchorViewSizeAndPosition() {
        if (mAnchorView == null)
            return;

        // Writes into the current array in place, so an array passed to setLocation is filled as
        // well.
        mAnchorView.getLocationOnScreen(mAnchorLocation);
        mAnchorView.measure(0, 0);
        // The size comes from the anchor's last layout, so the anchor must already be laid out.
        mAnchorWidth = mAnchorView.getWidth();
        mAnchorHeight = mAnchorView.getHeight();
    }

    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    private int getStatusBarHeight() {
        if (getActivity() == null) {
            // With density 3, this fallback gives 72 px.
            return (int) (DEFAULT_STATUS_BAR * getResources().getDisplayMetrics().density);
        }
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height taken by the status bar above the
        // window.
        return frame.top;
    }

    /**
     * 判断是否是全屏
     *
     * @return true:全屏，false:非全屏
     */
    private boolean isFullScreen() {
        //判断是否是全屏
        return (getActivity().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 定位垂直方向的View
     *
     * @param container content view
     */
    private void locationVerticalView(View container) {
        if (container == null)
            return;
        // Places the window first. Its x and y are then the dialog's left and top edges, and the
        // arrow is positioned against them.
        WindowManager.LayoutParams lp = setupVerticalDialogPosition(container);

        int[] cLocation = new int[]{lp.x, lp.y};
        // 宽度
        int cWidth = container.getWidth();
        // The orientation was just chosen in setupVerticalDialogPosition.
        ImageView mArrow = (mArrowOrientation == ARROW_DOWN ? mArrowEnd : mArrowStart);
        mArrow.measure(0, 0);
        LinearLayout.LayoutParams mArrowParams = (LinearLayout.LayoutParams) mArrow.getLayoutParams();
        int mWidth = mArrow.getMeasuredWidth();
        mWidth = mWidth > 0 ? mWidth : mDefaultArrowWidth;
        // The largest left margin that still keeps the arrow and its margins inside the container
        // width.
        int leftMargin = cWidth - mWidth - mArrowParams.leftMargin - mArrowParams.rightMargin;
        int oldLeftMargin = mArrowParams.leftMargin;

        int indexOfCenter = mAnchorLocation[0] + mAnchorWidth / 2;
        // 箭头在里面的情况
        if (cLocation[0] + cWidth < indexOfCenter) {
            // Anchor center lies past the dialog's right edge, so the arrow is pinned to the right
            // end.
            mArrowParams.leftMargin = leftMargin;
        } else if (indexOfCenter <= cLocation[0]) {
            // Anchor center lies at or left of the dialog's left edge, so the layout's own margin
            // stays.
            mArrowParams.leftMargin = oldLeftMargin;
        } else {
            // Example: with dialog x 100, width 400, anchor center 300, arrow width 20 and margins
            // of 10 each, this gives 300-100-10-10 = 180. That lies inside the clamp range
            // 10..360, so the margin becomes 180.
            leftMargin = indexOfCenter - cLocation[0] - mWidth / 2
                    - mArrowParams.leftMargin;
            leftMargin = leftMargin < oldLeftMargin ? oldLeftMargin : leftMargin;
            leftMargin = leftMargin > (cWidth - mWidth - mArrowParams.leftMargin - mArrowParams.rightMargin) ?
                    cWidth - mWidth - mArrowParams.leftMargin - mArrowParams.rightMargin : leftMargin;
            mArrowParams.leftMargin = leftMargin;
        }

        // Applies mBackgroundColor to the chosen arrow and to the container.
        setBackgroundColor(mArrow, mContainer);
    }

    private WindowManager.LayoutParams setupVerticalDialogPosition(View container) {
        int statusBarHeight = 0;
        // Anchor coordinates are screen-based. The status bar height is subtracted from y only
        // when a status bar is expected and the activity window is not fullscreen.
        if (mHasStatusBar && !isFullScreen()) {
            statusBarHeight = getStatusBarHeight();
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        int anchorCenterX = mAnchorLocation[0] + mAnchorWidth / 2;
        int anchorCenterY = mAnchorLocation[1] + mAnchorHeight / 2;
        // Left or right is judged by the anchor's left edge, not by its center.
        boolean isLeft = (mAnchorLocation[0] < mScreenWidth / 2);
        container.measure(0, 0);

        // Width and height come from the view's last layout, which has happened by the time onShow
        // calls this.
        int mCw = container.getWidth();
        int mCh = container.getHeight();
        // Points the arrow down, with the dialog above the anchor, when the content is taller than
        // the space below the anchor center. Example: screen 1280, status bar 72 and anchor center
        // 1000 leave 208 px, so a 300 px container goes above.
        if (mCh > (mScreenHeight - statusBarHeight - anchorCenterY)) {
            mArrowStart.setVisibility(View.GONE);
            mArrowEnd.setVisibility(View.VISIBLE);
            mArrowOrientation = ARROW_DOWN;
        } else {
            mArrowStart.setVisibility(View.VISIBLE);
            mArrowEnd.setVisibility(View.GONE);
            mArrowOrientation = ARROW_UP;
        }

        // The x that would center the dialog on screen.
        int margin = (mScreenWidth - mCw) / 2;

        // Example, with screen 720 and width 400 (margin 160): an anchor center at 250 gives x
        // 160, the centered position. An anchor center at 100 cannot hold a dialog centered on it
        // (200 is not less than 100), so x is 0.
        if (isLeft) {
            if (anchorCenterX > margin) {
                params.x = margin;
            } else {
                if (mCw / 2 < anchorCenterX) {
                    params.x = anchorCenterX - mCw / 2;
                } else {
                    params.x = 0;
                }
            }
        } else {
            // Mirror of the left case: centered when possible, else centered on the anchor, else
            // flush with the right screen edge.
            if (mScreenWidth - anchorCenterX > margin) {
                params.x = margin;
            } else {
                if (mCw / 2 < mScreenWidth - anchorCenterX) {
                    params.x = anchorCenterX - mCw / 2;
                } else {
                    params.x = mScreenWidth - mCw;
                }
            }
        }
        // Arrow down puts the window's bottom at the anchor center; arrow up puts its top there.
        if (mArrowOrientation == ARROW_DOWN) {
            params.y = anchorCenterY - statusBarHeight - mCh;
        } else {
            params.y = anchorCenterY - statusBarHeight;
        }
        // TOP|START makes x and y offsets from the top-left corner rather than from the center.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.START);
        getDialog().getWindow().setAttributes(params);
        return params;
    }

    public int[] getAnchorLocation() {
        return mAnchorLocation;
    }

    public View getAnchorView() {
        return mAnchorView;
    }

    /**
     * Subclasses may return a layout id here. It is inflated only when it is greater than 0 and no
     * content was set another way.
     */
    public int getContentView() {
        return 0;
    }

    /**
     * Hook called at the end of onShow, after positioning, with the root view.
     */
    public void initView(View parent) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the constructor's style, making the dialog frameless with theme 0. This takes
        // effect because the dialog is created after onCreate.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // 重新加载Dialog的布局
        View rootView = inflater
                .inflate(LayoutRes2.quick_action_layout, container, false);
        // Priority order: a view given to setContentView, then a layout id given to
        // setContentView, then getContentView().
        if (mContentView == null && mContentLayoutResId > 0) {
            mContentView = inflater
                    .inflate(mContentLayoutResId, container, false);
        }
        if (mContentView == null && getContentView() > 0) {
            mContentView = inflater
                    .inflate(getContentView(), container, false);
        }

        // Only the frame is returned; the content is added in onViewCreated.
        return rootView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs once the window is shown and laid out, so view widths are real. Screen and anchor
        // data are read before positioning, which uses them.
        getDialog().setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        getScreenSize();
        getAnchorViewSizeAndPosition();
        locationVerticalView(getView());
        initView(getView());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArrowStart = view
                .findViewById(IdRes2.quick_action_iv_arrow_start);
        mArrowEnd = view
                .findViewById(IdRes2.quick_action_iv_arrow_end);
        mContainer = view.findViewById(IdRes2.quick_action_container);
        mDefaultArrowWidth =
                getResources().getDimensionPixelOffset(DimenRes.element_size_micro);
        if (mContentView != null) {
            // A view can have only one parent, and addView throws if the view is still attached
            // elsewhere, for example when content is reused across shows.
            if (mContentView.getParent() != null) {
                ((ViewGroup)mContentView.getParent()).removeView(mContentView);
            }
            mContainer.addView(mContentView);
        }
        // Positioning waits for onShow, since sizes are not known before the window is shown.
        getDialog().setOnShowListener(this);
    }

    public QuickAction setAnchorView(View anchorView) {
        // A null anchor is ignored and the earlier anchor stays.
        if (anchorView != null) {
            mAnchorView = anchorView;
        }
        return this;
    }

    public QuickAction setBackgroundColor(@ColorInt int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public QuickAction setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public QuickAction setContentView(@LayoutRes int contentResId) {
        this.mContentLayoutResId = contentResId;
        return this;
    }

    public QuickAction setContentView(View contentView) {
        this.mContentView = contentView;
        return this;
    }

    /**
     * Used when there is no anchor view; a set anchor view overwrites this array in onShow.
     */
    public QuickAction setLocation(int[] loc) {
        mAnchorLocation = loc;
        return this;
    }

    public QuickAction setLocation(int[] loc, boolean hasStatusBar) {
        mAnchorLocation = loc;
        mHasStatusBar = hasStatusBar;
        return this;
    }

    @NonNull
    public QuickAction setTag(@Nullable String tag) {
        // Null falls back to the default tag.
        if (tag == null)
            this.mTag = DEFAULT_TAG;
        else
            this.mTag = tag;
        return this;
    }

    public void show(View anchor, FragmentActivity activity) {
        setAnchorView(anchor);
        show(activity);
    }

    public void show(View anchor, FragmentActivity activity, String tag) {
        setAnchorView(anchor);
        show(activity, tag);
    }

    public void show(FragmentActivity activity) {
        show(activity, mTag);
    }

    public void show(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Removes any instance already shown under this tag, so each tag has at most one dialog.
        if (fragment != null) {
            ((DialogFragment)fragment).dismiss();
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        show(activity.getSupportFragmentManager(), tag);
    }

    private void setBackgroundColor(View imageView, View linearLayout) {
        // The arrow background must be a LayerDrawable whose shape_id layer is a RotateDrawable
        // wrapping a GradientDrawable; any other structure fails the casts.
        GradientDrawable arrow = ((GradientDrawable)((RotateDrawable)((LayerDrawable)imageView
                .getBackground()).findDrawableByLayerId(IdRes2.shape_id))
                .getDrawable());
        if (arrow != null) {
            arrow.setColor(mBackgroundColor);
        }
        // The container background must be a GradientDrawable.
        GradientDrawable container = (GradientDrawable)linearLayout.getBackground();
        if (container != null) {
            container.setColor(mBackgroundColor);
        }
    }
}
