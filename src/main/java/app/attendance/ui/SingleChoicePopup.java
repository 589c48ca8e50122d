/*
 * Shows a full-width drop-down list backed by an adapter from the caller and closes when the
 * background view is tapped. Each row tap calls onItemSelected with the item, its position and
 * whether the same row was tapped last, then stores that position in selectedIndex. The base
 * onItemSelected only dismisses, so subclasses call super to close the window.
 */
package app.attendance.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;

/**
 * 单选列表弹出框.
 * 默认选中-1.
 */
public class SingleChoicePopup<T> extends PopupWindow {

    public RecyclerView listView;
    /**
     * Row from the previous tap; -1 means nothing picked, so the first tap always reports a new
     * choice.
     */
    public int selectedIndex = -1;

    public SingleChoicePopup(Context context, LoadMoreAdapter<T> adapter) {
        super(context, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(context, R.layout.filter_popup_single_list, adapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Same Android 7.0 height rule as in the animated popup, without any animation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // Android 7.0: 高度限制为锚点下方的屏幕空间
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public final void initView(Context context, @LayoutRes int layoutResId, LoadMoreAdapter<T> listAdapter) {
        View popupView = LayoutInflater.from(context).inflate(layoutResId, null);
        popupView.findViewById(R.id.filter_popup_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleChoicePopup.this.dismiss();
            }
        });
        listView = popupView.findViewById(R.id.recycle_list);
        setContentView(popupView);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);

        listAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The flag is computed before selectedIndex is updated: tapping row 2 twice gives
                // false, then true.
                onItemSelected(listAdapter.getItem(position), position, selectedIndex == position);
                selectedIndex = position;
            }
        });
        listView.setAdapter(listAdapter);
    }

    public void onItemSelected(T item, int position, boolean isAlreadySelected) {
        dismiss();
    }

}
