/*
 * Shows the splash layout and closes it through the host's OnSplascreenFinish callback once the
 * application has loaded its boot data. startTimer checks after three seconds, then once a second
 * until MyApplication reports all boot data loaded. Polling stops once onDetach has cleared
 * mCallback. setCampagne stores a flag in the app's private preferences.
 */
package com.symemex.cotation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;

public class SplashcreenFragment extends BaseFragment implements View.OnClickListener {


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
    public static SplashcreenFragment newInstance(int sectionNumber) {
        SplashcreenFragment fragment = new SplashcreenFragment();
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
        // The first check is scheduled before the views are bound; it only fires after the delay,
        // by which time this method has returned.
        startTimer(3000);
        ButterKnife.bind(this, rootView);
        loadinText.setTypeface(((MyApplication) getActivity().getApplication()).getCustomFont());

        return rootView;
    }

    public void setCampagne(boolean isCampagne) {
        // Writes the CAMPAGNE key in the LEMOBILISTE preferences file and needs an attached
        // activity. commit writes synchronously before returning, unlike apply.
        SharedPreferences settings = getActivity().getSharedPreferences("LEMOBILISTE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("CAMPAGNE", isCampagne);
        editor.commit();
    }


    @Override
    public void onClick(View v) {
        mCallback.onCloseAds();
    }

    /**
     * Each call posts one delayed check on a new Handler, which needs a thread with a Looper, such
     * as the main thread.
     */
    public void startTimer(final int milliseconds) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override

            public void run() {
                // mCallback is null after onDetach, which ends the polling chain and keeps
                // getActivity from being used on a detached fragment.
                if (mCallback != null) {
                    // Keep waiting until the boot data has been loaded
                    if (((MyApplication) getActivity().getApplication()).areAllBootDatasLoaded()) {
                        mCallback.onCloseAds();
                    } else {
                        // Example: if the data is ready at 4.5 s, the checks at 3 s and 4 s fail
                        // and the one at 5 s closes the splash.
                        startTimer(1000);
                    }
                }

            }

        };

        handler.postDelayed(runnable, milliseconds);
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
