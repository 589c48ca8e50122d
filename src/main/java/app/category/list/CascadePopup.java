/*
 * Shows a full-width popup with three single-choice lists whose rows come from a CascadeSource,
 * and reports the chosen row positions through ResultListener. Binding a source calls its
 * bindRoot, and the source answers through the DataCallback methods here, which attach adapters
 * and set list visibility and widths. Each row click records its position in selections, clears
 * the deeper levels, moves the deeper adapters' indices and asks the source to load the next
 * level. The inner adapters read the source field directly, so a bind method must run before any
 * list is filled. The window actually shown is the inner popup field, not this object.
 */
package app.category.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.R;

import app.ui.dialog.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Although it extends PopupWindow, it builds a separate PopupWindow in initViews, and the methods
 * here show and dismiss that inner window.
 */
public class CascadePopup extends PopupWindow implements DataCallback, View.OnClickListener {

    public Context context;
    public PopupWindow popup;
    public View contentView;
    public View anchorView;
    public RelativeLayout parentLayout;
    public RelativeLayout titleLayout;
    public ListView firstList,secondList,thirdList;
    /**
     * firstList is fed by secondAdapter, secondList by thirdAdapter and thirdList by source,
     * attached in onGroupsLoaded, onCategoriesLoaded and onSubItemsLoaded. firstAdapter is the
     * CascadeSource that all three delegate to.
     */
    public FirstLevelAdapter secondAdapter;
    public SecondLevelAdapter thirdAdapter;
    public ThirdLevelAdapter source;
    public CascadeSource firstAdapter;
    /**
     * Keys firstSel, secondSel and thirdSel hold clicked row positions as decimal strings, with an
     * empty string for a level cleared by a click above it. The map is empty before any click, and
     * the same instance is handed to ResultListener each time. Example: first row 2, then second
     * row 0, gives firstSel=2, secondSel=0 and an empty thirdSel.
     */
    public Map<String, String> selections = new HashMap<>();
    public ResultListener listener;
    /**
     * When true, clicks report and dismiss without Confirm, provided a listener is set. A
     * first-list click does so only if levelCount is 1, a second-list click only if it is 2, and a
     * third-list click always.
     */
    public boolean autoDismiss = false;
    /**
     * When false, the row each adapter currently marks refuses clicks through isEnabled. That row
     * is selectedIndex, or disabledIndex for the third list.
     */
    public boolean disabledSelectable = true;
    /**
     * Set to 2 or 3 by the bind methods; it only gates autoDismiss for the first and second lists.
     */
    public int levelCount = 3;

    /**
     * With a null context nothing is built, and every view field and the inner popup stay null.
     */
    public CascadePopup(Context context){
        if(context != null){
            this.context = context;
            initViews();
        }
    }

