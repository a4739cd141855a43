/*
 * Podcasts tab. onCreateView builds an empty PodcastAdapter and starts the podcasts request. On
 * success, the full list is kept in podcastList, a copy is handed to the adapter, and an empty
 * result shows the no-podcast text. On failure, that same text shows a network error instead. The
 * getters let the host reach the adapter, the full list, the recycler view, and the podcast at a
 * displayed position.
 */
package com.symemex.cotation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.OnNewsSelected;
import com.symemex.cotation.adapter.cotation.PodcastAdapter;
import com.symemex.cotation.model.cotation.Podcast;
import com.symemex.cotation.model.cotation.PodcastRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Podcasts tab of the radio screen. The adapter shows a copy of podcastList, so the search filter
 * can always start again from the full list.
 */
public class PodcastFragment extends BaseFragment {

    private PodcastAdapter podcastAdapter;
    private RecyclerView recList;
    private TextView errorText;
    private List<Podcast> podcastList;

    /**
     * The section number goes into the fragment's arguments under BaseFragment's
     * ARG_SECTION_NUMBER key.
     */
    public static PodcastFragment newInstance(int sectionNumber) {
        PodcastFragment fragment = new PodcastFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_podcast, container, false);
        errorText = (TextView) rootView.findViewById(R.id.text_no_podcast);
        recList = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host activity must implement OnNewsSelected, or this cast throws a
        // ClassCastException.
        podcastAdapter = new PodcastAdapter(new ArrayList<Podcast>(), getActivity(), (OnNewsSelected) getActivity());
        recList.setAdapter(podcastAdapter);

        getServiceCotation().podcasts(new Callback<PodcastRequest>() {
            @Override
            public void success(PodcastRequest podcastRequest, Response response) {
                // The reply can arrive after the fragment has left its activity. Returning then
                // keeps the views from being touched.
                if (getActivity() == null) return;
                // podcastList stays null until this runs, so getPodcastList returns null before a
                // reply and after a failure.
                podcastList = podcastRequest.getPodcasts();
                // A copy is handed over, so changes to the adapter's list leave podcastList whole.
                podcastAdapter.setPodcastList(new ArrayList<>(podcastList));
                podcastAdapter.notifyDataSetChanged();
                // An empty list shows the no-podcast text; one or more podcasts hide it.
                errorText.setVisibility(podcastList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                // Replaces the layout's no-podcast text with the network error message.
                errorText.setText(R.string.network_error);
                errorText.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }

    public PodcastAdapter getPodcastAdapter() {
        return podcastAdapter;
    }

    public List<Podcast> getPodcastList() {
        return podcastList;
    }

    public RecyclerView getRecList() {
        return recList;
    }

    /**
     * The position is read from the adapter's list, not from podcastList, so it matches the row
     * actually shown, even after the adapter's list has been narrowed.
     */
    public Podcast getPodcast(int position) {
        return podcastAdapter.getPodcastList().get(position);
    }
}
