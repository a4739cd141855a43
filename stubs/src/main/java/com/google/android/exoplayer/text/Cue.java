package com.google.android.exoplayer.text;

/**
 * Stand-in for ExoPlayer r1's text.Cue: one caption cue (the callers only pass lists of them on).
 */
public class Cue {
}
