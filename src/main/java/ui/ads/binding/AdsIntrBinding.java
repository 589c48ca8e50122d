/*
 * Abstract data binding for a layout with two clickable text views, a RecyclerView and an
 * AdsIntrViewModel variable. The subclass fills the view fields and implements setViewModel.
 */
package ui.ads.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.elrotia.learn1.modules.common.viewmodel.AdsIntrViewModel;

public abstract class AdsIntrBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView leftText;

    @NonNull
    public final AppCompatTextView rightText;

    @NonNull
    public final RecyclerView itemList;

    /**
     * The implementation reads this field at click time, so clicks made before a view model is set
     * do nothing.
     */
    @Bindable
    public AdsIntrViewModel mViewModel;

    public AdsIntrBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView leftText, AppCompatTextView rightText, RecyclerView itemList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftText = leftText;
        this.rightText = rightText;
        this.itemList = itemList;
    }

    public abstract void setViewModel(@Nullable cn.elrotia.learn1.modules.common.viewmodel.AdsIntrViewModel viewModel);

}
