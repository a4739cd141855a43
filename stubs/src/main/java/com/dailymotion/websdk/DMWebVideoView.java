package com.dailymotion.websdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for com.dailymotion.websdk.DMWebVideoView (the Dailymotion web SDK is not served here):
 * a web view for a hosted video, inflatable from XML. The app only shows or hides it.
 */
public class DMWebVideoView extends WebView {

    public DMWebVideoView(Context context) {
        super(context);
    }

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
