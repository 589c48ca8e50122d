package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import c.a.player.PlayerControl;

/** 播放进度条：拖动时通知控制器，isPlaying() 表示正在拖动 */
public class TimeBar extends AppCompatSeekBar implements PlayerControl, SeekBar.OnSeekBarChangeListener {

    public PlayerControlListener listener;
    public boolean dragging;

    public TimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void setListener(PlayerControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        setSecondaryProgress((int) bufferedPosition);
    }

    @Override
    public void setDuration(long duration) {
        setMax((int) Math.max(0, duration));
    }

    @Override
    public void setPosition(long position) {
        if (!dragging) {
            setProgress((int) position);
        }
    }

    @Override
    public boolean isPlaying() {
        return dragging;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        if (listener != null) {
            listener.onScrubStart(this, getProgress());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.onScrubMove(this, progress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onScrubStop(this, getProgress(), false);
        }
        dragging = false;
    }
}
