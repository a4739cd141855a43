package com.google.android.exoplayer.audio;

/**
 * Stand-in for ExoPlayer r1's audio.AudioCapabilitiesReceiver (the callers use only its Listener).
 */
public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }
}
