/*
 * Keeps one context, user agent, URI and extractor, all fixed at construction, and replays them
 * into DemoPlayer.onRenderers on each buildRenderers call, so every prepare reloads the same
 * source.
 */
package com.symemex.cotation.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.extractor.Extractor;

/**
 * Source of a stream or file read with one extractor (Mp3Extractor or AdtsExtractor).
 */
public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final Uri uri;
    private final Extractor extractor;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri, Extractor extractor) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
        this.extractor = extractor;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        // onRenderers is package-private, so only builders in this package can feed the player.
        player.onRenderers(context, uri, userAgent, extractor);
    }
}
