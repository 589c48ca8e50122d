/*
 * Concrete binding that maps the layout's views and gives the left and right text views
 * BindingClickListeners with ids 1 and 2. A click reaches handleAction, which calls notifySkip or
 * notifyDone on the view model only when one is set. Dirty bit 0x1 records a new view model and
 * 0x2 records invalidateAll. executeBindings attaches the listeners only when 0x2 is set, so
 * setting a view model later does not reattach them.
 */
package ui.ads.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.click.BindingClickListener;

import cn.elrotia.learn1.R;

public class AdsIntrBindingImpl extends AdsIntrBinding implements BindingClickListener.ActionHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only item_list is found by id, at slot 3 of the four-slot array that mapBindings fills.
        // The second constructor reads slots 0 to 2 as the root, left and right views.
        sViewsWithIds.put(R.id.item_list, 3);
    }
    // views
    @NonNull
    public final FrameLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener leftClickListener;
    @Nullable
    public final android.view.View.OnClickListener rightClickListener;

    public AdsIntrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable cn.elrotia.learn1.modules.common.viewmodel.AdsIntrViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Marks the view model bit under the lock, then reports property id 2, the same id
            // setVariable accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change made during binding marks them
        // dirty again for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the invalidateAll bit triggers listener wiring; a pass with only the view model bit
        // set changes nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.leftText.setOnClickListener(leftClickListener);
            this.rightText.setOnClickListener(rightClickListener);
        }
    }

    @Override
    public final void handleAction(int sourceId, View view) {
        // The ids match those given to the listeners in the constructor: 1 for the left text and 2
        // for the right.
        switch(sourceId) {
        case 1 :
            {
                // localize variables for thread safety
                cn.elrotia.learn1.modules.common.viewmodel.AdsIntrViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.notifySkip();
                }
            }
            break;
        case 2 :
            {
                // localize variables for thread safety
                cn.elrotia.learn1.modules.common.viewmodel.AdsIntrViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.notifyDone();
                }
            }
            break;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending view model bit is replaced by 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no field change ever requests
        // a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false so the caller knows it was
        // not applied.
        if (2 == variableId) {
            setViewModel((cn.elrotia.learn1.modules.common.viewmodel.AdsIntrViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public AdsIntrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tags that mapBindings used to find these views.
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        leftClickListener = new BindingClickListener(this, 1);
        rightClickListener = new BindingClickListener(this, 2);
        // Runs after the field initializer set every flag bit, and replaces them with 0x2 so the
        // first executeBindings attaches the click listeners.
        invalidateAll();
    }

}
