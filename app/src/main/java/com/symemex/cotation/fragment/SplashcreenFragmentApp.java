/*
 * Shows the splash layout with an ad campaign image and closes through the host's
 * OnSplascreenFinish callback. onCreateView requests campaigns of the type in the type constant.
 * The first campaign's first campaign type supplies the image, loaded with Picasso, and the link
 * opened on tap. Once that image loads or fails, or the request itself fails, startTimer closes
 * the splash three seconds later; the close button closes it at once. An empty result, or a
 * campaign without that image, starts no timer in this class.
 */
package com.symemex.cotation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.model.NewsAds;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashcreenFragmentApp extends BaseFragmentAds implements View.OnClickListener {



    /**
     * The campaign type sent with the ads request in onCreateView.
     */
    public static final String type = "campagness";

    private ImageView imageLogo;
    private ImageView imageAds;
    private ImageView imageClose;

    @BindView(R.id.loading_text)
    protected TextView loadinText;

    /**
     * Callback through which the fragment tells the Activity that the
     * splash screen can be closed.
     */
    private OnSplascreenFinish mCallback;


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SplashcreenFragmentApp newInstance(int sectionNumber) {
        SplashcreenFragmentApp fragment = new SplashcreenFragmentApp();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnSplascreenFinish {
        void onCloseAds();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splashscreen, container, false);
        ButterKnife.bind(this, rootView);
        imageLogo = (ImageView) rootView.findViewById(R.id.loadingLogo);
        imageClose = (ImageView) rootView.findViewById(R.id.close_button);
        imageAds = (ImageView) rootView.findViewById(R.id.image_ads);
        imageClose.setOnClickListener(this);
        loadinText.setTypeface(((MyApplication) getActivity().getApplication()).getCustomFont());

        Callback<List<NewsAds>> callback = new Callback<List<NewsAds>>() {
            @Override
            public void success(List<NewsAds> newsAdsList, Response response) {
                // Only the first campaign in the list is used.
                if (newsAdsList != null && newsAdsList.size() > 0) {
                    final NewsAds news = newsAdsList.get(0);


                    // Assumes the campaign has at least one campaign type; get(0) on an empty list
                    // throws IndexOutOfBoundsException.
                    if (news.meta.campagne_types.get(0).campagne_xxhdpi_image != null) {
                        // Backslashes are stripped from the URL before loading. Both Picasso
                        // outcomes start the same close delay, so a failed image does not hold the
                        // splash open.
                        Picasso.with(getActivity()).load(news.meta.campagne_types.get(0).campagne_xxhdpi_image.url.replace("\\", "")).into(imageAds, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                startTimer();

                            }

                            @Override
                            public void onError() {
                                startTimer();
                            }
                        });
                        imageAds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // The link is read at tap time from the first campaign type and
                                // opened by whichever app handles ACTION_VIEW for that URI.
                                i.setData(Uri.parse(news.meta.campagne_types.get(0).link));
                                startActivity(i);
                            }
                        });
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("DEBUG", error.toString());
                startTimer();
            }
        };
        // getService comes from BaseFragmentAds; the request runs asynchronously, and the callback
        // above decides when the splash closes.
        getService().postsType(type, callback);



        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim_splascreen);
        // The 600 ms set here replaces any duration given in the animation resource.
        anim.setDuration(600);

// Start the animation
        imageLogo.startAnimation(anim);

        return rootView;
    }




    /**
     * Wired only to the close button, so it closes the splash without waiting for the timer.
     */
    @Override
    public void onClick(View v) {
        mCallback.onCloseAds();
    }

    /**
     * Each call posts one close, 3000 ms later, on a new Handler created on the calling thread.
     */
    public void startTimer() {
        Handler handler = new Handler();

// Define the code block to be executed
        Runnable runnable = new Runnable() {

            @Override

            public void run() {
                // Once the splash is closed or detached, mCallback is null and nothing is left to close.
                if (mCallback != null)
                    mCallback.onCloseAds();

            }

        };

// Start the initial runnable task by posting through the handler
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement OnSplascreenFinish, or attaching fails with a
        // ClassCastException.
        if (!(activity instanceof OnSplascreenFinish))
            throw new ClassCastException(activity.toString()
                    + " must implemenet DerogationFragment.OnDerogationListener");
        mCallback = (OnSplascreenFinish) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;

    }
}
