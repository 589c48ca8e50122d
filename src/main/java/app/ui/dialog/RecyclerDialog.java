/*
 * Wraps a plain Dialog that holds a vertical RecyclerView with a divider decoration and the
 * caller's adapter. showDialog and dismissDialog check isShowing first, so repeated calls do
 * nothing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.access.MixedListAdapter;
import app.learn.decor.DividerDecoration;

public class RecyclerDialog {
    public Dialog dialog;

    public RecyclerView recyclerView;

    public RecyclerDialog(Context context, MixedListAdapter adapter) {
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contextmenu, null);
        recyclerView = view.findViewById(R.id.recycler_view);

        Window window = dialog.getWindow();
        // requestFeature must come before setContentView; after content has been added, Window
        // throws an AndroidRuntimeException.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider uses vertical orientation and the recycler divider drawable, drawing a line
        // between rows.
        DividerDecoration divider = new DividerDecoration(context, DividerItemDecoration.VERTICAL, R.drawable.divider_recyclerview);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
