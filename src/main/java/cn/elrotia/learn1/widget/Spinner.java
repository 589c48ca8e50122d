/*
 * Emulates a drop-down with a LinearLayout holding a label and an arrow; it opens a full-width
 * PopupWindow below itself whose RecyclerView is fed by the nested SpinnerAdapter. The adapter
 * keeps the selected item and writes its text into the spinner's label, or restores the hint when
 * the selection is cleared. Spinners can be chained as parent and child: clearing one clears its
 * child first, and a child with an empty adapter asks its OnPopupEmptyListener for data only once
 * the parent has a selection. The popup is discarded on dismiss and rebuilt on each show, which
 * reruns that empty-data check.
 */
package cn.elrotia.learn1.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;
import app.util.LogUtils;

import cn.elrotia.learn1.R;

import java.util.List;

/**
 * Spinner:一行仿Spinner(没有实际的Spinner,使用PopupWindow模拟)包含一个TextView,一个TextView(用作显示箭头)
 * 存放RecyclerView作为PopupWindow中的显示内容
 * 实现Text的点击事件
 *
 */
public class Spinner extends LinearLayout implements View.OnClickListener, PopupWindow.OnDismissListener {

    public SpinnerAdapter adapter;
    public PopupWindow popupWindow;
    /**
     * Vertical offset in pixels passed to showAsDropDown; horizontalOffset is the matching
     * horizontal one.
     */
    public int dropDownVerticalOffset;
    public Spinner parentSpinner;
    public Spinner childSpinner;
    public int horizontalOffset;
    /**
     * hint is the current placeholder text. originalHint keeps the XML value so resetState can
     * restore it after setHint changes hint. emptyHint labels the single row shown when the
     * adapter has no item list.
     */
    public String hint;
    public String emptyHint;
    public String originalHint;
    public TextView textView;
    public OnPopupEmptyListener popupEmptyListener;
    /**
     * While true, opening with an empty adapter calls popupEmptyListener instead of showing;
     * clear2 sets it back to true.
     */
    public boolean retry=true;
    /**
     * Selection held until an adapter exists, then applied by setAdapter.
     */
    public Object defaultItem=null;
    /**
     * Returns a new adapter on each call, built on the item_msg layout and its title view.
     */
    public static <T> SpinnerAdapter<T> getDefaultAdapter(){
        return new SpinnerAdapter<>(R.layout.item_msg, R.id.title);
    }
    public boolean debug=false;

    /**
     * Sets retry before show so that createPopup sees the new value.
     */
    public void showWithRetry(boolean retry){
        this.setRetry(retry);
        show();
    }

    private void setText(String text) {
        textView.setText(text);
    }

    /**
     * Returns null, and shows nothing, when a data request was made instead; show relies on that
     * null to abort.
     */
    public final PopupWindow createPopup() {
        PopupWindow popupWindow = new PopupWindow(getContext());
        // with a background set, touches outside the popup will dismiss it
        ColorDrawable background = new ColorDrawable();
        background.setAlpha(1);
        popupWindow.setBackgroundDrawable(background);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        // Build the content of the dropdown
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -1);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        if (adapter != null) {
            Spinner parentSpinner = getParentSpinner();
            // Data is requested only when the adapter is empty and either there is no parent or
            // the parent already has a selection. With no listener or retry off, the empty adapter
            // is shown, which gives one placeholder row if items is null.
            if ((parentSpinner == null || parentSpinner.getItemSelected() != null) && SpinnerAdapter.isEmptyAdapter(adapter)) {
                //无数据时，触发请求数据。parentSpinner无数据不触发。
                if (popupEmptyListener!=null && retry){
                    popupEmptyListener.onPopupEmpty(this);
                    return null;
                }
            }
            recyclerView.setAdapter(adapter);
        }


        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(recyclerView);

