package androidx.databinding;

import android.view.ViewStub;

/**
 * Stand-in for AndroidX data binding (databinding-runtime is not served): a ViewStub inside a bound
 * layout. The binding of what the stub inflates comes from the generated binding registry, which the
 * app does not have, so there is none.
 */
public class ViewStubProxy {
    private final ViewStub viewStub;
    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    public ViewDataBinding getBinding() {
        return null;
    }
}
