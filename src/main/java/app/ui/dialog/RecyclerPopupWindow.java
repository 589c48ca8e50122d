/*
 * Shows a fixed 210 by 200 dp popup holding a vertical RecyclerView bound to the given adapter. It
 * takes focus, draws a translucent dark background and closes on a touch outside it or a tap on
 * its content view.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.util.DensityUtil;

import cn.elrotia.learn1.R;

public class RecyclerPopupWindow extends PopupWindow {
    public RecyclerView recyclerView;
    public View contentView;

    public RecyclerPopupWindow(Activity activity, LoadMoreAdapter adapter) {
        super(activity);

        // Inflated with no parent, so the root's XML size is ignored and the width and height are
        // set explicitly below.
        this.contentView = View.inflate(activity, R.layout.popup_recycler, null);

        this.recyclerView = contentView.findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.recyclerView.setAdapter(adapter);

        this.setContentView(this.contentView);
        this.setWidth(DensityUtil.dp2px(210));
        this.setHeight(DensityUtil.dp2px(200));
        // 设置popupwindow获取焦点
        this.setFocusable(true);
        // 设置popupwindow的背景
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
        // 设置popupwindow可点击边缘取消
        this.setOutsideTouchable(true);
        // 单击内容区域，退出
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
