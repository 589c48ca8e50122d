package androidx.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Stand-in for AndroidX data binding's base class (databinding-runtime is not served). A generated
 * binding finds its views (mapBindings), marks itself dirty and has its bindings run on the next
 * pass of the main thread (requestRebind), and runs them again when a LiveData it reads changes.
 */
public abstract class ViewDataBinding {
    private final View root;
    private final SparseArray<LiveData<?>> liveData = new SparseArray<>();
    private final SparseArray<Observer<Object>> observers = new SparseArray<>();
    private boolean rebindPending;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Finds the views of a bound layout: the root is binding 0, a view tagged "binding_N" is
     * binding N, and a view whose id is in viewsWithIds is the binding it maps to.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapChildren(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapChildren(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object tag = child.getTag();
            int index = tag instanceof String && ((String) tag).startsWith("binding_")
                    ? Integer.parseInt(((String) tag).substring("binding_".length()))
                    : viewsWithIds == null ? -1 : viewsWithIds.get(child.getId(), -1);
            if (index >= 0 && index < bindings.length) {
                bindings[index] = child;
            }
            mapChildren(child, bindings, viewsWithIds);
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected void requestRebind() {
        if (rebindPending) {
            return;
        }
        rebindPending = true;
        root.post(new Runnable() {
            @Override
            public void run() {
                rebindPending = false;
                if (hasPendingBindings()) {
                    executeBindings();
                }
            }
        });
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other.hasPendingBindings()) {
            other.executeBindings();
        }
    }

    /** Nothing observes a binding's own properties here. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /** Follows the LiveData read as local field localFieldId; a change calls onFieldChange and rebinds. */
    protected boolean updateLiveDataRegistration(final int localFieldId, LiveData<?> observable) {
        LiveData<?> old = liveData.get(localFieldId);
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeObserver(observers.get(localFieldId));
        }
        liveData.put(localFieldId, observable);
        if (observable != null) {
            final LiveData<?> data = observable;
            Observer<Object> observer = new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    if (onFieldChange(localFieldId, data, 0)) {
                        requestRebind();
                    }
                }
            };
            observers.put(localFieldId, observer);
            ((LiveData<Object>) observable).observeForever(observer);
        }
        return true;
    }

    /** The layouts included in a bound layout; the app's bindings include none. */
    public static class IncludedLayouts {
    }
}
