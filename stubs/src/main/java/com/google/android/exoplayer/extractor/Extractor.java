package com.google.android.exoplayer.extractor;

/**
 * Stand-in for ExoPlayer r1's extractor.Extractor: names the container format of a source. The
 * stand-in player hands the bytes to MediaPlayer, which reads the format itself.
 */
public interface Extractor {
}
