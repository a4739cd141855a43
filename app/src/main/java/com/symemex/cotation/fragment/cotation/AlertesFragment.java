/*
 * Lists the alerts fetched for the stored FCM token and lets the user open, create and
 * swipe-to-delete them. loadAlert runs on onStart and on pull-to-refresh, and each success
 * replaces alertList and the adapter. The fragment is its own OnAlertSelected callback: a swipe
 * marks a row as swiped so the adapter shows delete and cancel, onAlertDelete removes the row and
 * asks the server to delete it, and onAlertDeleteCancel clears the flag. Tapping the floating
 * button opens AlertActivity empty; tapping an unswiped row opens it with that alert.
 */
package com.symemex.cotation.fragment.cotation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.activity.cotation.AlertActivity;
import com.symemex.cotation.adapter.cotation.AlertAdapter;
import com.symemex.cotation.fragment.BaseFragment;
import com.symemex.cotation.model.cotation.AlertGet;
import com.symemex.cotation.model.cotation.AlertRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlertesFragment extends BaseFragment implements View.OnClickListener, OnAlertSelected, SwipeRefreshLayout.OnRefreshListener  {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.recyclerview) protected RecyclerView recList;
    @BindView(R.id.title) protected TextView title;
    @BindView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fab) protected FloatingActionButton floatingActionButton;
    @BindView(R.id.layout_no_alert) protected LinearLayout noAlert;
    @BindView(R.id.text_no_alert) protected TextView noAlertTextView;

    private AlertAdapter alertAdapter;
    private LinearLayoutManager llm;
    /**
     * Replaced on each successful load; the positions passed to the callbacks below index into
     * this list, and the adapter is built from this same reference.
     */
    private List<AlertGet> alertList;
    private OnAlertSelected mCallback;
    /**
     * Keyed by list position; the map is created lazily the first time a row is swiped.
     */
    private HashMap<Integer, CountDownTimer> deleteTimers;

    public AlertesFragment() {}

    public static AlertesFragment newInstance(int sectionNumber) {
        AlertesFragment fragment = new AlertesFragment();
        Bundle args = new Bundle();
        // Uses the literal key "section_number" rather than a shared constant.
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends one screen-view hit named "Alertes" through the tracker from
        // BaseFragment.
        Tracker tracker = getTracker();
        tracker.setScreenName("Alertes");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alert, container, false);
        ButterKnife.bind(this, rootView);
        floatingActionButton.setOnClickListener(this);
        recList.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter receives this fragment as its callback, so row taps and delete actions come
        // back to the methods below.
        mCallback = this;

        // The cast requires the application class to be MyApplication.
        Typeface completCondensedRegular = ((MyApplication) getActivity().getApplicationContext()).getCustomFont();
        noAlertTextView.setTypeface(completCondensedRegular);

        // Drag flags of 0 disable reordering, and onMove also returns false; swipes in both
        // directions are enabled.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position at swipe time indexes alertList directly, because the
                // adapter was built from that list.
                int realPosition = viewHolder.getAdapterPosition();
                final int id = alertList.get(realPosition).getId();

                // Mark the alert as swiped so the adapter shows the delete/cancel state
                alertList.get(realPosition).setSwipe(true);

                // Rebinds the row so it shows its swiped state; the item stays in alertList until
                // onAlertDelete removes it.
                alertAdapter.notifyItemChanged(realPosition);

                if(deleteTimers == null){
                    deleteTimers = new HashMap<>();
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recList);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh triggers a full reload from the server.
        loadAlert();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start means alerts created or edited in AlertActivity appear when the
        // user returns.
        loadAlert();
    }

    public void loadAlert(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Alerts are looked up by the FCM token from default preferences, together with the
        // platform name "android".
        String tokenFcm = prefs.getString("tokenFcm", "");
        Callback<AlertRequest> callback = new Callback<AlertRequest>() {
            @Override
            public void success(AlertRequest alertRequest, Response response) {
                alertList = alertRequest.getAlerts();

                // A null or empty result hides the title and shows the empty-state layout.
                if(alertList != null && alertList.size() > 0) {
                    title.setVisibility(View.VISIBLE);
                    noAlert.setVisibility(View.GONE);
                }else{
                    title.setVisibility(View.GONE);
                    noAlert.setVisibility(View.VISIBLE);
                }

                // A new adapter is built on each success, so swipe flags from the previous list
                // are discarded.
                alertAdapter = new AlertAdapter(alertList, getActivity(), mCallback);
                recList.setAdapter(alertAdapter);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the previous list stays on screen and only the spinner stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        getServiceCotation().alerts(tokenFcm, "android", callback);
    }

    @Override
    public void onClick(View view) {
        // The floating button is the only view registered with this listener.
        if(view == floatingActionButton){
            startActivity(new Intent(getActivity(), AlertActivity.class));
        }
    }

    @Override
    public void onAlertSelected(int position) {
        AlertGet alertGet = alertList.get(position);
        // Taps on a swiped row are ignored so they don't open AlertActivity while delete and
        // cancel are shown; the alert travels in the intent extra "ALERT".
        if (!alertGet.isSwipe()) {
            Intent intent = new Intent(getActivity(), AlertActivity.class);
            intent.putExtra("ALERT", alertGet);
            startActivity(intent);
        }
    }

    @Override
    public void onAlertDeleteCancel(int position) {
        AlertGet alertGet = alertList.get(position);
        // Acts only on a row that is currently swiped; the flag is cleared and the row is redrawn
        // in its normal state.
        if(alertGet.isSwipe()) {
            alertGet.setSwipe(false);
            alertAdapter.notifyItemChanged(position);

            // deleteTimers is only created in onSwiped, and this branch requires a swiped item, so
            // the map exists by the time it is read here.
            CountDownTimer cdt = deleteTimers.get(position);
            // Stops the pending timer for this position if one was stored.
            if(cdt != null)
                cdt.cancel();
        }
    }

    @Override
    public void onAlertDelete(int position) {
        // The id is read before removal, because afterwards the same position refers to the next
        // item.
        final int id = alertList.get(position).getId();

        // The row is removed locally before the server replies; a failed delete reloads the list,
        // which shows it again.
        alertList.remove(position);
        // notifyItemRemoved shifts later rows up by one: removing position 2 of 5 makes the old
        // position 3 the new position 2, matching alertList after the remove.
        alertAdapter.notifyItemRemoved(position);

        getServiceCotation().alertDelete(id, new Callback<AlertRequest>() {
            @Override
            public void success(AlertRequest alertRequest, Response response) {
                // When the last alert is deleted, for example going from 1 to 0, the view switches
                // to the empty state.
                if(alertList.size() == 0){
                    title.setVisibility(View.GONE);
                    noAlert.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // The reply can arrive after the fragment is detached; getString and getActivity
                // need an attached fragment, and the cast requires the host to be a BaseActivity.
                if (isAdded()) {
                    ((BaseActivity) getActivity()).showSnackBar(getString(R.string.error_unknow));
                    loadAlert();
                }
            }
        });
    }
}
