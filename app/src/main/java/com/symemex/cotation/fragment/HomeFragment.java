/*
 * Shows a vertical list of news items fetched from the service, sorted newest first, with
 * pull-to-refresh. onCreateView sets up the list and requests 20 posts of the "Tv" type; the same
 * callback serves the initial load and every refresh, so each result replaces newsArrayList and
 * the adapter wholesale. A scroll listener reports the date of the first visible item to the
 * hosting activity. onAttach requires that activity to implement OnNewsSelected; the reference is
 * handed to the adapter and the listener, and onDetach clears it.
 */
package com.symemex.cotation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.OnNewsSelected;
import com.symemex.cotation.adapter.NewsAdapter;
import com.symemex.cotation.model.News;
import com.symemex.cotation.utils.DateParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseFragment {
    /**
     * Type string sent as the first argument of every posts request, for both the initial load and
     * refreshes.
     */
    private static final String TYPE_NEWS = "Tv";

    private RecyclerView recList;
    private NewsAdapter newsAdapter;
    private LinearLayoutManager llm;
    private ArrayList<News> newsArrayList;
    /**
     * Hosting activity, set in onAttach and cleared in onDetach.
     */
    private OnNewsSelected mCallback;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public HomeFragment() {}

    /**
     * The section number goes into the arguments bundle under BaseFragment's ARG_SECTION_NUMBER
     * key, so it is restored when the fragment is recreated.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        recList = (RecyclerView) rootView.findViewById(R.id.newsList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Declares that the RecyclerView's own size does not depend on its contents, letting it
        // skip relayout when items change.
        recList.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        iniLoadView(rootView);

        Callback<List<News>> callback = new Callback<List<News>>() {
            @Override
            public void success(List<News> news, Response response) {
                // The cast succeeds only if the returned list is an ArrayList; the sort below
                // reorders it in place, and the scroll listener later indexes into this same
                // field.
                newsArrayList = (ArrayList<News>) news;
                // Newest first
                Collections.sort(newsArrayList, new Comparator<News>() {
                    public int compare(News one, News other) {
                        Date dateOne = DateParser.parseDate(one.date);
                        Date dateTwo = DateParser.parseDate(other.date);
                        // The arguments are compared in reverse order, giving descending order: an
                        // item with a later date sorts before an earlier one.
                        return dateTwo.compareTo(dateOne);
                    }
                });
                // The adapter gets a copy taken after sorting, so its positions match
                // newsArrayList, which the scroll listener relies on.
                newsAdapter = new NewsAdapter(new ArrayList<>(newsArrayList), getActivity(), mCallback);
                recList.setAdapter(newsAdapter);
                // An empty result shows BaseFragment's no-data error state; otherwise the loading
                // state is dismissed.
                if(newsArrayList == null || newsArrayList.size() <= 0){
                    errorLoading(ERROR_NOT_DATA);
                }else {
                    dismissLoading();
                }
                // Stops the spinner whether or not this load came from a pull-to-refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                // getActivity() is null once the fragment is detached, and loading the animation
                // needs a context, so the fade-in and reveal are skipped then.
                if(getActivity() != null) {
                    Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                    animFadeIn.setDuration(400);
                    recList.startAnimation(animFadeIn);
                    recList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("DEUBG", "Erreur reseau");
                errorLoading(error);
                // The failure path also stops the spinner so the user can pull to retry.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        // Initial load: 20 posts of TYPE_NEWS.
        getService().posts(TYPE_NEWS, null, 20, callback);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the callback above, so a successful refresh re-sorts the data and
                // rebuilds the adapter.
                getService().posts(TYPE_NEWS, null, 20, callback);
            }
        });

        recList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findFirstVisibleItemPosition returns -1 when nothing is visible, hence the
                // guard; this fires on every scroll state change, for example when a fling
                // settles, and reports the top item's date.
                int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                if(firstVisibleItemPosition > -1){
                    mCallback.onDateChanged(newsArrayList.get(firstVisibleItemPosition).date);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Ensure that the hosting activity has implemented
        // the callback mechanism interface
        try {
            // The cast fails if the host does not implement OnNewsSelected; the exception is
            // rethrown with a message naming the activity.
            mCallback = (OnNewsSelected) activity;
        } catch (ClassCastException e) {
            // The hosting activity does not implemented the interface
            // Throw an exception to alert the developper
            throw new ClassCastException(activity.toString()
                    + " must implemenet DerogationFragment.OnDerogationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        mCallback = null;
    }

    public RecyclerView getRecList() {
        return recList;
    }

    public NewsAdapter getNewsAdapter() {
        return newsAdapter;
    }

    /**
     * Sorted list from the last successful load; null before the first one completes.
     */
    public ArrayList<News> getNewsArrayList() {
        return newsArrayList;
    }
}
