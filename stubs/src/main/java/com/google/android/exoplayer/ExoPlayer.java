package com.google.android.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.extractor.Extractor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer r1's ExoPlayer (a player is a device, so this one hands playback on to
 * android.media.MediaPlayer). Every call may come from any thread: the work runs on the main
 * looper and listeners are told there, never during the call itself.
 */
public class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /** A failed load is reported after this delay, as a load takes time to fail. */
    static final long ERROR_DELAY_MS = 1000;

    /**
     * Has no onPlayWhenReadyCommitted, which ExoPlayer r1's Listener also declares.
     */
    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /**
         * Gets any Exception (an IOException for a failed load), where r1 passes an
         * ExoPlaybackException.
         */
        void onPlayerError(Exception e);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private volatile boolean playWhenReady;
    private volatile int playbackState = STATE_IDLE;
    private volatile long position;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Loads uri (sent with userAgent) and gets ready to play; an earlier source is dropped. */
    public void prepare(final Context context, final Uri uri, final String userAgent, Extractor extractor) {
        // The extractor is never read; r1's player is instead prepared with track renderers, and
        // no source, context or user agent is passed to it.
        handler.post(() -> {
            releaseMediaPlayer();
            setState(STATE_PREPARING);
            final MediaPlayer mp = new MediaPlayer();
            mediaPlayer = mp;
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnPreparedListener(p -> {
                if (position > 0) p.seekTo((int) position);
                setState(STATE_READY);
                apply();
            });
            mp.setOnInfoListener((p, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setState(STATE_BUFFERING);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setState(STATE_READY);
                return false;
            });
            mp.setOnCompletionListener(p -> setState(STATE_ENDED));
            mp.setOnErrorListener((p, what, extra) -> {
                fail(mp, new IOException("playback error " + what + "/" + extra + " on " + uri));
                return true;
            });
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", userAgent);
                mp.setDataSource(context, uri, headers);
                mp.prepareAsync();
            } catch (Exception e) {
                fail(mp, e);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            handler.post(() -> {
                apply();
                setState(playbackState);
            });
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        handler.post(() -> {
            if (mediaPlayer != null && isPrepared()) mediaPlayer.seekTo((int) positionMs);
        });
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null && isPrepared() && Looper.myLooper() == Looper.getMainLooper())
            position = mediaPlayer.getCurrentPosition();
        return position;
    }

    /** Stops at once; nothing is told to the listeners afterwards. */
    public void release() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        handler.post(this::releaseMediaPlayer);
        playbackState = STATE_IDLE;
    }

    private boolean isPrepared() {
        return playbackState == STATE_READY || playbackState == STATE_BUFFERING || playbackState == STATE_ENDED;
    }

    private void apply() {
        if (mediaPlayer == null || !isPrepared()) return;
        if (playWhenReady && !mediaPlayer.isPlaying()) mediaPlayer.start();
        else if (!playWhenReady && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    private void fail(MediaPlayer mp, Exception e) {
        if (mp != mediaPlayer) return;
        releaseMediaPlayer();
        setState(STATE_IDLE);
        handler.postDelayed(() -> {
            for (Listener l : listeners) l.onPlayerError(e);
        }, ERROR_DELAY_MS);
    }

    private void setState(int state) {
        playbackState = state;
        for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
