/*
 * Handles the apply request's outcome for the fragment and course held by ApplyClickListener.
 * Success dismisses the progress dialog, shows a toast, hides the action views and sets the status
 * label text; a failure dismisses the dialog, and a server error body has its message shown as a
 * toast.
 */
package app.course.detail;

import android.view.View;

import androidx.annotation.NonNull;

import app.util.ToastHelper;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

public class ApplySubmitObserver extends HttpErrorObserver<Object> {
    private final ApplyClickListener listener;

    public ApplySubmitObserver(ApplyClickListener applyClickListener) {
        listener = applyClickListener;

    }

    @Override
    public void onNext(Object objects) {
        listener.fragment.dismissProgress2();
        ToastHelper.showShort(listener.fragment.getContext(), "提交成功!");
        CourseInfoFragment.getActionLayout(listener.fragment).setVisibility(View.INVISIBLE);
        CourseInfoFragment.getActionText(listener.fragment).setVisibility(View.INVISIBLE);
        CourseInfoFragment.getStatusText(listener.fragment).setVisibility(View.INVISIBLE);
        // An isApproval of 0 sets the approved text and any other value sets the pending-review
        // text; the label stays hidden either way.
        if (listener.course.isApproval == 0){
            CourseInfoFragment.getStatusText(listener.fragment).setText("已通过");
        }else {
            CourseInfoFragment.getStatusText(listener.fragment).setText("审核中");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        listener.fragment.dismissProgress2();
    }

    @Override
    public void showError(int status, @NonNull ErrorResponse errorResponse) {
        super.showError(status, errorResponse);
        // The server's error message is shown after the base class has handled the status.
        ToastHelper.showShort(listener.fragment.getContext(),errorResponse.msg);

    }
}