        return popupWindow;
    }
    /**
     * Requires an adapter. Clears down the chain first, then drops this adapter's items and
     * selection. It re-enables retry so the next open requests data, and restores the original
     * hint.
     */
    public void clear2(){
        if (debug)
            LogUtils.logDebug("Spinner clear() invoked");
        resetChild2();
        adapter.clear3();
        setRetry(true);
        resetState();
    }
    public void dismiss() {
        if (popupWindow!=null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // The popup always spans the full width.
    public void setDropDownWidth(int width) {
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * Called by every constructor after hint has been read; in the one-argument constructor hint
     * is still null, so the label starts empty.
     */
    public final void init() {
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());

        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);


        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        //selector 随activated来改变状态
        ColorStateList colorStateList = getResources().getColorStateList(R.color.spinner_text_color);
        textView.setTextColor(colorStateList);
        addView(textView);

        // The arrow is an 8.5 x 5 dp view whose background is the down-arrow drawable.
        TextView ivArrow = new TextView(getContext());
        ivArrow.setWidth(DensityUtil.dp2px(8.5f));
        ivArrow.setHeight(DensityUtil.dp2px(5));
        ivArrow.setBackgroundResource(R.drawable.icon_arrow_down);
        addView(ivArrow);

        this.textView = textView;
        if (hint!=null){
            setHint(hint);
        }
    }

    /**
     * select(null) in turn calls resetText, so the label ends up showing hint.
     */
    public void resetState(){
        if (originalHint!=null){
            setHint(originalHint);
            if (debug)
                LogUtils.logDebug("Spinner setHint() invoked"+hint);
        }
        defaultItem=null;
        if (getAdapter()!=null)
            getAdapter().select(null);
    }

    public void resetChild2() {
        if (debug)
            LogUtils.logDebug("Spinner resetChild() invoked");
        if (childSpinner!=null){
            childSpinner.clear2();
            if (debug)
                LogUtils.logDebug("Spinner childSpinner's clear invoked");

        }

    }

    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public int getDropDownVerticalOffset() {
        return dropDownVerticalOffset;
    }

    public String getEmptyHint() {
        return emptyHint;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Null when no adapter is set or nothing is selected; createPopup uses this to tell whether a
     * parent has a choice.
     */
    public Object getItemSelected() {
        if (getAdapter() == null) {
            return null;
        }
        return getAdapter().getSelected();
    }

    public Spinner getParentSpinner() {
        return parentSpinner;
    }

    public void resetText() {
        if (hint != null) {
            setText(hint);
        }
    }

    /**
     * Creates the popup lazily. A null result means data was requested, so no dismiss listener is
     * attached and nothing is shown. Pressed and activated stay set while the popup is open so the
     * label's color state list can react.
     */
    public void show() {
        if (popupWindow == null) {
            popupWindow = createPopup();
            if (popupWindow == null) {
                return;
            }
            popupWindow.setOnDismissListener(this);
        }

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(Spinner.this, getHorizontalOffset(), getDropDownVerticalOffset());
            setPressed(true);
            setActivated(true);
        }
    }

    @Override
    public void onClick(View v) {
        show();
    }

    @Override
    public void onDismiss() {
        // Dropping the popup forces the next show to rebuild it from the current adapter state.
        popupWindow = null;
        setPressed(false);
        setActivated(false);
    }

    /**
     * The adapter must be non-null. It is linked to this spinner before any select, since select
     * writes to the spinner's label.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setSpinner(this);
        if (defaultItem!=null){
            //在adapter未设置的时候，defaultItem无法传递到adapter的selected中
            this.adapter.select(defaultItem);
        }
    }

    /**
     * Links both directions so the child's createPopup can check this spinner's selection.
     */
    public void setChildSpinner(Spinner childSpinner) {
        this.childSpinner = childSpinner;
        childSpinner.setParentSpinner(this);

    }

    public interface OnPopupEmptyListener {
        void onPopupEmpty(Spinner spinner);
    }

    /**
     * Applied at once when an adapter exists; otherwise kept for setAdapter. resetState clears it.
     */
    public void setDefaultItemSelection(Object o) {
        this.defaultItem=o;
        if (adapter!=null)
            adapter.select(defaultItem);
    }

    public void setDropDownVerticalOffset(int pixels) {
        this.dropDownVerticalOffset = pixels;
    }

    public void setHint(String hint) {
        this.hint = hint;
        setText(this.hint);
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }



    /**
     * Has no effect before setAdapter, since the listener is stored on the adapter.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        if (adapter != null) {
            adapter.setItemClickListener(clickListener);
        }
    }

    /**
     * Unlike setParentSpinner, this ignores null, so an existing parent is kept.
     */
    public void setParent(Spinner spinner) {
        if (spinner!=null)
        this.parentSpinner = spinner;
    }

    public void setParentSpinner(Spinner parentSpinner) {
        this.parentSpinner = parentSpinner;
    }

    public void setPopupEmptyListener(OnPopupEmptyListener listener) {
        this.popupEmptyListener = listener;
    }

    public Spinner(Context context) {
        super(context);
        init();
    }

    public Spinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads hint and emptyHint from the Spinner styleable before init, which then shows the hint;
     * originalHint captures the XML hint for resetState.
     */
    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Spinner);
        this.hint = a.getString(R.styleable.Spinner_hint);
        this.emptyHint = a.getString(R.styleable.Spinner_emptyHint);
        this.originalHint=hint;
        a.recycle();
        init();

    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View fromView, int position, T t);
    }

    public interface ItemBinder {
        void bindItem(SpinnerAdapter.SpinnerViewHolder holder, int position);

        void bindText(CharSequence hint);
    }

    /**
     * Binds a list of items to one TextView per row and tracks the selected item. On a row click
     * it selects the item, notifies the listener and dismisses the owning spinner.
     */
    public static class SpinnerAdapter<T> extends RecyclerView.Adapter<SpinnerAdapter<T>.SpinnerViewHolder> implements View.OnClickListener {
        public List<T> items;
        public OnItemClickListener<T> itemClickListener;
        @LayoutRes
        public int layoutRes;

        @IdRes
        public int textViewId;

        public T selected;


        public ItemBinder binder;
        public Spinner spinner;

        public static int getTextViewId(SpinnerAdapter adapter) {
            return adapter.textViewId;
        }

        public static boolean isEmptyAdapter(SpinnerAdapter adapter) {
            return adapter.isEmpty();
        }

        public T getSelected() {
            return selected;
        }

        public final boolean isEmpty() {
            return items == null || items.isEmpty();
        }

        /**
         * A null list still yields one row so the empty hint can be shown; an empty non-null list
         * yields none.
         */
        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 1;
        }

        public class SpinnerViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ItemBinder binder;

            /**
             * Rows created while the adapter is empty get no click listener, so the placeholder
             * row cannot be selected.
             */
            public SpinnerViewHolder(View view, SpinnerAdapter adapter) {
                super(view);
                textView = view.findViewById(getTextViewId(SpinnerAdapter.this));
                if (!isEmptyAdapter(adapter)) {
                    textView.setOnClickListener(adapter);
                }
            }

            /**
             * Uses the holder's binder when one is set; otherwise writes straight into the row's
             * TextView.
             */
            public void bindText(CharSequence hint) {
                if (binder != null) {
                    binder.bindText(hint);
                } else if (textView != null)
                    textView.setText(hint);
            }
        }

        /**
         * Does nothing, not even dismiss, when no item listener is set. The tag holds the row
         * position; onBindViewHolder sets it only on the default path, so a custom ItemBinder must
         * set it too. Items are compared by reference, so clicking the already-selected item only
         * closes the popup.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int order = (int) v.getTag();
                T t = items.get(order);
                if (selected != t) {
                    select(t);
                    itemClickListener.onItemClick(spinner, order, selected);
                }
                spinner.dismiss();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SpinnerViewHolder holder, int position) {
            if (isEmpty()) {
                //根据是否存在空提示，展示不同的内容
                if (spinner.getEmptyHint() != null)
                    holder.bindText(spinner.getEmptyHint());
                else
                    holder.bindText("");

            } else {
                if (binder != null) {
                    binder.bindItem(holder, position);
                } else {
                    // Position is stored as the tag so onClick can look up the item.
                    holder.textView.setTag(position);
                    T t = items.get(position);
                    if (t instanceof CharSequence) {
                        holder.bindText((CharSequence) t);
                    } else {
                        // Non-text items are shown by their toString.
                        holder.bindText(t.toString());
                    }
                }

            }
        }

        @NonNull
        @Override
        public SpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new SpinnerViewHolder(view, this);
        }

        public SpinnerAdapter(@LayoutRes int layoutRes, @IdRes int textViewId) {
            this.layoutRes = layoutRes;
            this.textViewId = textViewId;
        }

        public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Drops items and selection without touching the spinner's label; clear2 restores the
         * label through resetState.
         */
        public void clear3(){
            if (items!=null) {
                items=null;
            }
            selected=null;
        }
        /**
         * Replaces the list by reference and rebinds all rows.
         */
        public void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSpinner(Spinner spinner) {
            this.spinner = spinner;
        }

        /**
         * Requires setSpinner first. A non-null selection shows its toString in the label, and
         * null restores the hint through resetText.
         */
        public void select(T object) {
            this.selected = object;
            if (this.selected!=null)
                spinner.setText(this.selected.toString());
                else spinner.resetText();
        }
    }
}
