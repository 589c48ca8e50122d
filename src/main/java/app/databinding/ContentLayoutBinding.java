/*
 * Holds a layout with two lazily inflated regions, an app-bar stub and a content stub, inside a
 * root LinearLayout. The constructor takes the proxies and the container already built by the
 * subclass; there are no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ContentLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ViewStubProxy appBarStub;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ViewStubProxy contentStub;

    public ContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
                , ViewStubProxy appBarStub, LinearLayout container, ViewStubProxy contentStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarStub = appBarStub;
        this.container = container;
        this.contentStub = contentStub;
    }
}
