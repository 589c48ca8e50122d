/*
 * A horizontally scrolling tab strip that draws a small filled triangle under the current tab and
 * keeps tab text highlighting in step with it. setTabItemTitles replaces the single child with a
 * LinearLayout that holds one tab per title, each a fixed share of the screen width, plus an
 * optional trailing spacer, and then wires click handlers. onSizeChanged sizes the triangle and
 * rebuilds its path, and dispatchDraw paints it at startOffset plus positionOffset. Movement comes
 * from ViewPager scroll callbacks after setupWithViewPager, or from setCheckedPosition when no
 * pager is attached. Both routes go through updateIndicatorPosition, which also scrolls the strip.
 */
package cn.elrotia.learn1.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.elrotia.learn1.R;
import app.util.DensityUtil;

import java.util.List;

/**
 * 自定义三角形Tab指示器
 */
public class Indicator extends HorizontalScrollView {
    // 画笔
    public Paint paint;
    // 是否自动滚动,不设置默认true
    public boolean autoScroll = true;
    // 指示器路径
    public Path path;
    // 指示条画笔颜色，不设置默认白色
    public String paintColor;
    /**
     * Pixels subtracted from the display width by getScreenWidth, but only while hasScreenMargin
     * is true.
     */
    public int screenMargin;
    // 左边tab距离开始位置偏移量
    public int startOffset;
    // 是否有左右外边距
    public boolean hasScreenMargin = false;
    // 指示器移动偏移的位置
    public float positionOffset;
    // ViewPager对象
    public ViewPager viewPager;
    // 底部tab标题集合
    public List<String> tabTitles;
    // 默认手机板模式,平板模式通过values-600dp中bool中配置
    public boolean tabletMode = false;
    // ViewPager页面切换监听
    public PageChangeListener pageChangeListener;
    // 指示条宽度
    public int indicatorWidth;
    // 指示条高度
    public int indicatorHeight;
    // 指示条最大宽度
    public final int maxTabWidth = (int) ((getScreenWidth() / 3) * (1 / 6f));
    // 监听手动点击的位置
    public PositionChangeListener positionChangeListener;
    // 控件宽高
    public int textViewHeight = 0, textViewLines = 1, textSize = 14, textViewWidth = 0;
    // Tab占位宽度
    public int spacerWidth = 0;
    // 当前选中位置
    public int checkedPosition;
    // 设置屏幕显示几个Tab
    public int visibleTabCount = 4;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 设置不显示滚动条
        setHorizontalScrollBarEnabled(false);

        paint = new Paint();
        // 设置画笔抗锯齿效果
        paint.setAntiAlias(true);
        // A color passed to setPaintColor later replaces this one and triggers a redraw.
        if (TextUtils.isEmpty(paintColor)) {
            paint.setColor(Color.parseColor("#ffffffff"));
        } else {
            paint.setColor(Color.parseColor(paintColor));
        }
        paint.setStyle(Paint.Style.FILL);
        // 设置边角圆润效果
        paint.setPathEffect(new CornerPathEffect(3));


