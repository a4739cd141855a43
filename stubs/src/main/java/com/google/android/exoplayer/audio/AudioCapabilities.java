package com.google.android.exoplayer.audio;

/**
 * Stand-in for ExoPlayer r1's audio.AudioCapabilities: the audio output's abilities (the callers
 * only hold and compare them).
 */
public final class AudioCapabilities {
}
