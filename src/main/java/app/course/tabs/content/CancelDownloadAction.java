/*
 * Action that, when run, takes the file at the stored list position from the listener's adapter
 * and starts its download through the listener's presenter; ConfirmDownloadAction takes the same
 * steps.
 */
package app.course.tabs.content;

import app.format.api.ApiService;

import io.reactivex.functions.Action;

public class CancelDownloadAction implements Action {
    public final ItemClickListener target;
    public final int position;

    public CancelDownloadAction(ItemClickListener target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void run() {
        final ApiService.ReexamineFile course = target.adapter.getItem(position);
        target.presenter.download(course, target.adapter);
    }
}