        // 配置模式（如果是平板则使用平板的样式）
        tabletMode = getResources().getBoolean(R.bool.tab_tablet_mode);
    }

    /**
     * 该方法在View View#inflate加载布局后调用
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 获取当前屏幕宽度
     */
    public int getScreenWidth() {
        // Uses the default display's full pixel width, not this view's measured width, so tabs can
        // be sized before layout. For example, a width of 1080 with a margin of 40 gives 1040.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (hasScreenMargin) {
            return outMetrics.widthPixels - screenMargin;
        } else {
            return outMetrics.widthPixels;
        }
    }

    /**
     * 计算指示条宽度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 指示条宽度
        if (tabletMode) {
            // Tablet width is not capped. For example, w = 1280 gives 1280 / 4 = 320, and 320 *
            // 0.0625 = 20 px.
            indicatorWidth = (int) ((w / 4) * 0.0625f);
        } else {
            // For example, w = 1080 gives 1080 / 4 = 270, and 270 / 6 = 45. The cap from
            // maxTabWidth is (1080 / 3) / 6 = 60, so the width stays 45.
            indicatorWidth = (int) ((w / 4) * (1 / 6f));
            // The path is then rebuilt from the new width. startOffset centres the triangle under
            // the first tab: 1080 / 4 / 2 - 45 / 2 = 135 - 22 = 113.
            indicatorWidth = Math.min(maxTabWidth, indicatorWidth);
        }

        // 指示条路径
        updateIndicatorPath();

        // 用于设置滚动的偏移的长度
        startOffset = getWidth() / visibleTabCount / 2 - indicatorWidth / 2;
    }

    /**
     * 设置Indicator指示条画笔颜色
     */
    public void setPaintColor(String color) {
        // A null or empty color falls back to the default string. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        this.paintColor = color;
        paint.setColor(Color.parseColor(TextUtils.isEmpty(color) ? "#ffffffff" : color));
        invalidate();
    }

    /**
     * 设置Indicator左右边距
     */
    public void setScreenMargin(boolean hasScreenMargin, int screenMargin) {
        // Only getScreenWidth calls made after this see the margin: tab widths created later and
        // the scroll step. maxTabWidth was computed at construction and keeps its value, so call
        // this before setTabItemTitles.
        this.hasScreenMargin = hasScreenMargin;
        this.screenMargin = screenMargin;
    }

    /**
     * 在dispatchDraw中绘制indicator
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The triangle is painted before super.dispatchDraw, so the tab views draw over it.
        canvas.save();
        // x follows the pager-driven offset. y puts the triangle's base one pixel below the bottom
        // edge, and the path extends upward into negative y.
        canvas.translate(startOffset + positionOffset, getHeight() + 1);
        canvas.drawPath(path, paint);
        canvas.restore();

        // 绘制子View
        super.dispatchDraw(canvas);
    }

    /**
     * 给Indicator设置ViewPager
     */
    public void setupWithViewPager(final ViewPager vp, int position) {
        // Storing the pager switches clicks and setCheckedPosition into pager mode. The tab
        // container must already exist, because highlightTab reads it. The initial position only
        // highlights text; the triangle first moves on the next onPageScrolled.
        this.viewPager = vp;
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            // For example, halfway between pages 1 and 2 arrives here as position 1 with
            // positionOffset 0.5. That value drives both the triangle offset and the auto-scroll.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 更新Indicator指示条位置
                updateIndicatorPosition(position, positionOffset);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // 每次切换文字颜色必须刷新
                refreshTabColors(Indicator.this);
                // Resetting every tab first removes the previous tab's highlight; in tablet mode
                // that includes its background drawable.
                highlightTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

        });
        // No reset is needed here, because freshly created tabs all start with the default text
        // color.
        highlightTab(position);
    }

    /**
     * 重置所有Tab的文字颜色
     */
    public final void updateTabColors() {
        // 找到自定义Indicator中的LinearLayout
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        // 使用for循环重置LinearLayout每个Tab文字颜色
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Child 0 of each tab is its TextView. The spacer is a plain View and fails the
            // instanceof test, so it is skipped.
            View tabLayout = linearLayout.getChildAt(i);
            if (tabLayout instanceof LinearLayout) {
                TextView tv = (TextView) ((LinearLayout) tabLayout).getChildAt(0);
                if (tabletMode) {
                    // Tablet tabs go gray with a transparent background, which undoes the drawable
                    // highlightTab sets.
                    tv.setTextColor(0xFF808080);
                    tv.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    tv.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * 刷新Tab颜色
     */
    public static void refreshTabColors(Indicator zoomView) {
        // Static wrapper, used from the anonymous page listener to reach the instance method.
        zoomView.updateTabColors();
    }

    /**
     * 高亮指定位置文本
     */
    public void highlightTab(int position) {
        // 找到自定义Indicator中的LinearLayout
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        // An out-of-range position makes getChildAt return null, which fails instanceof, so
        // nothing changes. The same happens at the spacer's index, because it is not a
        // LinearLayout.
        View linearLayoutChild = linearLayout.getChildAt(position);
        if (linearLayoutChild instanceof LinearLayout) {
            TextView tv = (TextView) ((LinearLayout) linearLayoutChild).getChildAt(0);
            // 把当前选中Tab文字颜色高亮
            tv.setTextColor(Color.WHITE);
            if (tabletMode) {
                tv.setBackgroundResource(R.drawable.icon_code_bg);
            }
        }
    }

    /**
     * 创建Tab指示器容器
     */
    public final LinearLayout createTabContainer(List<String> list) {
        // Every tab and the spacer share the tab_bg color, so the strip reads as one band.
        LinearLayout tabContainer = new LinearLayout(getContext());
        tabContainer.setBackgroundColor(getResources().getColor(R.color.tab_bg));
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(layoutParams);

        for (String content : list) {
            LinearLayout tabView = createTabView(content);
            tabContainer.addView(tabView);
        }
        // The spacer is appended after all tabs, so each tab's child index equals its title's
        // index and click positions match pager pages.
        if (spacerWidth > 0) {
            View spacerView = createSpacerView(spacerWidth);
            tabContainer.addView(spacerView);
        }

        return tabContainer;
    }

    /**
     * 绑定Tab点击监听
     */
    public void bindTabClickListeners() {
        // Each click handler captures its child index as the position it reports.
        final LinearLayout linearLayout = (LinearLayout) getChildAt(0);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            final int position = i;
            View childAt = linearLayout.getChildAt(i);
            if (!(childAt instanceof LinearLayout)) continue;
            childAt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In pager mode, setCurrentItem with smooth scrolling fires the page
                    // callbacks, and those move the triangle and update highlights.
                    if (viewPager != null) {
                        // 实现切换ViewPager
                        viewPager.setCurrentItem(position, true);
                    }
                    // 回调点击的位置监听
                    if (positionChangeListener != null) {
                        positionChangeListener.onPositionChanged(position);

                        // 如果不是ViewPager模式，就独自处理
                        if (viewPager == null) {
                            // Without a pager, the selection is applied here, and only when a
                            // position listener is registered.
                            setCheckedPosition(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建Spacer占位View
     */
    public final View createSpacerView(int spacerWidth) {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.tab_bg));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // spacerWidth is in dp and is converted to pixels here.
        layoutParams.width = DensityUtil.dp2px(spacerWidth);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 创建Indicator子Tab View
     */
    public final LinearLayout createTabView(String content) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.tab_bg));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        int screenWidth = getScreenWidth();
        // Each tab takes an equal share of the screen width, for example 1080 / 4 = 270 px. The
        // triangle math assumes this share.
        layoutParams.width = screenWidth / visibleTabCount;
        linearLayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(getContext());

        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Height and width are given in dp and applied only when positive; otherwise the TextView
        // wraps its content.
        if (textViewHeight > 0) textViewParams.height = DensityUtil.dp2px(textViewHeight);
        if (textViewWidth > 0) textViewParams.width = DensityUtil.dp2px(textViewWidth);
        // The padding is in raw pixels, not dp.
        textView.setPadding(15, 5, 15, 5);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(content);
        // textSize is read as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setLines(textViewLines);

        textView.setLayoutParams(textViewParams);
        linearLayout.addView(textView);
        return linearLayout;
    }

    /**
     * 设置标题
     */
    public void setTabItemTitles(List<String> list) {
        // A null or empty list leaves the existing tabs in place.
        if (list != null && list.size()>0) {

            // Clearing the old container keeps getChildAt(0) pointing at the newest tab container,
            // which every other method relies on.
            this.removeAllViews();

            this.tabTitles = list;

            // 创建并添加Tab指示器容器
            LinearLayout tabContainer = createTabContainer(tabTitles);
            // Tabs read the text, spacer and visibleTabCount settings only here. Setters called
            // afterwards need another setTabItemTitles call to take effect.
            addView(tabContainer);

            // 绑定点击事件
            bindTabClickListeners();
        }
    }

    /**
     * 设置当前选中Tab
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        updateTabColors();
        highlightTab(position);
        // 非ViewPager联动的移动位置（因为ViewPager会联动，所以不需要在这里单独处理）
        if (viewPager == null) {
            // Offset 0 snaps the triangle exactly under the chosen tab.
            updateIndicatorPosition(position, 0);
        }
    }

    /**
     * 获取当前选中Tab
     */
    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * 更新指示条位置
     */
    public void updateIndicatorPosition(int position, float positionOffset) {
        // 移动距离为可见TabView的宽度
        this.positionOffset = (getWidth() / visibleTabCount) * (position + positionOffset);

        // positionOffset uses this view's width. For example, a width of 1080 with 4 visible tabs
        // at position 2, offset 0.5 gives 270 * 2.5 = 675 px. The scroll step below uses the
        // screen width instead.
        final int tabViewWidth = getScreenWidth() / visibleTabCount;
        // This count includes the spacer when there is one.
        final int childCount = ((LinearLayout) getChildAt(0)).getChildCount();

        // 有偏移且不是第一个Tab，并且Tab的数量大于可见Tab数量，并且设置了自动移动
        if (positionOffset > 0 && position >= 1 && childCount > visibleTabCount && autoScroll) {

            // Scrolling happens only while a swipe fraction is above zero. A settled page at
            // offset 0 keeps the scroll that the last fraction left.
            if (visibleTabCount != 1) {
                // Keeps the previous tab visible at the left. For example, position 2, offset 0.5
                // with a 270 px tab scrolls to 270 + 135 = 405.
                scrollTo((position - 1) * tabViewWidth + (int) (tabViewWidth * positionOffset), 0);
            } else {
                // With one visible tab, the strip scrolls to the page itself. Position 2, offset
                // 0.5 gives 540 + 135 = 675.
                scrollTo(position * tabViewWidth + (int) (tabViewWidth * positionOffset), 0);
            }
        }

        // Redraws so dispatchDraw paints the triangle at its new offset.
        invalidate();
    }

    /**
     * 更新指示器路径
     */
    public final void updateIndicatorPath() {
        // The base runs along y = 0 from 0 to indicatorWidth, and the apex points up at negative
        // y. Height is half the width divided by √2, for example (45 / 2) / 1.414 = 15.
        path = new Path();
        indicatorHeight = (int) ((indicatorWidth / 2) / Math.sqrt(2));
        path.moveTo(0, 0);
        path.lineTo(indicatorWidth, 0);
        path.lineTo(indicatorWidth / 2, -indicatorHeight);
        path.close();
    }

    /**
     * Holds one listener only; each call replaces it, and null stops forwarding.
     */
    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnPositionChangeListener(PositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    /**
     * Sizes are in dp and take effect only for tabs created after the call.
     */
    public void setTextViewHeight(int dp) {
        textViewHeight = dp;
    }

    public void setTextViewLines(int lines) {
        textViewLines = lines;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setTextViewWidth(int textViewWidth) {
        this.textViewWidth = textViewWidth;
    }

    public void setSpacerWidth(int spacerWidth) {
        this.spacerWidth = spacerWidth;
    }

    public void setVisibleTabCount(int visibleTabCount) {
        // Used as a divisor for tab widths, startOffset and scrolling, so it must be positive.
        // startOffset is recomputed only on the next size change.
        this.visibleTabCount = visibleTabCount;
    }

    /**
     * Indicator位置改变接口
     */
    public interface PositionChangeListener {

        /**
         * 当Indicator改变位置的监听
         */
        void onPositionChanged(int position);
    }


    /**
     * TabIndicator切换监听接口
     */
    public interface PageChangeListener {
        /**
         * These callbacks run after the indicator has handled the same event itself.
         */
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
