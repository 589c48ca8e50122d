/*
 * Loading dialog fragment that shows a message and a Lottie animation, with both settings taken
 * from its arguments. A synchronized showing flag makes a repeated show only refresh the message.
 * The same flag turns every dismiss after the first into a no-op, and onCancel clears it. The
 * arguments must hold "msg" before the dialog is created or updateMessage runs, and may hold
 * "cancelable".
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;

/*
 * 支持DialogFragment的加载对话框.
 * 已显示时再次调用show()只更新消息.
 */
public class LoadingDialogFragment extends DialogFragment {
    public TextView messageView;
    public LottieAnimationView loadingView;
    public boolean showing = false;

    public LoadingDialogFragment() {
    }

    /**
     * Does nothing until onCreateDialog has set messageView. After that, it re-reads "msg" from
     * the current arguments.
     */
    public final void updateMessage() {
        if (messageView != null) {
            messageView.setText(getArguments().getString("msg"));
        }
    }

    @Override
    public synchronized void dismiss() {
        // Only the first dismiss after a show does any work; later calls return without touching
        // the fragment.
        if (showing) {
            if (loadingView != null && loadingView.isAnimating()) {
                loadingView.clearAnimation();
            }
            showing = false;
            // When no fragment manager is attached, the flag is still cleared but super.dismiss is
            // skipped.
            if (getFragmentManager() != null) {
                super.dismiss();
            }
        }
    }

    @Override
    public synchronized void dismissAllowingStateLoss() {
        if (showing) {
            if (loadingView != null && loadingView.isAnimating()) {
                loadingView.clearAnimation();
            }
            showing = false;
            if (getFragmentManager() != null) {
                super.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public synchronized void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel by back press or outside touch clears the flag, so the next show displays the
        // dialog again.
        showing = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null);
        messageView = view.findViewById(R.id.message);

        // The animation view is looked up only on API 16 and above. On older APIs loadingView
        // stays null, and the null checks in both dismiss methods skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            loadingView = view.findViewById(R.id.loading_animation);
            // Lottie loads the image assets used by the animation from the "anim/" assets folder.
            loadingView.setImageAssetsFolder("anim/");
        }
        messageView.setText(getArguments().getString("msg"));

        // The dialog is cancelable when the "cancelable" argument is absent.
        setCancelable(getArguments().getBoolean("cancelable", true));

        Dialog loading = new Dialog(getActivity(), R.style.CustomDialog);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);

        loading.setContentView(view);
        loading.setCanceledOnTouchOutside(true);

        Window window = loading.getWindow();
        window.setBackgroundDrawableResource(R.color.dialog_background);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return loading;
    }

    /*
     * 已显示时只更新消息, 否则显示对话框.
     */
    @Override
    public synchronized int show(FragmentTransaction transaction, String tag) {
        // When already showing, returns 0 without committing a transaction; otherwise it returns
        // whatever super.show returns.
        if (showing) {
            updateMessage();
            return 0;
        }
        // The flag is set before super.show, so a second call made before the fragment appears
        // only updates the message.
        showing = true;
        return super.show(transaction, tag);
    }

    /*
     * 已显示时只更新消息, 否则显示对话框.
     */
    @Override
    public synchronized void show(FragmentManager manager, String tag) {
        if (showing) {
            updateMessage();
        } else {
            showing = true;
            super.show(manager, tag);
        }
    }
}
