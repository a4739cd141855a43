/*
 * Base for app fragments. It reports its section number to HomeActivity on attach, forwards data
 * lookups to the host BaseActivity, lazily builds a REST service, shares app text through a
 * chooser, and drives a loading overlay. The overlay fields are set only by iniLoadView, so it
 * must run on the inflated view before showLoading, dismissLoading or either errorLoading.
 * errorLoading(RetrofitError) sorts a failure into one of four error keys and passes it to
 * errorLoading(String), which stops the logo animation and shows the matching message.
 */
package com.symemex.cotation.fragment;

import android.app.Activity;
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

import androidx.fragment.app.Fragment;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.network.CotationOrService;
import com.symemex.cotation.network.LeMobilisteService;
import com.google.android.gms.analytics.Tracker;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class BaseFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    protected static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Keys accepted by errorLoading(String); any other string stops the logo animation but leaves
     * the text unchanged.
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
     * Overlay views looked up by iniLoadView; null before it runs.
     */
    public RelativeLayout loadingLayout;
    public ImageView loadingLogo;
    public TextView loadingText;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a HomeActivity and the arguments bundle must be set before attach;
        // getInt gives 0 when the section key is absent.
        super.onAttach(activity);
        ((HomeActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }

    public LeMobilisteService getService() {
        // Built once per fragment instance and then reused; FULL logging records complete requests
        // and responses.
        if (leMobilisteService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint("http://publisher.example/wp-json")
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();

            leMobilisteService = restAdapter.create(LeMobilisteService.class);
        }

        return leMobilisteService;
    }

    public Tracker getTracker() {
        // Requires the host to be a BaseActivity.
        return ((BaseActivity) getActivity()).getTracker();
    }


/*****************************************************
  Application
 */


    public CotationOrService getServiceCotation() {
        // Like the accessors below, forwards to the host BaseActivity and throws if the fragment
        // is detached or hosted by another activity type.
        return ((BaseActivity) getActivity()).getServiceCotation();
    }

    public Produit getProductById(Integer id) {
        return ((BaseActivity) getActivity()).getProductById(id);
    }

    public Cotation getCotationById(Integer id) {
        return ((BaseActivity) getActivity()).getCotationById(id);
    }

    public List<Produit> getProducts() {
        return ((BaseActivity) getActivity()).getProduct();
    }

    public List<Cotation> getCotations() {
        return ((BaseActivity) getActivity()).getCotations();
    }

    public List<Produit> getOunces() {
        return ((BaseActivity) getActivity()).getOunces();
    }

/*****************************************************
    COMMONLY
 */


    /**
     * Share content
     */
    public void shareContent() {
        // Builds a chooser whose main target is an email intent and whose initial entries are
        // explicit send intents for matching installed apps.
        Resources res = getResources();

        //Share by email
        final Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // Html.fromHtml turns the HTML string resource into styled text for the mail body.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(res.getString(R.string.information)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.email_title));
        // message/rfc822 restricts the main chooser target to email handlers.
        emailIntent.setType("message/rfc822");

        final PackageManager pm = getActivity().getPackageManager();
        final Intent matches = new Intent(Intent.ACTION_SEND);
        // Probe intent used only to list apps that accept plain-text sends.
        matches.setType("text/plain");

        String packageName;
        String className;
        String textPostShare;
        Intent intent;

        // The initial intents are attached only after the loop below has collected them.
        final Intent intentChooser = Intent.createChooser(emailIntent, res.getString(R.string.email_dialog));
        List<ResolveInfo> infoList = pm.queryIntentActivities(matches, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            ResolveInfo resolveInfo = infoList.get(i);
            packageName = resolveInfo.activityInfo.packageName;

            // An email app is not listed separately; it is set as the package of emailIntent.
            // Checks run in order, so a package matching several substrings takes the first branch
            // that matches.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook")
                    || packageName.contains("mms") || packageName.contains("android.gm")) {

                // Example: a package whose name contains "mms" gets an intent aimed at that exact
                // activity class, carrying share_twitter as text/plain.
                className = resolveInfo.activityInfo.name;

                intent = new Intent();
                intent.setComponent(new ComponentName(packageName, className));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The first three branches send share_twitter as plain text; only the android.gm
                // branch sends HTML share_email with a share_title subject as rfc822.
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

                // LabeledIntent keeps the app's own label and icon in the chooser list.
                intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));

            }
        }

        // An empty list still yields a zero-length array, leaving only the email target.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(intentChooser);

    }

    /***************************************************************************************
     ************************* LOADING OPERATION *******************************************
     ***************************************************************************************
     */

    public void iniLoadView(View view) {
        // The view must contain these three ids; the logo animation starts at once with a 600 ms
        // duration.
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        loadingLogo = (ImageView) view.findViewById(R.id.loadingLogo);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim);
        animation.setDuration(600);
        loadingLogo.startAnimation(animation);
    }

    public void dismissLoading() {
        // Skipped when detached; otherwise iniLoadView must have run. An overlay that is already
        // GONE is left alone, so the fade does not replay.
        if (getActivity() != null)
            if (loadingLayout.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                animation.setDuration(600);
                // setFillAfter keeps the faded end state; the layout is set to GONE right after
                // the fade starts.
                animation.setFillAfter(true);
                loadingLayout.startAnimation(animation);
                loadingLayout.setVisibility(View.GONE);
                loadingLogo.clearAnimation();
            }
    }

    public void showLoading() {
        // Reverses dismissLoading and restarts the logo animation; all three overlay views must
        // already exist.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLogo.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim);
        animation.setDuration(600);
        loadingLogo.startAnimation(animation);
    }

    public void errorLoading(String codeError) {
        loadingLogo.clearAnimation();
        // Two-step mapping from key to code to message. Example: ERROR_TIMEOUT gives code 1, which
        // shows network_error just as ERROR_NETWORK does.
        int code = -1;

        // A null codeError throws here, since a switch on a String dereferences it.
        switch (codeError) {
            case ERROR_NETWORK:
                code = 0;
                break;
            case ERROR_TIMEOUT:
                code = 1;
                break;
            case ERROR_NOT_DATA:
                code = 2;
                break;
            case ERROR_UNKNOW:
                code = 3;
                break;
        }


        // Code -1, from an unrecognised key, matches no case, so the previous text stays.
        switch (code) {
            case 0:
                loadingText.setText(R.string.network_error);
                break;
            case 1:
                loadingText.setText(R.string.network_error);
                break;
            case 2:
                loadingText.setText(R.string.error_notdata);
                break;
            case 3:
                loadingText.setText(R.string.error_unknow);
                break;
        }
    }

    /**
     * A network error whose message mentions authentication (an HTTP 401 without a challenge) is
     * shown as unknown; the check needs a non-null message.
     */
    public void errorLoading(RetrofitError error) {
        // Only NETWORK-kind failures are split into timeout and network; a SocketTimeoutException
        // cause marks a timeout.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            if (!error.getMessage().contains("authentication")) {
                if (error.getCause() instanceof SocketTimeoutException) {
                    errorLoading(ERROR_TIMEOUT);
                } else
                    errorLoading(ERROR_NETWORK);
            } else
                errorLoading(ERROR_UNKNOW);
        } else {
            // Any other kind with status 500 counts as no data; a null response or another status,
            // such as 404, falls to unknown.
            if (error.getResponse() != null && error.getResponse().getStatus() == 500)
                errorLoading(ERROR_NOT_DATA);
            else errorLoading(ERROR_UNKNOW);
        }
    }

    public String getCategoryColor(String key) {
        // Reads a color string stored under key in the private LEMOBILISTE preferences; a missing
        // key returns the default string. The fragment must be attached.
        String colorCode = getActivity().getApplicationContext()
                .getSharedPreferences("LEMOBILISTE", Context.MODE_PRIVATE)
                .getString(key, "#23c4fa");

        return colorCode;
    }
}
