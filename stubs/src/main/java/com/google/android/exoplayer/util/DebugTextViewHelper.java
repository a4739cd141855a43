package com.google.android.exoplayer.util;

/**
 * Stand-in for ExoPlayer r1's util.DebugTextViewHelper: only named as a field type by the caller.
 */
public class DebugTextViewHelper {
}
