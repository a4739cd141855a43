/*
 * Listens to a DemoPlayer as its state, info and internal error listener and writes each event to
 * the log tagged EventLogger, stamped with the milliseconds since the last startSession. A player
 * error also calls mCallback.onPlayerFailed when a callback is set; load errors are only logged,
 * and DemoPlayer reports them before onError.
 */
package com.symemex.cotation.service;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.symemex.cotation.player.DemoPlayer;

import java.io.IOException;

/**
 * Logs the player's events with the time since startSession, and tells mCallback when the player
 * fails.
 */
public class EventLogger implements DemoPlayer.Listener, DemoPlayer.InfoListener, DemoPlayer.InternalErrorListener {

    private static final String TAG = "EventLogger";

    public interface OnPlayerFailedListener {
        void onPlayerFailed();
    }

    /**
     * Public and nullable; onError skips the call when nothing is set.
     */
    public OnPlayerFailedListener mCallback;

    /**
     * Zero until startSession runs, so times logged before that are counted from boot
     * (elapsedRealtime) rather than from the session.
     */
    private long sessionStartTimeMs;

    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        Log.d(TAG, "end [" + getSessionTime() + "]");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + getSessionTime() + ", " + playWhenReady + ", " + state + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + getSessionTime() + "]", e);
        if (mCallback != null)
            mCallback.onPlayerFailed();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + "]");
    }

    @Override
    public void onLoadStarted(Uri uri) {
        Log.d(TAG, "loadStart [" + getSessionTime() + ", " + uri + "]");
    }

    @Override
    public void onLoadError(IOException e) {
        Log.e(TAG, "loadError [" + getSessionTime() + "]", e);
    }

    private long getSessionTime() {
        return SystemClock.elapsedRealtime() - sessionStartTimeMs;
    }
}
