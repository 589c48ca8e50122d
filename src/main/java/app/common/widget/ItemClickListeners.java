package app.common.widget;

import android.view.View;

/**
 * 分组列表 (BaseAdapter) 的点击回调.
 */
public interface ItemClickListeners {

    interface OnItemClickListener {
        void onItemClick(View view, int groupPosition, int childPosition);
    }
}
