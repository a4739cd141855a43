package com.symemex.cotation.adapter.cotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.R;
import com.symemex.cotation.fragment.cotation.OnAlertSelected;
import com.symemex.cotation.model.cotation.AlertGet;

import java.util.List;

/**
 * Adapter for the alert list; each alert is shown with one of two card layouts depending on
 * whether it is in swipe state.
 */
public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.DetailViewHolder> {

	private OnAlertSelected mCallback;

	// This is the list of alerts that will be shown in the view
	private List<AlertGet> alerts;
	private Context context;

	private int lastPosition = -1;

	/**
	 * 
	 * Constructor where we need to pass the dataset of alerts to be shown, the context and the selection callback.
	 *
	 */
	public AlertAdapter(List<AlertGet> alerts, Context context, OnAlertSelected mCallback) {

		this.alerts = alerts;
		this.context = context;
		this.mCallback = mCallback;
	}

	/**
	 * 
	 * Returns the number of items in the dataset
	 * 
	 */
	@Override
	public int getItemCount() {

		return alerts.size();
	}

	@Override
	public void onBindViewHolder(DetailViewHolder viewHolder, int position) {
		
		AlertGet alert = alerts.get(position);

		viewHolder.title.setText(alert.getProduct().getTitle());

	}
	
	@Override
	public DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
		// View type 0 uses the plain card and any other type the swipe card, which also holds the
		// cancel and delete actions.
		if (itemViewType == 0) {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_alert, viewGroup, false);

			return new DetailViewHolder(v, mCallback);
		}else{
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_alert_swipe, viewGroup, false);

			return new DetailViewHolder(v, mCallback);
		}

	}
	
	@Override
	public int getItemViewType(int position) {
		
		AlertGet alert = alerts.get(position);
		
		// The type is read fresh on every call, so toggling the alert's swipe flag and notifying
		// the item switches its layout.
		if (alert.isSwipe()) {
			return 1;
		}
		else{
			return 0;
		}
		
	}

	//Class that allows to view the data from our dataset in a RecyclerView
	public static class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		// Each alert shows its product title; the swipe layout also has cancel and delete actions
		protected TextView title;
		protected TextView cancel;
		protected TextView delete;
		protected OnAlertSelected listener;
		protected RelativeLayout layout;

		public DetailViewHolder(View v, OnAlertSelected listener) {
			super(v);

			title =  (TextView) v.findViewById(R.id.title);
			cancel =  (TextView) v.findViewById(R.id.cancel);
			delete =  (TextView) v.findViewById(R.id.delete);
			layout =  (RelativeLayout) v.findViewById(R.id.layout);
			this.listener = listener;

			// The plain card layout may lack cancel and delete, so findViewById can return null
			// for them; only attach listeners when present.
			if (cancel != null) {
				cancel.setOnClickListener(this);
			}
			if (delete != null) {
				delete.setOnClickListener(this);
			}
			// The layout view is required in both card layouts; a layout without it fails here.
			layout.setOnClickListener(this);

		}

		public RelativeLayout getLayout() {
			return layout;
		}

		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(View view) {

			// Views are matched by identity, and the adapter position is passed on, which is
			// NO_POSITION (-1) if the holder is no longer bound.
			if (view == cancel) {
				listener.onAlertDeleteCancel(getAdapterPosition());
			}else if (view == delete) {
				listener.onAlertDelete(getAdapterPosition());
			}else if (view == layout) {
				listener.onAlertSelected(getAdapterPosition());
			}

		}

	}

}
