/*
 * Base for framework fragments (android.app.Fragment) offering the same lazily built REST service,
 * share chooser and loading overlay as BaseFragment, without the host-activity hooks or data
 * accessors. iniLoadView must run on the inflated view before showLoading, dismissLoading or
 * either errorLoading, since it alone sets the overlay fields. errorLoading(RetrofitError)
 * classifies a failure into an error key and hands it to errorLoading(String), which stops the
 * logo animation and sets the message.
 */
package com.symemex.cotation.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symemex.cotation.R;
import com.symemex.cotation.network.LeMobilisteService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class BaseFragmentAds extends Fragment {
    protected static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Keys understood by errorLoading(String); other strings stop the animation but set no text.
     */
    public static final String ERROR_NETWORK = "ERROR_NETWORK";
    public static final String ERROR_UNKNOW = "ERROR_UNKNOW";
    public static final String ERROR_NOT_DATA = "ERROR_NOT_DATA";
    public static final String ERROR_TIMEOUT = "ERROR_TIMEOUT";

    /**
     * Cached by getService; null until its first call.
     */
    protected LeMobilisteService leMobilisteService;
    /**
     * Overlay views set by iniLoadView; null before it runs.
     */
    public RelativeLayout loadingLayout;
    public ImageView loadingLogo;
    public TextView loadingText;
    public LeMobilisteService getService() {

        // Built on first use and reused for the life of this fragment; FULL logging records full
        // requests and responses.
        if (leMobilisteService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint("http://publisher.example/wp-json")
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();

            leMobilisteService = restAdapter.create(LeMobilisteService.class);
        }

        return leMobilisteService;
    }
    /**
     * Share content
     */
    public void shareContent() {
        // Builds a chooser with an email intent as the main target and explicit send intents for
        // matching apps as initial entries.
        Resources res = getResources();

        //Share by email
        final Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(res.getString(R.string.information)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.email_title));
        // message/rfc822 limits the main chooser target to email handlers.
        emailIntent.setType("message/rfc822");

        final PackageManager pm = getActivity().getPackageManager();
        final Intent matches = new Intent(Intent.ACTION_SEND);
        // Probe intent used only to query which activities accept plain-text sends.
        matches.setType("text/plain");

        String packageName;
        String className;
        String textPostShare;
        Intent intent;

        final Intent intentChooser = Intent.createChooser(emailIntent, res.getString(R.string.email_dialog));
        List<ResolveInfo> infoList = pm.queryIntentActivities(matches, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            ResolveInfo resolveInfo = infoList.get(i);
            packageName = resolveInfo.activityInfo.packageName;

            // An email app is pinned as the package of emailIntent rather than listed; branches
            // are tested in order, so the first matching substring decides.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") 
                    || packageName.contains("mms") || packageName.contains("android.gm") ) {

                // Example: a package containing "android.gm" gets an explicit intent to that
                // activity class with HTML share_email text and a share_title subject, typed
                // rfc822.
                className = resolveInfo.activityInfo.name;

                intent = new Intent();
                intent.setComponent(new ComponentName(packageName, className));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The first three branches all send share_twitter as plain text.
                if (packageName.contains("twitter")) {
                    textPostShare = res.getString(R.string.share_twitter);

                    intent.putExtra(Intent.EXTRA_TEXT, textPostShare);
                } else if (packageName.contains("facebook")) {
                    textPostShare = res.getString(R.string.share_twitter);

                    intent.putExtra(Intent.EXTRA_TEXT, textPostShare);
                } else if (packageName.contains("mms")) {
                    textPostShare = res.getString(R.string.share_twitter);

                    intent.putExtra(Intent.EXTRA_TEXT, textPostShare);
                } else if (packageName.contains("android.gm")) {
                    textPostShare = res.getString(R.string.share_email);

                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(textPostShare));
                    intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_title));
                    intent.setType("message/rfc822");
                }

                // LabeledIntent shows each app with its own label and icon.
                intentList.add( new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));

            }
        }

        // With no matches the array is empty and only the email target remains.
        LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[intentList.size()] );
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(intentChooser);
    }

    /***************************************************************************************
     ************************* LOADING OPERATION *******************************************
     ***************************************************************************************
     */

    public void iniLoadView(View view) {
        // The view must contain these three ids; the logo animation starts right away, 600 ms per
        // run.
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        loadingLogo = (ImageView) view.findViewById(R.id.loadingLogo);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);



        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim);
        animation.setDuration(600);
        loadingLogo.startAnimation(animation);
    }

    public void dismissLoading() {
        // Does nothing when detached or when the overlay is already GONE, so repeated calls do not
        // replay the fade.
        if (getActivity() != null)
            if (loadingLayout.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                animation.setDuration(600);
                // setFillAfter holds the faded end state while visibility switches to GONE
                // immediately.
                animation.setFillAfter(true);
                loadingLayout.startAnimation(animation);
                loadingLayout.setVisibility(View.GONE);
                loadingLogo.clearAnimation();
            }
    }

    public void showLoading() {
        // Makes all three overlay views visible again and restarts the logo animation.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLogo.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim);
        animation.setDuration(600);
        loadingLogo.startAnimation(animation);
    }

    public void errorLoading(String codeError) {
        loadingLogo.clearAnimation();
        // Key is mapped to a code, then the code to a message; ERROR_TIMEOUT and ERROR_NETWORK
        // both end on network_error.
        int code = -1;

        // Throws on a null key, as a switch on a String dereferences it.
        switch (codeError) {
            case ERROR_NETWORK :
                code = 0;
                break;
            case ERROR_TIMEOUT :
                code = 1;
                break;
            case ERROR_NOT_DATA :
                code = 2;
                break;
            case ERROR_UNKNOW :
                code = 3;
                break;
        }


        // Code -1 matches no case, so the text is left as it was.
        switch (code) {
            case 0 :
                loadingText.setText(R.string.network_error);
                break;
            case 1 :
                loadingText.setText(R.string.network_error);
                break;
            case 2 :
                loadingText.setText(R.string.error_notdata);
                break;
            case 3 :
                loadingText.setText(R.string.error_unknow);
                break;
        }
    }

    public void errorLoading(RetrofitError error) {
        // A NETWORK failure whose message contains "authentication" matches no inner branch, so
        // neither errorLoading variant runs and the overlay stays as it is; getMessage must not be
        // null here.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            if (!error.getMessage().contains("authentication")) {
                // A SocketTimeoutException cause marks a timeout; other network failures show the
                // network message.
                if (error.getCause() instanceof SocketTimeoutException) {
                    errorLoading(ERROR_TIMEOUT);
                } else
                    errorLoading(ERROR_NETWORK);
            }
        } else {
            // A non-network failure with status 500 means no data; a null response or another
            // status falls to unknown.
            if (error.getResponse() != null && error.getResponse().getStatus() == 500)
                errorLoading(ERROR_NOT_DATA);
            else errorLoading(ERROR_UNKNOW);
        }
    }

    public String getCategoryColor(String key) {
        // Returns the color string stored under key in the private LEMOBILISTE preferences, or the
        // default string when absent; requires an attached activity.
        String colorCode = getActivity().getApplicationContext()
                .getSharedPreferences("LEMOBILISTE", Context.MODE_PRIVATE)
                .getString(key, "#23c4fa");

        return colorCode;
    }
}
