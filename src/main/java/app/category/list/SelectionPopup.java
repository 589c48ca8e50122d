/*
 * Shows a full-width drop-down that lists items from a LoadMoreAdapter in a RecyclerView and
 * closes on a tap on an item or on the backdrop view. An item tap passes the adapter's item and
 * position to onItemSelected, which by default only dismisses, so subclasses override it to act on
 * the choice.
 */
package app.category.list;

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
import cn.elrotia.learn1.R;

public class SelectionPopup<T> extends PopupWindow {

    public RecyclerView recycler;

    public SelectionPopup(Context context, LoadMoreAdapter<T> adapter) {
        super(context, null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initView(context, R.layout.popup_selection, adapter);
    }

    public final void initView(Context context, @LayoutRes int layoutResID, LoadMoreAdapter<T> adapter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(layoutResID, null);
        contentView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recycler = contentView.findViewById(R.id.recycler_view);
        setContentView(contentView);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemSelected(adapter.getItem(position), position);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 only, the height is fixed to the space from the anchor's visible bottom to the
        // screen bottom before showing. A 1920-pixel display with the anchor bottom at 300 gives
        // 1620. The height set here stays in place for later shows.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect1 = new Rect();
            anchor.getGlobalVisibleRect(rect1);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect1.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * An override that calls neither super nor dismiss leaves the popup open after a tap.
     */
    public void onItemSelected(T item, int position) {
        dismiss();
    }

}
