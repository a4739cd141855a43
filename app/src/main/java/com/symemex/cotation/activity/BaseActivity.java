/*
 * Common base for the app's activities. It forwards lookups of products, quotations, contents, the
 * quotation service and the analytics tracker to the shared application object, and it lazily
 * builds its own client for the news feed API. It also builds a share chooser for a news item,
 * reads per-category colors from preferences and shows red error snackbars. Each forwarding getter
 * casts getApplication() to MyApplication, so subclasses depend on running inside that application
 * class.
 */
package com.symemex.cotation.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.model.News;
import com.symemex.cotation.model.cotation.Content;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.network.CotationOrService;
import com.symemex.cotation.network.LeMobilisteService;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RestAdapter;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Created on the first getService call and then reused for the life of this activity instance.
     */
    protected LeMobilisteService leMobilisteService;

    @Override
    protected void onStart() {
        super.onStart();
        // Removes the action bar shadow each time the activity starts.
        getSupportActionBar().setElevation(0.0f);
    }

    public LeMobilisteService getService() {
        if (this.leMobilisteService == null) {
            // Full logging writes every request and response of this client to the log.
            this.leMobilisteService = new RestAdapter.Builder().setEndpoint("http://newsfeed.example/wp-json").setLogLevel(RestAdapter.LogLevel.FULL).build().create(LeMobilisteService.class);
        }
        return this.leMobilisteService;
    }

    public CotationOrService getServiceCotation() {
        // This is the same service instance the application built in its onCreate.
        return ((MyApplication) getApplication()).getService();
    }

    /**
     * Returns null until the products request has succeeded, or when the id is unknown.
     */
    public Produit getProductById(Integer id) {
        return ((MyApplication) getApplication()).getProductById(id);
    }

    public Cotation getCotationById(Integer id) {
        return ((MyApplication) getApplication()).getCotationById(id);
    }

    public Tracker getTracker() {
        return ((MyApplication) getApplication()).getDefaultTracker();
    }

    public List<Produit> getProduct() {
        return ((MyApplication) getApplication()).getProducts();
    }

    public List<Cotation> getCotations() {
        return ((MyApplication) getApplication()).getCotations();
    }

    public List<Produit> getOunces() {
        return ((MyApplication) getApplication()).getOunces();
    }

    public Content getContents() {
        return ((MyApplication) getApplication()).getContents();
    }

    /**
     * Shows a chooser whose default target is a mail intent with a fixed subject and text. It also
     * adds extra entries for installed text-sharing apps whose package names match known social,
     * SMS or mail fragments, each prefilled with the news title and link.
     */
    public void shareContent(News news) {
        Resources resources = getResources();
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(resources.getString(R.string.information)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.email_title));
        emailIntent.setType("message/rfc822");
        PackageManager packageManager = getPackageManager();
        // Used only to list the apps that accept plain-text shares; this intent is never started
        // itself.
        Intent queryIntent = new Intent(Intent.ACTION_SEND);
        queryIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(emailIntent, resources.getString(R.string.email_dialog));
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(queryIntent, 0);
        List<LabeledIntent> labeledIntents = new ArrayList<>();
        // Build dedicated share intents for the known social, SMS and mail apps
        for (int i = 0; i < queryIntentActivities.size(); i++) {
            ResolveInfo resolveInfo = queryIntentActivities.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            // Checked first, so a package matching it is never also added as a labeled entry.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (packageName.contains("twitter")) {
                    // Backslashes are stripped from the link before it is put into the share text.
                    intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_twitter, Html.fromHtml(news.title).toString(), news.link.replace("\\", "")));
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_twitter, Html.fromHtml(news.title).toString(), news.link.replace("\\", "")));
                } else if (packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_twitter, Html.fromHtml(news.title).toString(), news.link.replace("\\", "")));
                } else if (packageName.contains("android.gm")) {
                    // Formats the publish time as day.month.year followed by the literal à and the
                    // hour and minute, using the default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd'.'MM'.'yyyy 'à' HH:mm");
                    Date date = null;
                    try {
                        // On a parse failure the date stays null, and an empty string takes its
                        // place in the mail body.
                        date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(news.date);
                    } catch (Exception e) {
                        Log.d("DEBUG", "Exception parsing Date");
                    }
                    // The mail body is HTML built from the title, content, link and date, which is
                    // why the type is switched to text/html below.
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(resources.getString(R.string.share_email, Html.fromHtml(news.title).toString(), Html.fromHtml(news.content).toString(), news.link.replace("\\", ""), date != null ? simpleDateFormat.format(date) : "")));
                    intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_title));
                    intent.setType("text/html");
                }
                // Wraps the intent with the app's own label and icon so it appears like a normal
                // chooser entry.
                labeledIntents.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            }
        }
        // These entries are listed alongside the targets the chooser resolves for the mail intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents.toArray(new LabeledIntent[labeledIntents.size()]));
        startActivity(chooser);
    }

    /**
     * Returns the color string stored under the category slug in this app's private preferences,
     * or a fixed default color when none is stored.
     */
    public String getCategoryColor(String slug) {
        return getSharedPreferences("LEMOBILISTE", MODE_PRIVATE).getString(slug, "#23c4fa");
    }

    /**
     * The snackbar is anchored to the content root and shown for the long duration, and its
     * message text is recolored red.
     */
    public void showSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
        snackbar.show();
    }
}
