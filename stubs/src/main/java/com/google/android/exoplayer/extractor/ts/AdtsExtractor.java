package com.google.android.exoplayer.extractor.ts;

import com.google.android.exoplayer.extractor.Extractor;

/**
 * Stand-in for ExoPlayer r1's extractor.ts.AdtsExtractor (AAC ADTS streams).
 */
public final class AdtsExtractor implements Extractor {
}
