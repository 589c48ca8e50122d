/*
 * Shows a small dialog where the user picks one of eight score options and, on confirm, posts that
 * choice to the server through LorvoDexRepository. newInstance stores a total score in the
 * arguments, and onCreateView reads it back for the header text. The radio group writes
 * selectedRate each time the choice changes. Pressing OK sends selectedRate and closes the dialog
 * at once, while the server's answer arrives later as a toast.
 */
package app.lorvodex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.lorvodex.repository.LorvoDexRepository;
import app.util.DensityUtil;
import app.util.ToastHelper;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.widget.DailySetRadioGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RateDialogFragment extends DialogFragment {

    /**
     * Score passed in through the "extra_rate" argument; it is only displayed, never sent.
     */
    public Integer rate;
    /**
     * Zero-based index of the checked option, or null until the user checks one; submitRate sends
     * this value.
     */
    public Integer selectedRate;

    public static RateDialogFragment newInstance(int totalRate) {
        RateDialogFragment f = new RateDialogFragment();
        Bundle args = new Bundle();
        args.putInt("extra_rate", totalRate);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_rate, container);
        // The title feature has to be requested before the dialog gets its content view, which
        // DialogFragment sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DailySetRadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        TextView tvRateContent = dialogView.findViewById(R.id.tv_score_content);
        // getInt gives 0 when the argument is absent, for example if the fragment was built
        // without newInstance.
        rate = getArguments().getInt("extra_rate");
        tvRateContent.setText(getString(R.string.pattern_score, rate));
        radioGroup.setOnCheckedChangeListener(new DailySetRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DailySetRadioGroup group, int checkedId) {
                // Each option maps to its position minus one, so score_1 gives 0 and score_8 gives
                // 7; any other id leaves selectedRate as it was.
                switch (checkedId) {
                    case R.id.score_1:
                        selectedRate = 0;
                        break;
                    case R.id.score_2:
                        selectedRate = 1;
                        break;
                    case R.id.score_3:
                        selectedRate = 2;
                        break;
                    case R.id.score_4:
                        selectedRate = 3;
                        break;
                    case R.id.score_5:
                        selectedRate = 4;
                        break;
                    case R.id.score_6:
                        selectedRate = 5;
                        break;
                    case R.id.score_7:
                        selectedRate = 6;
                        break;
                    case R.id.score_8:
                        selectedRate = 7;
                        break;
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only starts the request; dismiss runs right away without waiting for the
                // reply.
                submitRate();
                dismiss();
            }
        });

        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 304 by 271 dp is converted to pixels for the screen density; it is set in onStart
            // because super.onStart shows the dialog window.
            dialog.getWindow().setLayout(DensityUtil.dp2px(304.0F), DensityUtil.dp2px(271.0F));
        }
    }

    public final void submitRate() {
        // If no option was checked, selectedRate is still null and is passed on as is.
        LorvoDexRepository.getInstance()
                .submitRate(AccountStore.getUserId(), selectedRate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String results) {
                        // Uses the application context because the dialog has already been
                        // dismissed when the reply comes back.
                        ToastHelper.showShort(BaseApplication.getContext(), R.string.toast_rate_success);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // HttpErrorObserver's own error handling runs before the failure toast.
                        super.onError(t);
                        ToastHelper.showShort(BaseApplication.getContext(), R.string.toast_rate_result);
                    }
                });
    }

}
