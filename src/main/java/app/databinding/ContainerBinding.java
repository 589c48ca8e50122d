/*
 * Holds the views of a layout whose root LinearLayout hosts a ViewStub, exposed through a
 * ViewStubProxy so the stubbed content can be inflated later and bound; it declares no bindable
 * variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ContainerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ViewStubProxy stub;

    public ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
                , LinearLayout container, ViewStubProxy stub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.stub = stub;
    }
}
