package com.app.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** 播放器选项弹窗（倍速、清晰度），每项一个 TextView */
public class ChoicePopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final LinearLayout itemsLayout;
    public OnItemClickListener listener;

    public ChoicePopup(Context context) {
        super(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(0xCC000000);
        setContentView(itemsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        itemsLayout.removeAllViews();
        int padding = (int) (10 * itemsLayout.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(itemsLayout.getContext());
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            itemsLayout.addView(item);
        }
    }

    /** 显示在 anchor 上方 */
    public void show(View parent, View anchor) {
        itemsLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - itemsLayout.getMeasuredWidth()) / 2;
        int y = location[1] - itemsLayout.getMeasuredHeight();
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }
}
