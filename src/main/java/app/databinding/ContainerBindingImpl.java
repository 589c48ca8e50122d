/*
 * Wires the container layout by resolving the root and the stub from the mapped views. It declares
 * no variables, and each binding pass only forwards execution to whatever binding the stub has
 * inflated.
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

public class ContainerBindingImpl  extends ContainerBinding  {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The stub is found by id into slot 1; slot 0 is the root container, so the bindings array
        // has two entries.
        sViewsWithIds.put(IdRes2.base_content_stub, 1);
    }
    public long mDirtyFlags = -1L;

    public ContainerBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
    }
    public ContainerBindingImpl(DataBindingComponent _bindingComponent, View _root
                , Object[] bindings) {
        super(_bindingComponent, _root, 0
                    , (LinearLayout) bindings[0]
                    , new ViewStubProxy((ViewStub) bindings[1])
            );
        this.container.setTag(null);
        // Registers this binding with the proxy so content inflated from the stub is linked to it
        // and can be driven by executeBindings.
        this.stub.setContainingBinding(this);

        setRootTag(_root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Before the stub is inflated there is no binding and nothing is forwarded.
        if (stub.getBinding() != null)
            executeBindingsOn(stub.getBinding());
    }
    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flag is checked; pending work inside the stub's binding is not
        // reported here.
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
        // Reports every variable id as set, though none is stored.
        return true;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
