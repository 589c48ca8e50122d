/*
 * Base ListView adapter that holds the displayed items plus an allItems copy. backupItems copies
 * items into allItems, moveItem reorders allItems, and applyFilter copies allItems back into items
 * and notifies the listener, so a reorder reaches the list only after that round trip. getView
 * gets each row from the subclass, styles the selected row, and slides rows past it by
 * animationDistance.
 */
package app.ui.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<T> items;

    /**
     * -1 means no row is selected. No position then equals it, and with direction 1 every row
     * (position > -1) slides.
     */
    public int selectedPosition = -1;

    // 是否启用动画
    public boolean animationEnabled = true;

    // 动画方向
    public int animationDirection = -1;

    // 是否高亮显示已选中的行
    public boolean highlightSelected = false;

    // 所有数据的副本
    public ArrayList<T> allItems = new ArrayList<>();

    // 动画距离
    public int animationDistance;

    public boolean selectable;
    public OnDataChangedListener<T> listener;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the elements are copied in, so
     * later changes to the caller's list are not seen.
     */
    public void setItems(List<T> items) {
        if (items == null || items.size() < 0)
            return;

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setHighlightSelected(boolean bHighlight) {
        highlightSelected = bHighlight;
    }

    public void setSelectedPosition(int newposition) {
        selectedPosition = newposition;
    }

    /**
     * -1 turns sliding off. 1 slides rows below the selected one up, and 0 slides rows above it
     * down.
     */
    public void setAnimationDirection(int direction) {
        animationDirection = direction;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Highlighting and sliding happen only while animationEnabled is true. moveItem sets it
        // true again.
        View view = createItemView(position, convertView, parent);
        if (animationEnabled) {
            if (position == selectedPosition) {
                if (!highlightSelected) {
                    // 取消高亮后隐藏所有控件
                    view.setBackgroundColor(0);
                    setChildrenVisibility(view, View.INVISIBLE);
                } else {
                    // Highlighted case: a white background and visible children, which also undoes
                    // an earlier hide on a recycled row view.
                    view.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                    setChildrenVisibility(view, View.VISIBLE);
                }
            }
            if (animationDirection != -1) {
                if (animationDirection == 1) {
                    // Example: with selectedPosition 2 and direction 1, rows 3, 4 and so on start
                    // a translate from 0 to -animationDistance.
                    if (position > selectedPosition) {
                        view.startAnimation(createTranslateAnimation(0, -animationDistance));
                    }
                } else if (animationDirection == 0) {
                    if (position < selectedPosition) {
                        view.startAnimation(createTranslateAnimation(0, animationDistance));
                    }
                }
            }
        }
        return view;
    }

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    public void setAnimationDistance(int distance) {
        animationDistance = distance;
    }

    public void setAnimationEnabled(boolean enabled) {

    }

    public void applyFilter() {
        items.clear();
        for (T element : allItems) {
            items.add(element);
        }
        if (listener != null) {
            listener.onDataChanged(items);
        }
    }

    public final Animation createTranslateAnimation(int fromYDelta, int toYDelta) {
        // Only the Y offset is in absolute pixels, and X stays at 0 relative to the view.
        // fillAfter keeps the row at its end offset after the 100 ms run. The interpolator set
        // last, AccelerateInterpolator, is the one used.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, fromYDelta, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, toYDelta);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Changes only direct children; the row itself and deeper descendants keep their visibility. A
     * row that is not a ViewGroup is left as it is.
     */
    public final void setChildrenVisibility(View view, int visibility) {
        if (view instanceof ViewGroup) {
            ViewGroup layout = (ViewGroup) view;
            for (int i = 0; i < layout.getChildCount(); ++i) {
                View child = layout.getChildAt(i);
                child.setVisibility(visibility);
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Example with allItems [A,B,C,D]: moving 1 to 3 inserts B at index 4 ([A,B,C,D,B]) and then
     * removes index 1, giving [A,C,D,B]. Moving 3 to 1 inserts D at index 1 ([A,D,B,C,D]) and then
     * removes index 4, giving [A,D,B,C].
     */
    public void moveItem(int fromPosition, int toPosition) {
        Object item = getOriginalItem(fromPosition);
        if (fromPosition < toPosition) {
            allItems.add(toPosition + 1, (T) item);
            allItems.remove(fromPosition);
        } else {
            allItems.add(toPosition, (T) item);
            allItems.remove(fromPosition + 1);
        }
        animationEnabled = true;
    }

    public Object getOriginalItem(int position) {
        return allItems.get(position);
    }

    public interface OnDataChangedListener<T> {
        void onDataChanged(List<T> data);
    }

    /**
     * Must run before moveItem or applyFilter. Otherwise allItems is empty, moveItem's get fails,
     * and applyFilter empties items.
     */
    public void backupItems() {
        allItems.clear();
        for (T element : items) {
            allItems.add(element);
        }
    }
}
