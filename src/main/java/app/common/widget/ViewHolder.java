package app.common.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView 通用 ViewHolder: 持有绑定的数据 item, 缓存查找过的子 View.
 * 点击回调中的 position 为适配器位置 (含 header).
 */
public class ViewHolder<T> extends RecyclerView.ViewHolder {

    public T item;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static <T> ViewHolder<T> create(ViewGroup parent, @LayoutRes int layoutRes) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ViewHolder<>(view);
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public View getView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextRes(@IdRes int id, @StringRes int textRes) {
        ((TextView) getView(id)).setText(textRes);
    }

    public void setTextColor(@IdRes int id, @ColorInt int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setTextColorRes(@IdRes int id, @ColorRes int colorRes) {
        setTextColor(id, ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setBackgroundColor(@IdRes int id, @ColorInt int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setBackgroundColorRes(@IdRes int id, @ColorRes int colorRes) {
        setBackgroundColor(id, ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setBackgroundRes(@IdRes int id, @DrawableRes int backgroundRes) {
        getView(id).setBackgroundResource(backgroundRes);
    }

    public void setImageResource(@IdRes int id, @DrawableRes int imageRes) {
        ((ImageView) getView(id)).setImageResource(imageRes);
    }

    public void setImageUrl(@IdRes int id, String url) {
        Glide.with(itemView).load(url).into((ImageView) getView(id));
    }

    public void setVisible(@IdRes int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(@IdRes int id, boolean checked) {
        ((Checkable) getView(id)).setChecked(checked);
    }

    public void setProgress(@IdRes int id, int progress) {
        ((ProgressBar) getView(id)).setProgress(progress);
    }

    public void setTag(@IdRes int id, Object tag) {
        getView(id).setTag(tag);
    }

    public Object getTag(@IdRes int id) {
        return getView(id).getTag();
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, getAdapterPosition());
            }
        });
    }

    public void setOnItemLongClickListener(final ItemLongClickListener listener) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(v, getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
