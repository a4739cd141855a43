/*
 * Shows an information menu whose rows open advice, about, FAQ and contact screens, and can switch
 * between a dark and a light colour scheme. onCreateView binds the labels and divider lines
 * through ButterKnife and looks up the seven clickable rows by hand. It then routes every row to
 * this fragment's onClick, which picks the screen by view identity. switchColor flips the black
 * flag and repaints the background, labels and lines to match.
 */
package com.symemex.cotation.fragment.cotation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.AboutActivity;
import com.symemex.cotation.activity.cotation.ConseilActivity;
import com.symemex.cotation.activity.cotation.ContactActivity;
import com.symemex.cotation.activity.cotation.FAQActivity;
import com.symemex.cotation.fragment.BaseFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * This fragment shows informations
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These rows are found with findViewById rather than bound, and onClick compares against them
     * by reference.
     */
    public View conseil;
    public View acheter;
    public View vendre;
    public View conserver;
    public View about;
    public View faq;
    public View contact;

    /**
     * Bound views are used for the custom font and by switchColor; they are only valid between
     * onCreateView and unbind.
     */
    @BindView(R.id.conseil_text)
    protected TextView conseilText;
    @BindView(R.id.about_text)
    protected TextView aboutText;
    @BindView(R.id.faq_text)
    protected TextView faqText;
    @BindView(R.id.contatc_text)
    protected TextView contactText;

    @BindView(R.id.contatc_acheter)
    protected TextView acheterText;
    @BindView(R.id.contatc_vendre)
    protected TextView vendreText;
    @BindView(R.id.contatc_conserver)
    protected TextView conserverText;

    @BindView(R.id.line1)
    protected View line1;
    @BindView(R.id.line2)
    protected View line2;
    @BindView(R.id.line3)
    protected View line3;
    @BindView(R.id.line4)
    protected View line4;
    @BindView(R.id.line5)
    protected View line5;
    @BindView(R.id.line6)
    protected View line6;

    @BindView(R.id.layout)
    protected RelativeLayout layout;

    /**
     * Starts true, but switchColor flips it before painting, so the first call applies the white
     * background and black text.
     */
    private boolean black = true;

    public InformationFragment() {
    }


    /**
     * Returns a new instance of this fragment.
     * Arguments supplied @sectionNumber are placed in the fragment’s arguments, just in case
     * the Android system needs to recreate the fragment (such as when a configuration change
     * occurs and the activity needs to be rebuilt).
     *
     * @param sectionNumber
     * @return A new instance of fragment
     */
    public static InformationFragment newInstance(int sectionNumber) {
        InformationFragment fragment = new InformationFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Tracking when open
     */
    @Override
    public void onResume() {
        super.onResume();

        Tracker mTracker = getTracker();
        mTracker.setScreenName("Informations");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_information_cotation, container, false);
        // Binding must happen before the label fields are used below.
        ButterKnife.bind(this, rootView);

        conseil = rootView.findViewById(R.id.conseil);
        acheter = rootView.findViewById(R.id.acheter);
        vendre = rootView.findViewById(R.id.vendre);
        conserver = rootView.findViewById(R.id.conserver);
        about = rootView.findViewById(R.id.about);
        faq = rootView.findViewById(R.id.faq);
        contact = rootView.findViewById(R.id.contact);

        // All seven rows share this fragment as their listener, and onClick tells them apart.
        conseil.setOnClickListener(this);
        acheter.setOnClickListener(this);
        vendre.setOnClickListener(this);
        conserver.setOnClickListener(this);
        about.setOnClickListener(this);
        faq.setOnClickListener(this);
        contact.setOnClickListener(this);

        // Only the four section headings get the application's custom font; the buy, sell and keep
        // labels keep theirs.
        conseilText.setTypeface(((MyApplication) getActivity().getApplicationContext()).getCustomFont());
        aboutText.setTypeface(((MyApplication) getActivity().getApplicationContext()).getCustomFont());
        faqText.setTypeface(((MyApplication) getActivity().getApplicationContext()).getCustomFont());
        contactText.setTypeface(((MyApplication) getActivity().getApplicationContext()).getCustomFont());


        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a view that is not one of the seven rows does nothing.
        if (v == faq) {
            startActivity(new Intent(getActivity(), FAQActivity.class));
        } else if (v == contact) {
            startActivity(new Intent(getActivity(), ContactActivity.class));
        } else if (v == about) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (v == conseil) {
            // The general advice row opens ConseilActivity with no TYPE extra, unlike the three
            // rows below.
            startActivity(new Intent(getActivity(), ConseilActivity.class));
        } else if (v == acheter) {
            Intent intent = new Intent(getActivity(), ConseilActivity.class);
            // The buy, sell and keep rows open the same advice screen with TYPE 0, 1 and 2
            // respectively.
            intent.putExtra("TYPE", 0);
            startActivity(intent);
        } else if (v == vendre) {
            Intent intent = new Intent(getActivity(), ConseilActivity.class);
            intent.putExtra("TYPE", 1);
            startActivity(intent);
        } else if (v == conserver) {
            Intent intent = new Intent(getActivity(), ConseilActivity.class);
            intent.putExtra("TYPE", 2);
            startActivity(intent);
        }
    }

    public void switchColor() {
        setBlack(!black);
        // When the flag is true after the flip, the splash background is used with white labels
        // and lines; otherwise the white background with black ones.
        if (isBlack()) {
            layout.setBackgroundResource(R.drawable.backgroud_splashscreen);

            conseilText.setTextColor(Color.WHITE);
            aboutText.setTextColor(Color.WHITE);
            faqText.setTextColor(Color.WHITE);
            contactText.setTextColor(Color.WHITE);

            acheterText.setTextColor(Color.WHITE);
            vendreText.setTextColor(Color.WHITE);
            conserverText.setTextColor(Color.WHITE);

            line1.setBackgroundColor(Color.WHITE);
            line2.setBackgroundColor(Color.WHITE);
            line3.setBackgroundColor(Color.WHITE);
            line4.setBackgroundColor(Color.WHITE);
            line5.setBackgroundColor(Color.WHITE);
            line6.setBackgroundColor(Color.WHITE);
        } else {
            layout.setBackgroundResource(R.drawable.background_white);

            conseilText.setTextColor(Color.BLACK);
            aboutText.setTextColor(Color.BLACK);
            faqText.setTextColor(Color.BLACK);
            contactText.setTextColor(Color.BLACK);

            acheterText.setTextColor(Color.BLACK);
            vendreText.setTextColor(Color.BLACK);
            conserverText.setTextColor(Color.BLACK);

            line1.setBackgroundColor(Color.BLACK);
            line2.setBackgroundColor(Color.BLACK);
            line3.setBackgroundColor(Color.BLACK);
            line4.setBackgroundColor(Color.BLACK);
            line5.setBackgroundColor(Color.BLACK);
            line6.setBackgroundColor(Color.BLACK);


        }
    }

    public boolean isBlack() {
        return black;
    }

    /**
     * Only stores the flag; nothing is repainted until switchColor runs, and switchColor inverts
     * the flag first.
     */
    public void setBlack(boolean black) {
        this.black = black;
    }

}
