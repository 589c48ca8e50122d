/*
 * Declares the app bar's view references and its bindable toolbar view model. A concrete subclass
 * supplies setViewModel and the binding logic, and receives the three views already resolved
 * through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.main.arch.base.viewmodel.ToolbarViewModel;

public abstract class AppBarBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView title;
    /**
     * Kept here so the subclass can read it during a binding pass; set it through setViewModel so
     * that a rebind is scheduled.
     */
    @Bindable
    public ToolbarViewModel viewModel;

    public AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppBarLayout appBar, Toolbar toolbar, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.title = title;
    }

    public abstract void setViewModel(@Nullable ToolbarViewModel viewModel);
}
