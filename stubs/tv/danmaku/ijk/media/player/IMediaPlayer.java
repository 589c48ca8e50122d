package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/** Stand-in for ijkplayer's player interface (ijkplayer-java is not served): the members the app uses. */
public interface IMediaPlayer {
    int MEDIA_INFO_NOT_SEEKABLE = MediaPlayer.MEDIA_INFO_NOT_SEEKABLE;

    void start();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
