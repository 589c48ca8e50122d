/*
 * Handles taps on a row's download button. For an unavailable container it shows the login dialog
 * or a toast, as the row-tap handler does. Otherwise it calls DialogUtils.checkActivation with a
 * ConfirmDownloadAction, an empty action and a CancelDownloadAction for the tapped position; both
 * non-empty actions start the download through the presenter.
 */
package app.course.tabs.content;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.ui.dialog.DialogUtils;
import app.util.ToastHelper;

import io.reactivex.functions.Action;

public class ItemClickListener implements ViewHolder.OnItemClickListener {

    /**
     * Public because the download actions read presenter and adapter from this listener.
     */
    public final CoursePresenter presenter;
    public final boolean available;
    public final RecyclerView recyclerView;
    public final CourseAdapter adapter;

    public ItemClickListener(CoursePresenter presenter, boolean available,
                             RecyclerView recyclerView, CourseAdapter adapter) {
        this.presenter = presenter;
        this.available = available;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, final int position) {

        if (!available) {
            // 需要登录
            if (!AccountStore.isLoggedIn()) {
                presenter.showLoginDialog(recyclerView.getContext());

            } else {
                ToastHelper.showLong(recyclerView.getContext(), 2131755464);
            }
            return;
        }

        // Only the position is captured here; the actions look up the item from the adapter when
        // they run.
        DialogUtils.checkActivation(recyclerView.getContext(), true,
                new ConfirmDownloadAction(this, position),
                new Action() {
                    @Override
                    public void run() {

                    }
                },
                new CancelDownloadAction(this, position));
    }
}
