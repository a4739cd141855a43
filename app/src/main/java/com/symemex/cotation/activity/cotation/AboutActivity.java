/*
 * Shows the About page. Its title and an HTML body come from the About items of the contents the
 * application preloaded, and when those are not loaded yet the no-connection layout is shown
 * instead. Pulling to refresh fetches the contents again and applies the same items to this
 * screen, hiding the error layout on success. The screen also reports a view to analytics on each
 * resume and closes from the up arrow.
 */
package com.symemex.cotation.activity.cotation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.model.cotation.ContentItem;
import com.symemex.cotation.model.cotation.ContentRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These item type values decide where an About item goes; items of any other type are ignored.
     */
    public static final String TEXT = "Text";
    public static final String TITLE = "Title";
    @BindView(R.id.layout_no_connexion)
    protected RelativeLayout errorLayout;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.webview)
    protected WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.about_activity);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The action bar shows a custom title view, which is set up below with the application's
        // font and a string resource.
        getSupportActionBar().setCustomView(R.layout.title_layout);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        textView.setTypeface(((MyApplication) getApplication()).getCustomFont());
        textView.setText(getString(R.string.information5));
        // Null means the boot contents request has not succeeded yet.
        if (getContents() != null) {
            this.errorLayout.setVisibility(View.GONE);
            // With several items of the same type the last one wins, since each one overwrites the
            // view.
            for (ContentItem contentItem : getContents().getAbout()) {
                if (contentItem.getType().equals(TITLE)) {
                    this.title.setText(contentItem.getContent());
                }
                if (contentItem.getType().equals(TEXT)) {
                    this.webView.setBackgroundColor(Color.TRANSPARENT);
                    // A software layer together with the clear background lets the layout show
                    // through the web view.
                    this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // The about template string wraps the item's HTML, and the asset base URL lets
                    // its relative references load from the app's assets.
                    this.webView.loadDataWithBaseURL("file:///android_asset/", getString(R.string.about, contentItem.getContent()), "text/html; charset=utf-8", "UTF-8", null);
                }
            }
            // Returning here keeps the error layout hidden; it is shown only when no contents are
            // available.
            return;
        }
        this.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker tracker = getTracker();
        tracker.setScreenName("A propos");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onRefresh() {
        reloadContent();
    }

    public void reloadContent() {
        // The fetched contents only update this screen; the application's cached copy is not
        // replaced.
        getServiceCotation().contents(new Callback<ContentRequest>() {
            @Override
            public void failure(RetrofitError error) {
                // Only stops the spinner; the error layout keeps whatever visibility it already
                // had.
                AboutActivity.this.swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void success(ContentRequest contentRequest, Response response) {
                for (ContentItem contentItem : contentRequest.getContents().getAbout()) {
                    if (contentItem.getType().equals(AboutActivity.TITLE)) {
                        AboutActivity.this.title.setText(contentItem.getContent());
                    }
                    if (contentItem.getType().equals(AboutActivity.TEXT)) {
                        AboutActivity.this.webView.setBackgroundColor(Color.TRANSPARENT);
                        AboutActivity.this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AboutActivity.this.webView.loadDataWithBaseURL("file:///android_asset/", AboutActivity.this.getString(R.string.about, contentItem.getContent()), "text/html; charset=utf-8", "UTF-8", null);
                    }
                }
                AboutActivity.this.swipeRefreshLayout.setRefreshing(false);
                // The error layout is hidden after any successful fetch, even one that carried no
                // About items.
                AboutActivity.this.errorLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled here, and it closes the screen; any other item goes to the
        // default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
