package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Stand-in for ijkplayer's native player (ijkplayer-java and its decoders are not served). It
 * decodes nothing: it plays by the clock. The length comes from the media itself, the movie header
 * (moov/mvhd) of an MP4 file or data source; media it cannot read (a stream, a CC video id) has no
 * length and plays on like a live stream, which it reports as not seekable. While playing, the position advances with the clock
 * times the speed, and completion fires when it reaches the length.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };
    private String path;
    private IMediaDataSource dataSource;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long startedAt;
    private float speed = 1f;

    @Override
    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        this.dataSource = mediaDataSource;
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                duration = readDuration();
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (duration <= 0 && onInfoListener != null) {
                    onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_NOT_SEEKABLE, 0);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) {
        position = duration > 0 ? Math.min(Math.max(0, msec), duration) : Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (IOException ignored) {
        }
        dataSource = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) {
            handler.postDelayed(completion, (long) ((duration - position) / speed));
        }
    }

    /** The length in ms from the MP4 movie header, or 0 when the media has none that can be read. */
    private long readDuration() {
        try {
            if (dataSource != null) {
                return mvhdDuration(dataSource, 0, dataSource.getSize());
            }
            if (path != null && new File(path).isFile()) {
                try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                    IMediaDataSource source = new IMediaDataSource() {
                        @Override
                        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                            file.seek(position);
                            return file.read(buffer, offset, size);
                        }

                        @Override
                        public long getSize() throws IOException {
                            return file.length();
                        }

                        @Override
                        public void close() {
                        }
                    };
                    return mvhdDuration(source, 0, file.length());
                }
            }
        } catch (IOException ignored) {
        }
        return 0;
    }

    /** Walks the boxes from start to end, into moov, and reads mvhd's timescale and duration. */
    private static long mvhdDuration(IMediaDataSource source, long start, long end) throws IOException {
        byte[] header = new byte[32];
        for (long at = start; at + 8 <= end; ) {
            if (source.readAt(at, header, 0, 8) < 8) {
                return 0;
            }
            long size = number(header, 0, 4);
            String type = new String(header, 4, 4, "ISO-8859-1");
            if (size < 8) {
                return 0;
            }
            if (type.equals("moov")) {
                return mvhdDuration(source, at + 8, at + size);
            }
            if (type.equals("mvhd")) {
                source.readAt(at + 8, header, 0, 32);
                return header[0] == 1
                        ? number(header, 24, 8) * 1000 / Math.max(1, number(header, 20, 4))
                        : number(header, 16, 4) * 1000 / Math.max(1, number(header, 12, 4));
            }
            at += size;
        }
        return 0;
    }

    private static long number(byte[] bytes, int offset, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }
}