    /**
     * Runs from the constructor, so anchorView is still null here; height is MATCH_PARENT in both
     * branches.
     */
    public final void initViews(){
        popup = new PopupWindow(context);
        contentView = View.inflate(context, R.layout.popup_cascade, null);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if(anchorView != null) {
            popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // An empty BitmapDrawable gives the window a non-null background that draws nothing.
        BitmapDrawable dw = new BitmapDrawable();
        popup.setBackgroundDrawable(dw);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setContentView(contentView);
        popup.setAnimationStyle(R.style.popup_anim_style);

        parentLayout = contentView.findViewById(R.id.parent);
        titleLayout = contentView.findViewById(R.id.rl_title);
        firstList = contentView.findViewById(R.id.list_first);
        secondList = contentView.findViewById(R.id.list_second);
        thirdList = contentView.findViewById(R.id.list_third);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        // Single-choice mode keeps one checked row per list. The visible highlight comes from the
        // source's views, which receive the adapters' indices.
        firstList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        secondList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        thirdList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        firstList.setOnItemClickListener(new FirstLevelClickListener());
        secondList.setOnItemClickListener(new SecondLevelClickListener());
        thirdList.setOnItemClickListener(new ThirdLevelClickListener());

        // Tapping the root layout itself dismisses without calling the listener, so nothing is
        // reported.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popup != null && popup.isShowing())
                    popup.dismiss();
            }
        });
    }

    /**
     * context must be an Activity, since it is cast here.
     */
    public void show() {
        Activity activity = (Activity) context;
        // With a null context contentView is null, so the test stops before activity is used. It
        // also skips showing when the popup is already visible or the Activity is finishing.
        if(contentView != null && popup != null
                && !popup.isShowing() && !activity.isFinishing()
                    && activity.getWindow() != null) {
            // runOnUiThread runs the block at once on the UI thread or posts it from another
            // thread. The popup is placed on the decor view with right gravity and no offset.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                }
            });
        }
    }

    /**
     * Forwards to the inner window, because that is the one the dismiss calls here close.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener){
        popup.setOnDismissListener(listener);
    }

    /**
     * Creates the first two inner adapters only if they are absent, so rebinding keeps their
     * selection indices, then asks the source for its root rows. The third-list adapter is not
     * created here.
     */
    public void bindTwoLevel(CascadeSource adapter){
        levelCount = 2;
        firstAdapter = adapter;
        if(secondAdapter == null){
            secondAdapter = new FirstLevelAdapter();
        }
        if(thirdAdapter == null){
            thirdAdapter = new SecondLevelAdapter();
        }
        notifySource();
    }

    /**
     * Same as bindTwoLevel, but it also creates the third-list adapter. The source then replies
     * through onGroupsLoaded, which fills firstList.
     */
    public void bindThreeLevel(CascadeSource adapter){
        levelCount = 3;
        firstAdapter = adapter;
        if(secondAdapter == null){
            secondAdapter = new FirstLevelAdapter();
        }
        if(thirdAdapter == null){
            thirdAdapter = new SecondLevelAdapter();
        }
        if(source == null){
            source = new ThirdLevelAdapter();
        }
        notifySource();
    }

    /**
     * Called by the source after a first-list click, once that group's children are ready.
     * Re-setting the adapter makes secondList re-query counts for the new parentIndex, and
     * thirdList is hidden because no second-level row is picked yet.
     */
    @Override
    public void onCategoriesLoaded() {
        secondList.setAdapter(thirdAdapter);
        secondList.setVisibility(View.VISIBLE);
        thirdList.setVisibility(View.GONE);
        if(DeviceUtils.isTablet(context)) {
            setWeightedWidth(secondList, 1);
        }else {
            setWeightedWidth(firstList, 2);
            setWeightedWidth(secondList, 1);
        }
    }

    /**
     * Until this runs firstList has no adapter and shows no rows.
     */
    @Override
    public void onGroupsLoaded() {
        firstList.setAdapter(secondAdapter);
    }

    /**
     * Called after a second-list click, once third-level items are ready. On tablets secondList
     * gets a fixed width of 480 in pixels, since LayoutParams sizes are pixels, and thirdList
     * takes weight 1. Elsewhere all three lists get equal weight.
     */
    @Override
    public void onSubItemsLoaded() {
        thirdList.setAdapter(source);
        thirdList.setVisibility(View.VISIBLE);
        if(DeviceUtils.isTablet(context)) {
            secondList.setLayoutParams(new LinearLayout.LayoutParams(480,ViewGroup.LayoutParams.MATCH_PARENT));
            setWeightedWidth(thirdList, 1);
        }else {
            setWeightedWidth(firstList, 1);
            setWeightedWidth(secondList, 1);
            setWeightedWidth(thirdList, 1);
        }
    }

    /**
     * Called instead of onCategoriesLoaded when the clicked group opens no deeper level, as
     * GroupedCascadeSource does for its leading all-regions row. Both deeper lists are hidden,
     * while selections already records the click.
     */
    @Override
    public void onHeaderSelected() {
        secondList.setVisibility(View.GONE);
        thirdList.setVisibility(View.GONE);
    }

    /**
     * Stores the clicked row as source's disabledIndex, taking group and child from thirdAdapter.
     * The source then receives it as the current third-level pick in getChildViewAt and
     * isChildSelectable.
     */
    public class ThirdLevelClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            source.setSelection(thirdAdapter.getParentIndex(),
                    thirdAdapter.getSelectedIndex(), position);
            // Only thirdSel changes; the upper keys keep what earlier clicks set.
            selections.put("thirdSel", String.valueOf(position));
            source.notifyDataSetChanged();

            if(autoDismiss && listener != null){
                listener.onResult(selections);
                popup.dismiss();
            }
        }
    }

    public class SecondLevelClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The clicked second-list row is paired with the first list's selected index.
            // Afterward thirdAdapter.selectedIndex and source.selectedIndex both hold this row.
            thirdAdapter.setSelection(secondAdapter.getSelectedIndex(),position);
            thirdAdapter.notifyDataSetChanged();
            selections.put("secondSel", String.valueOf(position));
            // A new second-level pick clears the third level, both in selections and through
            // disabledIndex -1 below.
            selections.put("thirdSel", "");
            // source is null in two-level mode unless an earlier three-level bind created it.
            if(source != null)
                source.setSelection(secondAdapter.getSelectedIndex(),position,-1);
            // Reports before the source is asked for the third level. The popup may already be
            // dismissed when bindChild runs, and its callbacks still update the lists.
            if(levelCount == 2 && autoDismiss){
                if(listener != null) {
                    listener.onResult(selections);
                    popup.dismiss();
                }
            }

            //每次点击第二级的item后，接口获取第三级列表
            firstAdapter.bindChild(secondAdapter.getSelectedIndex(), position, CascadePopup.this);
        }
    }

    public class FirstLevelClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // notifyDataSetChanged redraws firstList so getGroupView sees the new selected index.
            secondAdapter.setSelectedIndex(position);
            secondAdapter.notifyDataSetChanged();

            if(thirdAdapter != null) {
                // Resets the second-list adapter to this group with no pick, before the source
                // calls back and re-attaches it.
                thirdAdapter.setSelection(position,-1);
            }
            // Picking a group clears both deeper keys. Clicking row 3 gives firstSel=3 with
            // secondSel and thirdSel empty.
            selections.put("firstSel", String.valueOf(position));
            selections.put("secondSel", "");
            selections.put("thirdSel", "");

            if(autoDismiss && levelCount == 1){
                if(listener != null){
                    listener.onResult(selections);
                    popup.dismiss();
                }
            }

            //每次点击第一级的item后，接口获取第二级列表
            firstAdapter.bindGroup(position, CascadePopup.this);
        }
    }

    /**
     * Adapter for firstList. Each method delegates to the source's group-level calls and adds its
     * own selectedIndex, -1 until a click, to view and enable checks.
     */
    public class FirstLevelAdapter extends BaseAdapter{

        public int selectedIndex = -1;

        public FirstLevelAdapter(){}

        public void setSelectedIndex(int index){
            selectedIndex = index;
        }

        public int getSelectedIndex(){
            return selectedIndex;
        }

        @Override
        public int getCount() {
            return firstAdapter.getGroupCount();
        }

        @Override
        public Object getItem(int position) {
            return firstAdapter.getGroup(position);
        }

        @Override
        public long getItemId(int position) {
            return firstAdapter.getGroupItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return firstAdapter.getGroupItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return firstAdapter.getGroupView(selectedIndex, position, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            return firstAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            // With disabledSelectable false, the selected group disables itself; otherwise the
            // source decides through isGroupSelectable.
            if(selectedIndex == position && !disabledSelectable){
                return false;
            }
            return firstAdapter.isGroupSelectable(selectedIndex, position);
        }
    }
    
    /**
     * Adapter for secondList, scoped to the group in parentIndex. It is attached only in
     * onCategoriesLoaded, after a first-list click has set parentIndex.
     */
    public class SecondLevelAdapter extends BaseAdapter{

        public int parentIndex = -1;
        public int selectedIndex = -1;

        public SecondLevelAdapter(){}

        public void setSelection(int parentIndex, int selectedIndex){
            this.parentIndex = parentIndex;
            this.selectedIndex = selectedIndex;
        }

        public int getParentIndex() {
            return parentIndex;
        }

        public int getSelectedIndex(){
            return selectedIndex;
        }

        @Override
        public int getCount() {
            return firstAdapter.getChildCount(parentIndex);
        }

        @Override
        public Object getItem(int position) {
            // Both item and id come from getChildIndex, which defaults to the position itself.
            return firstAdapter.getChildIndex(parentIndex, position);
        }

        @Override
        public long getItemId(int position) {
            return firstAdapter.getChildIndex(parentIndex, position);
        }

        @Override
        public int getItemViewType(int position) {
            return firstAdapter.getChildType(parentIndex, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return firstAdapter.getChildView(parentIndex,selectedIndex,position,convertView,parent);
        }

        @Override
        public int getViewTypeCount() {
            // The view type count is asked per group through getGroupTypeCount.
            return firstAdapter.getGroupTypeCount(parentIndex);
        }

        @Override
        public boolean isEnabled(int position) {
            if(selectedIndex == position && !disabledSelectable){
                return false;
            }
            return firstAdapter.isItemEnabled(parentIndex, selectedIndex, position);
        }
    }
    
    /**
     * Adapter for thirdList, scoped to group parentIndex and child selectedIndex. disabledIndex
     * holds the clicked third-level row, or -1 when none is picked.
     */
    public class ThirdLevelAdapter extends BaseAdapter{

        public int parentIndex = -1;
        public int selectedIndex = -1;
        public int disabledIndex = -1;

        public ThirdLevelAdapter(){}

        public void setSelection(int parentIndex, int selectedIndex, int disabledIndex){
            this.parentIndex = parentIndex;
            this.selectedIndex = selectedIndex;
            this.disabledIndex = disabledIndex;
        }

        @Override
        public int getCount() {
            // The row count comes from the source's getGroupId, which takes the group and child
            // positions.
            return firstAdapter.getGroupId(parentIndex, selectedIndex);
        }

        @Override
        public Object getItem(int position) {
            return firstAdapter.getChildItem(parentIndex, selectedIndex, position);
        }

        @Override
        public long getItemId(int position) {
            return firstAdapter.getChildItemId( parentIndex, selectedIndex, position);
        }

        @Override
        public int getItemViewType(int position) {
            return firstAdapter.getChildItemViewType(parentIndex, selectedIndex, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passes disabledIndex as the third-level pick and position as the row being drawn.
            return firstAdapter.getChildViewAt(parentIndex,selectedIndex,disabledIndex,position,convertView,parent);
        }

        @Override
        public int getViewTypeCount() {
            return firstAdapter.getChildTypeCount(parentIndex, selectedIndex);
        }

        @Override
        public boolean isEnabled(int position) {
            // When disabledSelectable is false, the picked third-level row refuses clicks; any
            // other row is left to isChildSelectable.
            if(disabledIndex == position && !disabledSelectable){
                return false;
            }else {
                return firstAdapter.isChildSelectable(parentIndex, selectedIndex, disabledIndex, position);
            }
        }
    }
    
    /**
     * In GroupedCascadeSource, bindRoot calls onGroupsLoaded back synchronously.
     */
    public final void notifySource(){
        firstAdapter.bindRoot(this);
    }

    /**
     * Confirm reports selections as they stand, which may be empty or hold empty strings, then
     * dismisses; cancel dismisses without reporting. titleLayout also routes here but matches no
     * case, so tapping it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                if(listener != null){
                    listener.onResult(selections);
                }
                popup.dismiss();
                break;
            case R.id.tv_cancel:
                popup.dismiss();
                break;
        }
    }

    public void setAutoDismiss(boolean autoDismiss){
        this.autoDismiss = autoDismiss;
    }

    public void setDisabledSelectable(boolean disabledSelectable) {
        this.disabledSelectable = disabledSelectable;
    }

    public void setSecondLevelBackground(int id){
        // The argument goes to setBackgroundColor, so it is a color value rather than a resource
        // id.
        secondList.setBackgroundColor(id);
    }

    public final void setWeightedWidth(View view, float weight) {
        // Replaces the view's layout params with LinearLayout params that fill the parent on both
        // axes and carry the weight. Earlier params, such as the fixed tablet width, are
        // discarded.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
    }

    /**
     * Receives the live selections map on Confirm or on auto-dismiss.
     */
    public interface ResultListener{
        void onResult(Map<String, String> result);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
