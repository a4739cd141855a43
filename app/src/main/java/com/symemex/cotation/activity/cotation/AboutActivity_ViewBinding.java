/*
 * Binds the About screen's four view fields to views found by id, and clears them again on unbind.
 */
package com.symemex.cotation.activity.cotation;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity aboutActivity) {
        // Without an explicit root view, the lookups search the activity window's decor view.
        this(aboutActivity, aboutActivity.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity aboutActivity, View view) {
        this.target = aboutActivity;
        // Each lookup is required: a missing view, or one of the wrong type, fails here with the
        // field named in the message.
        aboutActivity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        aboutActivity.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
        aboutActivity.errorLayout = Utils.findRequiredViewAsType(view, R.id.layout_no_connexion, "field 'errorLayout'", RelativeLayout.class);
        aboutActivity.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AboutActivity aboutActivity = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (aboutActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target and every field means the activity no longer holds on to these
        // views.
        this.target = null;
        aboutActivity.title = null;
        aboutActivity.webView = null;
        aboutActivity.errorLayout = null;
        aboutActivity.swipeRefreshLayout = null;
    }
}
