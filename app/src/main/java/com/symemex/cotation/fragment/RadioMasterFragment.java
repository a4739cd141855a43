/*
 * Hosts a radio tab and a podcast tab and swaps the matching child screen into container_radio
 * through the activity's fragment manager. Each swap is posted to a Handler, so the transaction
 * commits after the current lifecycle or click callback returns, and onPause drops any swap still
 * waiting. The radio flag remembers the last tab clicked, and onStart posts that tab again. Clicks
 * also move the underline to the chosen tab and retitle the HomeActivity action bar.
 */
package com.symemex.cotation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.HomeActivity;

public class RadioMasterFragment extends BaseFragment implements View.OnClickListener {



    @BindView(R.id.btn_radio)
    protected View buttonRadio;
    @BindView(R.id.btn_podcast)
    protected View buttonPodcast;
    @BindView(R.id.line_radio)
    protected View lineRadio;
    @BindView(R.id.line_podcast)
    protected View linePodcast;
    /**
     * Every swap is posted through this one handler so that onPause can remove all pending swaps
     * together.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the most recently posted swap; each post builds a new Runnable.
     */
    private Runnable runPager;
    /**
     * The last tab clicked. It stays false until the radio button is clicked, so onStart shows the
     * podcast screen at first.
     */
    private boolean radio = false;

    public static RadioMasterFragment newInstance(int sectionNumber) {
        RadioMasterFragment fragment = new RadioMasterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (radio) {
            runPager = new Runnable() {
                @Override
                public void run() {
                    // Uses the activity's fragment manager, so container_radio is looked up in the
                    // activity's view hierarchy; 5 is the section number given to RadioFragment.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_radio, RadioFragment.newInstance(5)).commit();
                }
            };
            handler.post(runPager);
        } else {
            runPager = new Runnable() {
                @Override
                public void run() {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_radio, PodcastFragment.newInstance(7)).commit();
                    // Rebuilds the options menu for the podcast screen; the radio branch above
                    // does not.
                    getActivity().invalidateOptionsMenu();
                }
            };
            handler.post(runPager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radio_master, container, false);
        ButterKnife.bind(this, rootView);
        buttonRadio.setOnClickListener(this);
        buttonPodcast.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts the radio screen once the activity exists. If onStart follows before this runs,
        // the podcast swap posted there runs afterwards and replaces it.
        runPager = new Runnable() {
            @Override
            public void run() {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_radio, RadioFragment.newInstance(5)).commit();
            }
        };
        handler.post(runPager);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending swap so none commits after the fragment is paused; onStart posts the
        // chosen tab again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Tabs are compared by view id, so the two buttons need distinct ids in
        // fragment_radio_master.
        if (v.getId() == buttonRadio.getId()) {
            radio = true;
            linePodcast.setVisibility(View.INVISIBLE);
            lineRadio.setVisibility(View.VISIBLE);
            runPager = new Runnable() {
                @Override
                public void run() {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_radio, RadioFragment.newInstance(5)).commit();
                    getActivity().invalidateOptionsMenu();


                }
            };
            handler.post(runPager);
            // The host must be a HomeActivity whose support action bar has a custom view
            // containing an R.id.title TextView.
            TextView title = (TextView) ((HomeActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.title);
            title.setTypeface(((MyApplication) getActivity().getApplication()).getCustomFont());
            title.setText(getString(R.string.title_section5));
        } else if (v.getId() == buttonPodcast.getId()) {
            radio = false;
            linePodcast.setVisibility(View.VISIBLE);
            lineRadio.setVisibility(View.INVISIBLE);
            runPager = new Runnable() {
                @Override
                public void run() {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_radio, PodcastFragment.newInstance(7)).commit();
                    getActivity().invalidateOptionsMenu();

                }
            };
            handler.post(runPager);
            TextView title = (TextView) ((HomeActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.title);
            title.setTypeface(((MyApplication) getActivity().getApplication()).getCustomFont());
            // The podcast title is a literal, while the radio title comes from title_section5.
            title.setText("Podcasts");
        }
    }

}
