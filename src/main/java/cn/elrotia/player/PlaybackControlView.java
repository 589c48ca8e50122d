/*
 * Provides an overlay of playback controls for an IjkVideoView. It inflates one of two control
 * sets, normal or full screen, each with a top and bottom half, from view stubs, wires their
 * buttons and time bar to a single ControlListener, and mirrors player state onto them. setPlayer
 * registers that listener for the player's info and source-change events, then calls
 * setFullScreen, which fills currentControls; most other methods read currentControls without a
 * null check, so one of those two must run first. Visibility is driven by show/hide and their
 * animated forms, with a hide deadline kept in hideAtMs and re-armed by resetHideTimeout after
 * each interaction, while updateProgress reschedules itself as long as the player is playing.
 */
package cn.elrotia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.app.player.ChoicePopup;
import com.app.player.ControllerAnimations;
import c.a.player.PlayerControl;
import c.a.player.PlayerUtil;
import com.app.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackControlView extends FrameLayout {

    /**
     * Receives the value of getVisibility() after show() or hide() changes it, and VISIBLE
     * whenever a definition or speed menu opens.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Called with the opposite of the fullscreen button's selected state; the view does not switch
     * itself, so setFullScreen must be called for the layout to change.
     */
    public interface OnFullscreenRequest {
        void onFullscreenRequest(boolean fullscreen);
    }

    /**
     * Called when the picture-in-picture button is clicked; the button is only shown on API 26 and
     * later.
     */
    public interface PictureInPictureListener {
        void onPictureInPictureRequest();
    }

    /**
     * Null until setPlayer is called. onClick and handleKeyEvent check it, but rewind, fastForward
     * and seekTo dereference it directly and rely on those checks.
     */
    public IjkVideoView player;
    /**
     * Maps a definition label to its code. It is reloaded from the player in onSourceChanged,
     * matched against the player's current code in updateButtons, and sorted by code for the menu.
     */
    public Map<String, Integer> definitions;
    /**
     * Maps a playback speed to its label, and speedFromLabel does the reverse lookup.
     * updateButtons looks up player.getSpeed() as an exact key, so any other speed yields a null
     * label.
     */
    public Map<Float, String> speedLabels = new HashMap<>();

    public VisibilityListener visibilityListener;
    public ControllerAnimations.UpdateProgressListener updateProgressListener;
    public OnFullscreenRequest fullscreenListener;
    public PictureInPictureListener pictureInPictureListener;
    public ControllerAnimations.AnimatorListener animatorListener;
    public boolean pictureInPictureEnabled;
    /**
     * True between onScrubStart and onScrubStop; while it is set, updateProgress leaves
     * positionText alone so the drag preview is not overwritten.
     */
    public boolean scrubbing;
    /**
     * A value of zero or less disables the rewind button in updateSeekState and makes rewind() a
     * no-op; fastForwardIncrementMs below works the same way.
     */
    public int rewindIncrementMs = 5000;
    public int fastForwardIncrementMs = 15000;
    /**
     * A value of zero or less turns off auto-hide, because resetHideTimeout then sets hideAtMs to
     * -1 and posts nothing.
     */
    public int showTimeoutMs = 5000;
    public boolean fullScreen; // 标记是否全屏播发
    public boolean onlyFullScreen = false; //标记是否强制全屏播放
    /**
     * Wall-clock time at which the controls should hide, or -1 for none. It starts at 0, not -1,
     * so a view attached before any show() call has a delay of at most zero in onAttachedToWindow
     * and is hidden at once.
     */
    public long hideAtMs;
    public String title;
    /**
     * Cleared when the player reports MEDIA_INFO_NOT_SEEKABLE; nothing in this class sets it back
     * to true. It gates the fast-forward and rewind buttons and the time bar.
     */
    public boolean seekEnabled = true;
    /**
     * Views for the top action bar of the normal control set; setFullScreen(false) re-adds them
     * each time that set becomes current.
     */
    public List<View> actions;
    /**
     * Same as actions but for the full-screen set.
     */
    public List<View> fullActions;

    /**
     * One instance serves both control sets and the player, so onClick tells sources apart by
     * comparing against currentControls.
     */
    public final ControlListener controlListener = new ControlListener();
    // 控制控件
    public static class ControlViews {
        public View topLayout;
        public View bottomLayout;
        public PlayerControl timeBar;
        public TextView durationText;
        public TextView positionText;
        public TextView speedText;
        public TextView definitionText;
        public TextView titleText;
        public View playButton;
        public View pipButton;
        public View nextButton;
        public View previousButton;
        public View fastForwardButton;
        public View rewindButton;
        public View fullscreenButton;
        public LinearLayout topActions;
        /**
         * Looks up each control by id: the time bar and most buttons in bottomLayout, the title
         * and top actions in topLayout, and the picture-in-picture button in parentRoot. Any id
         * the inflated layout lacks leaves its field null, and later code null-checks most of
         * these fields before use.
         */
        public ControlViews(View parentRoot, View topLayout, View bottomLayout, ControlListener controlListener) {
            this.topLayout = topLayout;
            this.bottomLayout = bottomLayout;
            timeBar = bottomLayout.findViewById(R.id.vv_controller_time_bar);
            if (timeBar != null) {
                timeBar.setListener(controlListener);
            }

            pipButton = parentRoot.findViewById(R.id.vv_pip_mode);
            if (pipButton != null) {
                // Picture-in-picture needs API 26 (O), so on older devices the button is removed
                // from layout instead of being wired.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pipButton.setVisibility(View.VISIBLE);
                    pipButton.setOnClickListener(controlListener);
                } else {
                    pipButton.setVisibility(View.GONE);
                }
            }

            playButton = bottomLayout.findViewById(R.id.vv_controller_play_or_pause);
            if (playButton != null)
                playButton.setOnClickListener(controlListener);

            previousButton = bottomLayout.findViewById(R.id.vv_controller_prev);
            if (previousButton != null)
                previousButton.setOnClickListener(controlListener);

            nextButton = bottomLayout.findViewById(R.id.vv_controller_next);
            if (nextButton != null)
                nextButton.setOnClickListener(controlListener);

            rewindButton = bottomLayout.findViewById(R.id.vv_controller_rew);
            if (rewindButton != null)
                rewindButton.setOnClickListener(controlListener);

            fastForwardButton = bottomLayout.findViewById(R.id.vv_controller_ffwd);
            if (fastForwardButton != null)
                fastForwardButton.setOnClickListener(controlListener);

            fullscreenButton = bottomLayout.findViewById(R.id.vv_controller_fullscreen);
            if (fullscreenButton != null)
                fullscreenButton.setOnClickListener(controlListener);

            durationText = bottomLayout.findViewById(R.id.vv_controller_duration);
            positionText = bottomLayout.findViewById(R.id.vv_controller_position);

            speedText = bottomLayout.findViewById(R.id.vv_controller_speed);
            if (speedText != null) {
                speedText.setOnClickListener(controlListener);
            }

            definitionText = bottomLayout.findViewById(R.id.vv_controller_definition);
            if (definitionText != null) {
                definitionText.setOnClickListener(controlListener);
            }

            titleText = topLayout.findViewById(R.id.vv_controller_title);
            topActions = topLayout.findViewById(R.id.vv_controller_top_actions);
        }

        /**
         * Switching sets toggles both halves this way, so an inflated set is kept and reused
         * rather than rebuilt.
         */
        public void setLayoutVisibility(int visibility) {
            topLayout.setVisibility(visibility);
            bottomLayout.setVisibility(visibility);
        }
    }
    /**
     * Points at either fullControls or topControls, and is null until setFullScreen first runs.
     */
    public ControlViews currentControls; // 当前显示的控制控件
    public ControlViews fullControls; // 全屏控制控件
    public ControlViews topControls; // 普通屏幕控制控件

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout holds the four view stubs that setFullScreen fills later.
     * FOCUS_AFTER_DESCENDANTS lets the children take focus first, which updateButtons uses when it
     * asks the play button for focus.
     */
    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        speedLabels.put(0.5f, "0.5X");
        speedLabels.put(1f, "1.0X");
        speedLabels.put(1.25f, "1.25X");
        speedLabels.put(1.5f, "1.5X");

        LayoutInflater.from(context).inflate(R.layout.vv_playback_controller_view, this);

        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Media keys go to handleKeyEvent first, and only unhandled events reach the normal
        // focus-based dispatch.
        return handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * These getters read the current control set, so they need setFullScreen or setPlayer to have
     * run, and a field may be null if the layout lacks that id.
     */
    public TextView getDefinitionText() {
        return currentControls.definitionText;
    }

    public View getFullscreenButton() {
        return currentControls.fullscreenButton;
    }

    public View getPlayButton() {
        return currentControls.playButton;
    }

    public IjkVideoView getPlayer() {
        return player;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public PlayerControl getTimeBar() {
        return currentControls.timeBar;
    }

    public TextView getTitleText() {
        return currentControls.titleText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (hideAtMs != -1L) {
            long delayMs = hideAtMs - System.currentTimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        updateAll();
    }

    /**
     * If the normal set is not inflated yet, the list is only stored, and setFullScreen(false)
     * adds the views once the set exists.
     */
    public void setActions(List<View> actions) {
        this.actions = actions;
        if (this.actions != null && topControls != null) {
            topControls.topActions.removeAllViews();
            for (View action : this.actions) {
                topControls.topActions.addView(action);
            }
        }
    }

    /**
     * 设置动画监听器
     * @param animatorListener
     */
    public void setAnimatorListener(ControllerAnimations.AnimatorListener animatorListener) {
        // The listener is told true before the show animation starts and false before the hide
        // animation starts.
        this.animatorListener = animatorListener;
    }

    /**
     * 设置是否开启画中画模式
     * @param pictureInPictureEnabled
     */
    public void setEnablePictureInPictureMode(boolean pictureInPictureEnabled) {
        this.pictureInPictureEnabled = pictureInPictureEnabled;
    }

    /**
     * 设置快进时长
     * @param fastForwardIncrementMs
     */
    public void setFastForwardIncrementMs(int fastForwardIncrementMs) {
        // Refreshes enabled state at once so a zero or negative increment dims the fast-forward
        // button.
        this.fastForwardIncrementMs = fastForwardIncrementMs;
        updateSeekState();
    }

    /**
     * Sets custom actions to be shown in the top action bar
     *
     * @param fullActions views to be display in the action bar
     */
    public void setFullActions(List<View> fullActions) {
        this.fullActions = fullActions;
        if (this.fullActions != null && fullControls != null) {
            fullControls.topActions.removeAllViews();
            for (View action : this.fullActions) {
                fullControls.topActions.addView(action);
            }
        }
    }

    /**
     * 设置是否全屏模式
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        // ViewStub.inflate removes the stub from the tree, so on a later switch findViewById
        // returns null and the set built the first time is reused. For the same reason, custom
        // layout ids only take effect before the first switch to that mode.
        this.fullScreen = fullScreen;
        if (fullScreen) {
            int topStubId = R.id.vv_controller_full_top_stub, bottomStubId = R.id.vv_controller_full_bottom_stub;
            // The other set is hidden first so only one pair of halves is visible at a time.
            if (topControls != null) topControls.setLayoutVisibility(View.GONE);

            ViewStub topStub = findViewById(topStubId);
            ViewStub bottomStub = findViewById(bottomStubId);

            if (topStub != null && bottomStub != null) {
                if (fullTopLayoutId > 0) topStub.setLayoutResource(fullTopLayoutId);
                if (fullBottomLayoutId > 0) bottomStub.setLayoutResource(fullBottomLayoutId);
                // The whole controller is passed as parentRoot so the picture-in-picture button
                // can be found outside the two halves.
                fullControls = new ControlViews(this, topStub.inflate(), bottomStub.inflate(), controlListener);
            }

            fullControls.setLayoutVisibility(VISIBLE);
            currentControls = fullControls;

            // 设置全屏顶部按钮
            if (fullActions != null) {
                // The container is cleared before re-adding, so repeated switches do not add the
                // same action views twice.
                currentControls.topActions.removeAllViews();
                for (View action : fullActions) {
                    fullControls.topActions.addView(action);
                }
            }
        } else {
            int topStubId = R.id.vv_controller_top_stub, bottomStubId = R.id.vv_controller_bottom_stub;
            if (fullControls != null) fullControls.setLayoutVisibility(View.GONE);

            ViewStub topStub = findViewById(topStubId);
            ViewStub bottomStub = findViewById(bottomStubId);

            if (topStub != null && bottomStub != null) {
                if (topLayoutId > 0) topStub.setLayoutResource(topLayoutId);
                if (bottomLayoutId > 0) bottomStub.setLayoutResource(bottomLayoutId);
                topControls = new ControlViews(this, topStub.inflate(), bottomStub.inflate(), controlListener);
            }

            // Mirrors the full-screen branch: hide the other set, inflate this one on first use,
            // then make it current.
            topControls.setLayoutVisibility(VISIBLE);
            currentControls = topControls;

            // 设置顶部按钮
            if (actions != null) {
                currentControls.topActions.removeAllViews();
                for (View action : actions) {
                    topControls.topActions.addView(action);
                }
            }
        }

        // Pushes player state into the set that just became current, since its views may be stale
        // or newly inflated.
        updateAll();
    }

    public void setOnRequestFullscreenListener(OnFullscreenRequest listener) {
        this.fullscreenListener = listener;
    }

    /**
     * Sets the {@link PictureInPictureListener}
     *
     * @param listener listener to be notified
     */
    public void setOnRequestPictureInPictureModeListener(PictureInPictureListener listener) {
        this.pictureInPictureListener = listener;
    }

    /**
     * Sets the view as full screen view
     *
     * @param onlyFullScreen
     */
    public void setOnlyFullScreen(boolean onlyFullScreen) {
        this.onlyFullScreen = onlyFullScreen;
        // Switches layout immediately; updateButtons also hides the fullscreen button while this
        // flag is set. Clearing the flag does not switch back.
        if (this.onlyFullScreen) {
            setFullScreen(true);
        }
    }

    /**
     * Sets the player to be controlled.
     *
     * @param player
     */
    public void setPlayer(IjkVideoView player) {
        // Listeners move from the old player to the new one, so events from the old player no
        // longer drive this view.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeOnInfoListener(controlListener);
            this.player.removeOnSourceChangeListener(controlListener);
        }
        this.player = player;
        if (this.player != null) {
            this.player.addOnInfoListener(controlListener);
            this.player.addOnSourceChangeListener(controlListener);
        }

        // This is what first inflates a control set. It also resets the mode: a view that was full
        // screen returns to the normal set on a new player unless onlyFullScreen is set.
        setFullScreen(onlyFullScreen);
    }

    /**
     * 设置快退时长
     * @param rewindIncrementMs
     */
    public void setRewindIncrementMs(int rewindIncrementMs) {
        this.rewindIncrementMs = rewindIncrementMs;
        updateSeekState();
    }

    /**
     * 设置控制器隐藏超时时间
     * @param showTimeoutMs
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    /**
     * updateButtons calls this with the stored title on every refresh, so the title follows a
     * switch between control sets.
     */
    public void setTitle(@NonNull String title) {
        this.title = title;
        if (currentControls.titleText != null) {
            currentControls.titleText.setText(this.title);
        }
    }

    public void setUpdateProgressListener(ControllerAnimations.UpdateProgressListener listener) {
        this.updateProgressListener = listener;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * The three refreshes are independent; each returns early on its own when hidden, detached or
     * without a player.
     */
    public final void updateAll() {
        updateButtons();
        updateSeekState();
        updateProgress();
    }

    /**
     * Skipped while hidden or detached; show() and onAttachedToWindow call updateAll again, so no
     * state is lost.
     */
    public final void updateButtons() {
        if (!isShowing() || !attached) {
            return;
        }

        setTitle(title);

        boolean isPlaying = player != null && player.isPlaying();
        if (currentControls.playButton != null) {
            // The selected state mirrors isPlaying, and onClick reads it to choose between pause
            // and start.
            currentControls.playButton.setSelected(isPlaying);
            currentControls.playButton.requestFocus();
        }
        if (currentControls.pipButton != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pictureInPictureEnabled) {
                currentControls.pipButton.setVisibility(VISIBLE);
            } else {
                currentControls.pipButton.setVisibility(GONE);
            }
        }
        if (currentControls.fullscreenButton != null) {
            if (onlyFullScreen) {
                currentControls.fullscreenButton.setVisibility(GONE);
            } else {
                currentControls.fullscreenButton.setVisibility(VISIBLE);
                currentControls.fullscreenButton.setSelected(fullScreen);
            }
        }
        if (currentControls.speedText != null) {
            // Live streams have no speed control, so the label is removed from layout.
            if (player == null || player.isLive()) {
                currentControls.speedText.setVisibility(GONE);
            } else {
                currentControls.speedText.setText(speedLabels.get(player.getSpeed()));
                currentControls.speedText.setVisibility(VISIBLE);
            }
        }
        // Shows the label whose code equals the player's current code. If no entry matches, the
        // label keeps its previous text and visibility.
        if (currentControls.definitionText != null) {
            if (definitions == null || definitions.isEmpty()) {
                currentControls.definitionText.setVisibility(GONE);
            } else {
                for (Map.Entry<String, Integer> entry : definitions.entrySet()) {
                    if (entry.getValue().equals(player.getDefinitionCode())) {
                        currentControls.definitionText.setText(entry.getKey());
                        currentControls.definitionText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public final void updateSeekState() {
        if (!isShowing() || !attached || player == null) {
            return;
        }
        boolean canSeekForward = player.canSeekForward();
        boolean canSeekBackward = player.canSeekBackward();
        setButtonEnabled(canSeekForward, currentControls.previousButton);
        setButtonEnabled(canSeekBackward, currentControls.nextButton);
        // Fast-forward and rewind need both a seekable source and a positive increment;
        // setButtonEnabled dims a disabled button rather than hiding it.
        setButtonEnabled(seekEnabled && fastForwardIncrementMs > 0, currentControls.fastForwardButton);
        setButtonEnabled(seekEnabled && rewindIncrementMs > 0, currentControls.rewindButton);
        if (currentControls.timeBar != null) {
            currentControls.timeBar.setEnabled(seekEnabled);
        }
    }

    /**
     * One builder and formatter are shared by every time-text update on the UI thread;
     * PlayerUtil.formatTime receives both.
     */
    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Posted by updateProgress itself, which forms a refresh loop that runs as long as the player
     * reports playing.
     */
    public final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Posted by resetHideTimeout and onAttachedToWindow; it runs the animated hide.
     */
    public final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            animateHide();
        }
    };

    /**
     * The progress listener is notified even when the controls are hidden, before the isShowing
     * check; only the on-screen views and the rescheduling wait for visibility.
     */
    public final void updateProgress() {
        if (player == null || !attached) {
            return;
        }

        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // Buffered position is derived from the buffer percentage, plus one. For example, a 200000
        // ms duration at 49 percent gives 200000 * 50 / 100 = 100000 ms.
        long bufferedPosition = duration * (player.getBufferPercentage() + 1) / 100;
        if (updateProgressListener != null) {
            updateProgressListener.onUpdateProgress(position, bufferedPosition, duration);
        }
        if (!isShowing()) {
            return;
        }
        if (currentControls.durationText != null) {
            currentControls.durationText.setText(PlayerUtil.formatTime(formatBuilder, formatter, duration));
        }
        if (currentControls.positionText != null && !scrubbing) {
            currentControls.positionText.setText(PlayerUtil.formatTime(formatBuilder, formatter, position));
        }
        if (currentControls.timeBar != null) {
            currentControls.timeBar.setPosition(position);
            currentControls.timeBar.setBufferedPosition(bufferedPosition);
            currentControls.timeBar.setDuration(duration);
        }

        // Cancel any pending updates and schedule a new one if necessary.
        removeCallbacks(updateProgressAction);
        // The next tick is only scheduled while playing; a paused player refreshes again only when
        // another event calls updateProgress.
        if (player.isPlaying()) {
            float speed = player.getSpeed();
            long delayMs = 1000;
            if (speed <= 0.1f) {
                delayMs = 1000;
            } else if (speed <= 5) {
                // Aims the next tick at the next whole period of media time, then converts it to
                // wall time by dividing by speed. At speed 1 and position 12300 the period is 1000
                // and the delay is 700. At 0.5 the period is 500, 500 - 300 = 200, and the delay
                // is 400. At 1.5 the period is 1000, and position 12950 gives 50, which is under
                // 200, so it becomes 1050 and then 700.
                long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / speed));
                long mediaTimeDelayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
                if (mediaTimeDelayMs < (mediaTimeUpdatePeriodMs / 5)) {
                    mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
                }
                if (speed == 1) {
                    delayMs = mediaTimeDelayMs;
                } else {
                    delayMs = (long) (mediaTimeDelayMs / speed);
                }
            } else {
                delayMs = 200; // Update every fifth of a second for very high speed rates.
            }
            postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * Always makes the view visible, and shows disabled buttons at 0.3 alpha.
     */
    public final void setButtonEnabled(boolean enabled, View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.3f);
        view.setVisibility(VISIBLE);
    }

    // 记录控制器是否已经添加到窗口上
    public boolean attached;

    /**
     * The deadline is recorded even while detached, so onAttachedToWindow can post the remaining
     * delay later.
     */
    public final void resetHideTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = System.currentTimeMillis() + showTimeoutMs;
            if (attached) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = -1L;
        }
    }

    /**
     * Based on this view's own visibility, not on the visibility of the control halves.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * With attached false, updateButtons, updateSeekState and updateProgress return early and no
     * new hide is posted until onAttachedToWindow sets it again. hideAtMs is kept so that
     * re-attaching restores the deadline.
     */
    public void detachCallbacks() {
        attached = false;
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);

        cancelAnimations();
    }

    public void cancelAnimations() {
        if (currentControls.topLayout != null&& currentControls.topLayout.animate() != null) {
            currentControls.topLayout.animate().cancel();
        }
        if (currentControls.bottomLayout != null&& currentControls.bottomLayout.animate() != null) {
            currentControls.bottomLayout.animate().cancel();
        }
    }

    /**
     * Clamps at zero. For example, a 3000 ms position with a 5000 ms increment seeks to 0.
     */
    public final void rewind() {
        if (rewindIncrementMs <= 0) {
            return;
        }
        seekTo(Math.max(player.getCurrentPosition() - rewindIncrementMs, 0));
    }

    /**
     * Falls back to a plain show() when either half is missing. Only the top half's animation
     * carries the listener, so show() runs once, as the animation starts, which makes the
     * controller visible while both halves animate.
     */
    public void animateShow() {
        if (currentControls.topLayout == null || currentControls.bottomLayout == null) {
            show();
            return;
        }

        // 执行动画回调
        if (animatorListener != null) {
            animatorListener.onAnimating(true);
        }

        ControllerAnimations.animate(currentControls.topLayout).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                if (view != null) {
                    show();
                }
            }

            @Override
            public void onAnimationEnd(View view) {

            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
        ControllerAnimations.animate(currentControls.bottomLayout).start();
    }

    /**
     * hide() runs at the end of the top half's animation, so the view stays visible while both
     * halves animate out. show() later resets both translationY values to 0, clearing any offset
     * the animations left behind.
     */
    public void animateHide() {
        if (currentControls.topLayout == null || currentControls.bottomLayout == null) {
            hide();
            return;
        }

        // 执行动画回调
        if (animatorListener != null) {
            animatorListener.onAnimating(false);
        }

        ControllerAnimations.animate(currentControls.topLayout, false).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                if (view != null) {
                    hide();
                }
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
        ControllerAnimations.animate(currentControls.bottomLayout, true).start();
    }

    /**
     * Refreshes right after seeking, so the time texts and bar move at once and the refresh loop
     * is rescheduled from the new position.
     */
    public final void seekTo(int positionMs) {
        player.seekTo(positionMs);
        updateProgress();
    }

    /**
     * Linear search over the speed map; an unknown label falls back to normal speed, 1.0.
     */
    public final float speedFromLabel(String label) {
        for (Float key: speedLabels.keySet()) {
            if (speedLabels.get(key).equals(label)) {
                return key;
            }
        }
        return 1.0f;
    }

    /**
     * A duration of -1 means unknown and skips the clamp. Otherwise, 50000 + 15000 with a 60000
     * duration seeks to 60000.
     */
    public final void fastForward() {
        if (fastForwardIncrementMs <= 0) {
            return;
        }

        int durationMs = player.getDuration();
        int seekToMs = player.getCurrentPosition() + fastForwardIncrementMs;
        if (durationMs != -1) {
            seekToMs = Math.min(seekToMs, durationMs);
        }
        seekTo(seekToMs);
    }

    /**
     * The resets only happen when the controller was hidden, but the timeout restarts on every
     * call, so calling show() on visible controls extends their display time.
     */
    public final void show() {
        if (!isShowing()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(getVisibility());
            }
            updateAll();
            if (currentControls.topLayout != null) {
                currentControls.topLayout.setTranslationY(0);
            }
            if (currentControls.bottomLayout != null) {
                currentControls.bottomLayout.setTranslationY(0);
            }
        }
        resetHideTimeout();
    }

    /**
     * Stops the progress loop and clears the deadline, so onAttachedToWindow will not schedule
     * another hide.
     */
    public final void hide() {
        if (isShowing()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(getVisibility());
            }
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
            hideAtMs = -1L;
        }
    }

    /**
     * Empty here; called from the next button and the media-next key. onPrevious below is the same
     * for the previous button and key.
     */
    public void onNext() {

    }

    public void onPrevious() {

    }

    /**
     * Cancels the pending hide while the menu is open, and restarts the timeout only after a
     * choice. Items are sorted by ascending code, so {"HD"=2, "SD"=1} lists SD first.
     */
    public final void showDefinitionMenu() {
        removeCallbacks(hideAction);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(VISIBLE);
        }

        ChoicePopup popup = new ChoicePopup(getContext());
        popup.setOnItemClickListener(new ChoicePopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView textView = (TextView) view;
                // The clicked item's text is the map key, so the lookup goes back from label to
                // code.
                int videoDefinition = definitions.get(textView.getText().toString());
                if (player != null) {
                    player.setDefinition(videoDefinition);
                    currentControls.definitionText.setText(textView.getText());
                }
                popup.dismiss();
                resetHideTimeout();
            }
        });
        final List<String> definitionList = new ArrayList<>(definitions.keySet());
        Collections.sort(definitionList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return definitions.get(o1) - definitions.get(o2);
            }
        });
        popup.setItems(definitionList);
        popup.show(this, currentControls.definitionText);
    }

    /**
     * Works like showDefinitionMenu, but over the speed labels, mapping a choice back to a float
     * through speedFromLabel.
     */
    public final void showSpeedMenu() {
        removeCallbacks(hideAction);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(VISIBLE);
        }

        ChoicePopup popup = new ChoicePopup(getContext());
        popup.setOnItemClickListener(new ChoicePopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView textView = (TextView) view;
                float speed = speedFromLabel(textView.getText().toString());
                if (player != null) {
                    player.setSpeed(speed);
                    currentControls.speedText.setText(textView.getText());
                }
                popup.dismiss();
                resetHideTimeout();
            }
        });
        final List<String> speedList = new ArrayList<>(speedLabels.values());
        Collections.sort(speedList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Scales the difference by 10 before truncating, so 1.25 against 1.5 gives -2 and
                // the default labels sort from 0.5X to 1.5X. Speeds less than 0.1 apart would
                // compare as equal.
                return (int) ((speedFromLabel(o1) - speedFromLabel(o2)) * 10);
            }
        });
        popup.setItems(speedList);
        popup.show(this, currentControls.speedText);
    }

    public final class ControlListener implements PlayerControl.PlayerControlListener, OnClickListener, IMediaPlayer.OnInfoListener, IjkVideoView.OnSourceChangeListener {
        @Override
        public void onScrubStart(PlayerControl timeBar, long position) {
            removeCallbacks(hideAction);
            scrubbing = true;
        }

        @Override
        public void onScrubMove(PlayerControl timeBar, long position) {
            if (currentControls.positionText != null) {
                currentControls.positionText.setText(PlayerUtil.formatTime(formatBuilder, formatter, position));
            }
        }

        @Override
        public void onScrubStop(PlayerControl timeBar, long position, boolean canceled) {
            scrubbing = false;
            // Seeks only when the drag was not canceled and the time bar reports playing; the
            // timeout restarts in every case.
            if (!canceled && player != null && timeBar.isPlaying()) {
                seekTo((int) position);
            }
            resetHideTimeout();
        }

        @Override
        public void onClick(View view) {
            if (player == null) {
                return;
            }
            // Matches only views of the current set, so clicks on the hidden set's views fall
            // through every branch.
            if (currentControls.nextButton == view) {
                PlaybackControlView.this.onNext();
                resetHideTimeout();
            } else if (currentControls.previousButton == view) {
                PlaybackControlView.this.onPrevious();
                resetHideTimeout();
            } else if (currentControls.fastForwardButton == view) {
                fastForward();
                resetHideTimeout();
            } else if (currentControls.rewindButton == view) {
                rewind();
                resetHideTimeout();
            } else if (currentControls.playButton == view) {
                // Chooses pause or start from the button's selected state, not by asking the
                // player, then flips that state directly.
                if (currentControls.playButton.isSelected()) {
                    player.pause();
                    currentControls.playButton.setSelected(false);
                } else {
                    player.start();
                    currentControls.playButton.setSelected(true);
                }
                resetHideTimeout();
            } else if (currentControls.fullscreenButton == view) {
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreenRequest(!currentControls.fullscreenButton.isSelected());
                }
                resetHideTimeout();
            } else if (currentControls.definitionText == view) {
                // The menus handle the hide timeout themselves: cancelled on open, restarted after
                // a choice.
                showDefinitionMenu();
            } else if (currentControls.speedText == view) {
                showSpeedMenu();
            } else if (currentControls.pipButton == view) {
                if (pictureInPictureListener != null) {
                    pictureInPictureListener.onPictureInPictureRequest();
                }
            }
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // The button refresh waits for the next updateSeekState call. Any other info event
            // refreshes seek state and progress at once.
            if(what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                seekEnabled = false;
            } else {
                updateSeekState();
                updateProgress();
            }
            return false;
        }

        @Override
        public void onSourceChanged(IMediaPlayer mediaPlayer, int type) {
            // 重新获取清晰度列表
            if (type == 333) {
                mediaPlayer.start();
                definitions = player.getDefinitions();
            }
            // The button and progress refresh runs 300 ms later on the UI thread, for every
            // source-change type.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateButtons();
                    updateProgress();
                }
            }, 300);
        }
    }

    /**
     * Returns whether the specified {@code keyCode} is handled by playback controller.
     */
    @SuppressLint("InlinedApi")
    public static boolean isMediaKey(int keyCode) {
        // Seven media key codes; the lint suppression covers constants newer than the minimum API
        // level.
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    /**
     * Called to process key events. Returning true if the event was handled.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Every media key is reported as handled while a player is set, including key-up events,
        // so none reach normal dispatch. Fast-forward and rewind repeat while held; the others act
        // only on the first key-down. Neither path shows the controls or resets the hide timeout.
        int keyCode = event.getKeyCode();
        if (player == null || !isMediaKey(keyCode)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                fastForward();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                rewind();
            } else if (event.getRepeatCount() == 0) {
                if (player == null) {
                    return true;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.start();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        player.start();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        player.pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        onNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        onPrevious();
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Custom layouts for the four stubs; 0 keeps the stub's own layout. Each must be set before
     * setFullScreen first inflates that stub.
     */
    @LayoutRes
    public int topLayoutId = 0;
    @LayoutRes
    public int fullTopLayoutId = 0;
    @LayoutRes
    public int bottomLayoutId = 0;
    @LayoutRes
    public int fullBottomLayoutId = 0;
}
