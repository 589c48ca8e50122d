/*
 * Binds a toolbar view model's current value to the app bar's title TextView. setViewModel or
 * invalidateAll marks the binding dirty and requests a rebind, and executeBindings later consumes
 * the dirty bits and pushes the text. Changes reported by the observed model also set the dirty
 * bit through onFieldChange, so the title follows updates without a new setViewModel call. Bit 0x1
 * means the view model changed and bit 0x2 means a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.BindingVariables;
import app.res.IdRes2;

import app.main.arch.base.viewmodel.ToolbarViewModel;

import com.google.android.material.appbar.AppBarLayout;

    public class AppBarBindingImpl extends AppBarBinding {

        @Nullable
        public static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        public static final SparseIntArray sViewsWithIds;

        static {
            sIncludes = null;
            // Maps the toolbar's id to slot 2 of the bindings array; slot 0 is the root app bar
            // and slot 1 the title, which is found by its binding tag.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(IdRes2.toolbar, 2);
        }

        /**
         * Starts with every bit set, so the first executeBindings always sets the title.
         */
        public long mDirtyFlags = -1L;

        public AppBarBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
            this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
        }

        public AppBarBindingImpl(DataBindingComponent _bindingComponent, View _root
                , Object[] bindings) {
            super(_bindingComponent, _root, 1
                    , (AppBarLayout) bindings[0]
                    , (Toolbar) bindings[2]
                    , (TextView) bindings[1]
            );
            // Clears the binding tags that mapBindings used to find these views.
            this.appBar.setTag(null);
            this.title.setTag(null);
            setRootTag(_root);
            invalidateAll();
        }

        @Override
        public void setViewModel(@Nullable ToolbarViewModel viewModel) {
            // Moves the observation under local field 0 to the new model, so changes from the old
            // model no longer mark this binding dirty.
            updateLiveDataRegistration(0, viewModel);
            this.viewModel = viewModel;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BindingVariables.viewModel);
            super.requestRebind();
        }

        @Override
        public void executeBindings() {
            long _dirtyFlags;
            synchronized (this) {
                // Snapshot and reset under the lock, so a change that arrives while views are
                // updating sets fresh bits and triggers another pass instead of being lost.
                _dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            @Nullable
            ToolbarViewModel viewModel = this.viewModel;
            java.lang.String viewModelTitleGetValue = null;
            // Mask 0x3 covers both the view-model bit and the invalidate-all bit; a null model
            // leaves the text null.
            if ((_dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelTitleGetValue = viewModel.getValue();
                }
            }

            if ((_dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.title, viewModelTitleGetValue);
            }
        }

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
            synchronized (this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped, but executeBindings
                // tests 0x3 and still refreshes the title.
                mDirtyFlags = 0x2L;
            }
            requestRebind();
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable) {
            boolean variableSet = true;
            // Only the view-model variable is accepted; any other id returns false.
            if (BindingVariables.viewModel == variableId) {
                setViewModel((ToolbarViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

        @Override
        public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                case 0:
                    return onViewModelChanged((ToolbarViewModel) object, fieldId);
            }
            return false;
        }

        /**
         * Marks the title dirty and returns true only for a whole-object change or the title
         * field; other field ids are ignored.
         */
        public final boolean onViewModelChanged(ToolbarViewModel modelViewModel, int fieldId) {
            if (fieldId == BindingVariables._all || fieldId == BindingVariables.title) {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }

    }
