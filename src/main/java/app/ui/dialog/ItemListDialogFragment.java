/*
 * Shows a cancelable list dialog whose rows come from either an item array or an adapter, and
 * reports taps to one listener. Callers must set the fields before the fragment is shown, because
 * they are not written to the saved state.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ItemListDialogFragment extends DialogFragment {
    /**
     * Assigned directly by callers, as there is no setter for the adapter.
     */
    public ListAdapter adapter;
    public CharSequence[] items;
    public DialogInterface.OnClickListener listener;

    public void setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建（如旋转）后条目和监听都已丢失：关掉，不显示空的对话框
        if (items == null && adapter == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setCancelable(true);

        // When both sources are set, the array wins and the adapter is ignored. The listener
        // receives the tapped position in either case.
        if (items != null) {
            builder.setItems(items, listener);
        } else if (adapter != null) {
            builder.setAdapter(adapter, listener);
        }

        return builder.create();
    }
}
