package com.symemex.cotation.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer for the music service. The RendererBuilder hands it its source on each
 * prepare(), and the player's events reach the listeners, always after the call that caused them.
 */
public class DemoPlayer implements ExoPlayer.Listener {

    /**
     * Builds the source for a player and passes it to onRenderers.
     */
    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player);
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(Map<String, Object> metadata);
    }

    public interface InfoListener {
        void onLoadStarted(Uri uri);
    }

    /**
     * Told of load failures before the listeners get onError.
     */
    public interface InternalErrorListener {
        void onLoadError(IOException e);
    }

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    /**
     * Copy-on-write, so a listener added while an event is being delivered does not break the
     * loop; it gets events from the next one.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Each of these holds one listener; a new set call replaces the previous one, and null turns
     * it off.
     */
    private CaptionListener captionListener;
    private Id3MetadataListener id3MetadataListener;
    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;
    // Audio only: there is no video track to drop while in the background.
    private boolean backgrounded;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = new ExoPlayer();
        // Registered before anything else, so no player event is missed.
        player.addListener(this);
        playerControl = new PlayerControl(player);
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        id3MetadataListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /**
     * Loads the source again from the builder; also the way to retry after an error.
     */
    public void prepare() {
        rendererBuilder.buildRenderers(this);
    }

    /**
     * Package-private, so only builders in this package call it; the info listener hears of the
     * load before the player starts it.
     */
    void onRenderers(Context context, Uri uri, String userAgent, Extractor extractor) {
        if (infoListener != null) infoListener.onLoadStarted(uri);
        player.prepare(context, uri, userAgent, extractor);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Listeners stay registered; the owner drops its reference after this, as MusicService does.
     */
    public void release() {
        player.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void onPlayerError(Exception e) {
        // Only IOExceptions reach the internal listener; any other exception goes only to the
        // regular listeners.
        if (internalErrorListener != null && e instanceof IOException)
            internalErrorListener.onLoadError((IOException) e);
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }
}
