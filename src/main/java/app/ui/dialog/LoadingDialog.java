/*
 * Shows a score of up to three digits as digit images in a borderless dialog next to a frame
 * animation, then drives a timed sequence from a Timer. After the animation starts, the score
 * container slides up at 580 ms, is hidden at 2000 ms and the dialog is dismissed at 2150 ms; the
 * Timer runs these in time order, not in the order they are scheduled. All work happens in the
 * constructor, which also shows the dialog. The context must be an ExerciseAnaActivity, because
 * the timer tasks cast it to reach runOnUiThread.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DensityUtil;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.exercises.ExerciseAnaActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {
    public Dialog dialog;
    public ImageView animationView;
    public ImageView hundredsView;
    public ImageView tensView;
    public ImageView unitsView;
    public LinearLayout container;
    public AnimationDrawable animation;

    /**
     * A daemon Timer thread does not keep the process alive, and its single thread runs the
     * scheduled tasks one after another.
     */
    public Timer timer = new Timer(true);

    /**
     * Maps a digit 0 to 9 to its image; any other value returns 0, which clears the view's
     * background when passed to setBackgroundResource.
     */
    public final int digitResource(int digit) {
        switch (digit) {
            case 0:
                return R.drawable.icon_energy_number_0;
            case 1:
                return R.drawable.icon_energy_number_1;
            case 2:
                return R.drawable.icon_energy_number_2;
            case 3:
                return R.drawable.icon_energy_number_3;
            case 4:
                return R.drawable.icon_energy_number_4;
            case 5:
                return R.drawable.icon_energy_number_5;
            case 6:
                return R.drawable.icon_energy_number_6;
            case 7:
                return R.drawable.icon_energy_number_7;
            case 8:
                return R.drawable.icon_energy_number_8;
            case 9:
                return R.drawable.icon_energy_number_9;
            default:
                return 0;
        }
    }

    public LoadingDialog(final Context context, final int score) {
        super();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        View view = View.inflate(context, R.layout.dialog_score_loading, null);

        if (window != null) {
            window.setContentView(view);
            window.setBackgroundDrawableResource(R.color.transparent);
        }

        animationView = view.findViewById(R.id.num_animation);
        hundredsView = view.findViewById(R.id.num_hundreds);
        tensView = view.findViewById(R.id.num_tens);
        unitsView = view.findViewById(R.id.num_units);
        container = view.findViewById(R.id.score_container);
        animation = (AnimationDrawable) animationView.getBackground();
        // The digit count chooses the layout: 57 has length 2, giving tens 57 % 100 / 10 = 5 and
        // units 7; 385 gives hundreds 3, tens 8 and units 5. Lengths above 3 match no case and
        // leave the digit views unchanged.
        int length = String.valueOf(score).length();

        switch (length) {
            case 1:
                hundredsView.setVisibility(View.GONE);
                tensView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params1 =
                        (RelativeLayout.LayoutParams) container.getLayoutParams();
                // A single digit shrinks the container to 68 by 49 dp so the lone digit is not
                // padded by empty space.
                params1.width = DensityUtil.dp2px(68);
                params1.height = DensityUtil.dp2px(49);
                container.setLayoutParams(params1);

                unitsView.setBackgroundResource(digitResource(score % 10));
                break;
            case 2:
                hundredsView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params2 =
                        (RelativeLayout.LayoutParams) container.getLayoutParams();
                params2.height = DensityUtil.dp2px(45);
                container.setLayoutParams(params2);

                tensView.setBackgroundResource(digitResource(score % 100 / 10));
                unitsView.setBackgroundResource(digitResource(score % 10));
                break;
            case 3:
                hundredsView.setBackgroundResource(digitResource(score / 100));
                tensView.setBackgroundResource(digitResource(score % 100 / 10));
                unitsView.setBackgroundResource(digitResource(score % 10));
                break;
        }

        // The timers are scheduled only here, so when the view has no background drawable nothing
        // is timed and the dialog stays open until dismissed elsewhere.
        if (animation != null && !animation.isRunning()) {
            animation.start();

            // Timer tasks run on a background thread, so view changes are posted to the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((ExerciseAnaActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.clearAnimation();
                            container.setVisibility(View.GONE);
                        }
                    });
                }
            }, 2000);

            // Dialog.dismiss may be called from this timer thread because it posts itself to the
            // dialog's handler when called off the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2150);

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((ExerciseAnaActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Offsets are in pixels: the container moves from its place to 180 px
                            // above it over 400 ms, and fillAfter keeps it there until the
                            // clearAnimation at 2000 ms.
                            TranslateAnimation anim =
                                    new TranslateAnimation(0, 0, 0, -180);
                            anim.setDuration(400);
                            anim.setFillAfter(true);
                            container.setVisibility(View.VISIBLE);
                            container.startAnimation(anim);
                        }
                    });
                }
            }, 580);
        }

        // Showing here means constructing the object is all a caller needs to do.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
