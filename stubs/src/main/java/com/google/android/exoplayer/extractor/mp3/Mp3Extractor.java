package com.google.android.exoplayer.extractor.mp3;

import com.google.android.exoplayer.extractor.Extractor;

/**
 * Stand-in for ExoPlayer r1's extractor.mp3.Mp3Extractor (MP3 streams).
 */
public final class Mp3Extractor implements Extractor {
}
