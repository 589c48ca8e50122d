/*
 * Builds the content layout binding from the mapped views, wrapping both ViewStubs in proxies tied
 * to this binding. A binding pass clears the single dirty flag, then executes the app-bar stub's
 * binding before the content stub's, skipping any stub not yet inflated. No variables or observed
 * fields exist, so invalidateAll is the only source of dirty state besides the initial all-set
 * value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.res.IdRes2;

public class ContentLayoutBindingImpl  extends ContentLayoutBinding  {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the app-bar stub and slot 2 the content stub; slot 0 is the root container, so
        // the bindings array has three entries.
        sViewsWithIds.put(IdRes2.appbar_view_stub, 1);
        sViewsWithIds.put(IdRes2.base_content_stub, 2);
    }
    public long mDirtyFlags = -1L;

    public ContentLayoutBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }
    public ContentLayoutBindingImpl(DataBindingComponent _bindingComponent, View _root
                , Object[] bindings) {
        // Argument order differs from slot order: the app-bar proxy comes from slot 1, the
        // container from slot 0 and the content proxy from slot 2.
        super(_bindingComponent, _root, 0
                    , new ViewStubProxy((ViewStub) bindings[1])
                    , (LinearLayout) bindings[0]
                    , new ViewStubProxy((ViewStub) bindings[2])
            );
        this.appBarStub.setContainingBinding(this);

        this.container.setTag(null);
        this.contentStub.setContainingBinding(this);

        setRootTag(_root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        if (appBarStub.getBinding() != null)
            executeBindingsOn(appBarStub.getBinding());
        if (contentStub.getBinding() != null)
            executeBindingsOn(contentStub.getBinding());
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing it.
        return true;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
