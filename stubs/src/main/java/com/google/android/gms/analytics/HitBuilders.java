package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders (play-services-analytics is not served here): builds
 * the parameters of a hit for Tracker.send.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            // The library keys the hit type as "&t".
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
