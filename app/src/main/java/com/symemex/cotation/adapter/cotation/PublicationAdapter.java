/*
 * Renders one RecyclerView list mixing Component, Publication and Podcast objects. getItemViewType
 * turns each item into a code from 0 to 5, and onCreateViewHolder inflates a layout and holder
 * class for that code. onBindViewHolder picks its branch from the holder class and casts the item
 * to the type that code implies. Two flags shape binding: black gives white text when true and
 * black text when false, and video hides publication illustrations. setBlack does not notify the
 * adapter, so a caller changing it must refresh the view itself.
 */
package com.symemex.cotation.adapter.cotation;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.model.cotation.Component;
import com.symemex.cotation.model.cotation.Podcast;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.model.cotation.Publication;
import com.symemex.cotation.network.CotationOrService;
import com.dailymotion.websdk.DMWebVideoView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PublicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Component type values matched in getItemViewType; the video type is compared there as a
	 * literal.
	 */
	public static final String TILE = "Tile";
	public static final String TEXT = "Text";
	public static final String PRODUCT_DETAIL = "ProductDetail";

	// This is the list of components, publications and podcasts that will be shown in the view
	private List<Object> advices;
	private Context context;

	/**
	 * When true, publication illustrations stay hidden even when present; it is set only by the
	 * constructor.
	 */
	private boolean video = false;

	private int lastPosition = -1;

	private CotationOrService cotationOrService;
	/**
	 * True by default, giving white title and content text; false gives black.
	 */
	private boolean black = true;
	private Produit produit;

	/**
	 * 
	 * Constructor where we need to pass the dataset of items to be shown, the context and whether it is a video list.
	 *
	 */
	public PublicationAdapter(List<Object> advices, Context context, boolean video) {

		// The list is held as given and nothing here edits it.
		this.advices = advices;
		this.context = context;
		this.video = video;
	}

	/**
	 * 
	 * Returns the number of items in the dataset
	 * 
	 */
	@Override
	public int getItemCount() {

		return advices.size();
	}

	public boolean isBlack() {
		return black;
	}

	public void setBlack(boolean black) {
		this.black = black;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		Object o = advices.get(position);

		// The branch follows the holder class, which getItemViewType and onCreateViewHolder tie to
		// the item's type, so each cast matches; a "Text" component, for example, gets code 1 and
		// an AdviceViewHolder.
		if(viewHolder instanceof  AdviceViewHolder){

			AdviceViewHolder advice = (AdviceViewHolder) viewHolder;

			// Components of type Text or Tile, or of any unrecognised type (code 0), reach this
			// branch.
			Component component = (Component) o;

			advice.title.setText(component.getTitle());
			advice.title.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());

			// Html.fromHtml turns the component's HTML content into styled text for this TextView.
			advice.webView.setText(Html.fromHtml(component.getContent()));

			// One colour serves both title and content, so both follow the black flag together.
			int color;
			if (black) {
				color = advice.webView.getResources().getColor(R.color.white);
			}else{
				color = advice.webView.getResources().getColor(R.color.black);
			}
			advice.webView.setTextColor(color);
			advice.title.setTextColor(color);

		}else if(viewHolder instanceof VideoViewHolder){

			Component component = (Component) o;

			VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;

			// The video view is hidden on every bind; only the component's title and text are
			// shown.
			videoHolder.dmWebVideoView.setVisibility(View.GONE);

			// A null or empty title hides the title view, so a recycled holder shows none from an
			// earlier item.
			if(component.getTitle() != null && !component.getTitle().equals("")){
				videoHolder.title.setText(component.getTitle());
				videoHolder.title.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());

				videoHolder.title.setVisibility(View.VISIBLE);
				if (black) {
					videoHolder.title.setTextColor(context.getResources().getColor(R.color.white));
				}else{
					videoHolder.title.setTextColor(context.getResources().getColor(R.color.black));
				}
			}else{
				videoHolder.title.setVisibility(View.GONE);
			}

			if(component.getContent() != null && !component.getContent().equals("")){

				// A background with alpha 0 is fully transparent, so whatever lies behind the text
				// shows through.
				videoHolder.webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				videoHolder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

				videoHolder.webView.setVisibility(View.VISIBLE);
				videoHolder.webView.setText(Html.fromHtml(component.getContent()));

				if (black) {
					videoHolder.webView.setTextColor(videoHolder.webView.getResources().getColor(R.color.white));
				}else{
					videoHolder.webView.setTextColor(videoHolder.webView.getResources().getColor(R.color.black));
				}
			}else{
				videoHolder.webView.setVisibility(View.GONE);
			}


		}else if (viewHolder instanceof PublicationViewHolder){

			PublicationViewHolder holder = (PublicationViewHolder)viewHolder;

			// Publications and podcasts share PublicationViewHolder (codes 4 and 5) and differ
			// only in what fills it.
			if(o instanceof Publication){
				Publication publication = (Publication) o;

				holder.title.setText(publication.getTitle());
				holder.title.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());

				holder.introduction.setText(publication.getIntroduction());
				holder.date.setText(context.getString(R.string.publication_date, formatDate(publication.getPublished_at()), publication.getCategory()));

				// Category "Or" gives a red bar and date; any other category gives blue.
				if(publication.getCategory().equals("Or")){
					holder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.red));
					holder.date.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.blue));
					holder.date.setTextColor(context.getResources().getColor(R.color.blue));
				}

				// Without an illustration the image layout is hidden, so a recycled holder shows no
				// previous image.
				if(publication.getIllustration() != null && !publication.getIllustration().equals("")){
					// Video mode hides the illustration even when one exists.
					if(video){
						holder.imageLayout.setVisibility(View.GONE);
					}else{
						// The illustration path is appended to a fixed host, and Picasso scales
						// the image to fit within 600 by 600 pixels while keeping its aspect
						// ratio.
						Picasso.with(context)
						       			.load("https://www.quotes-host.example" + publication.getIllustration())
										.resize(600, 600)
										.centerInside()
										.into(holder.imageView);
						holder.imageLayout.setVisibility(View.VISIBLE);
					}

				}else{
					holder.imageLayout.setVisibility(View.GONE);
				}

			}else if(o instanceof Podcast){

				Podcast podcast = (Podcast) o;

				holder.title.setText(podcast.getTitle());
				holder.title.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());
				// Podcasts show their theme where publications show an introduction.
				holder.introduction.setText(podcast.getTheme());
				holder.date.setText(context.getString(R.string.publication_date, formatDate(podcast.getPublished_at()), podcast.getCategory()));

				if(podcast.getCategory().equals("Or")){
					holder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.red));
					holder.date.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.blue));
					holder.date.setTextColor(context.getResources().getColor(R.color.blue));
				}

				// Podcasts never show an image in this list, so their image layout is always
				// hidden.
				holder.imageLayout.setVisibility(View.GONE);

			}

		}

	}

	/**
	 * Parses the timestamp with the input pattern and returns it as day/month/two-digit year; any
	 * exception from parsing gives an empty string.
	 */
	public String formatDate(String publishedAt) {

		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSSZ");
		SimpleDateFormat outputFormat = null;
		Date date;
		try {
			date = inputFormat.parse(publishedAt);
			outputFormat =  new SimpleDateFormat("dd/MM/yy");
			return outputFormat.format(date);
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * Mapping: Text component 1, Tile component 2, Video component 3, Publication 4, Podcast 5; a
	 * Component of another type, or any other object, gets 0.
	 */
	@Override
	public int getItemViewType(int position) {

		Object o = advices.get(position);

		if (o instanceof Component) {
			Component c = (Component) o;

			if (c.getType().equals(TEXT)) {
				return 1;
			} else  if (c.getType().equals(TILE)) {
				return 2;
			} else  if (c.getType().equals("Video")) {
				return 3;
			}
		}else if (o instanceof Publication) {
			return 4;
		}else if (o instanceof Podcast) {
			return 5;
		}

		return 0;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
		// Codes 1 and 2 share AdviceViewHolder with different layouts, 4 and 5 share both layout
		// and holder, and 0 or any other code falls back to the advice card.
		if (itemViewType == 1) {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_advice, viewGroup, false);

			return new AdviceViewHolder(v);
		}else if (itemViewType == 2) {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_advice_tile, viewGroup, false);

			return new AdviceViewHolder(v);
		}else if (itemViewType == 3) {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_video, viewGroup, false);

			return new VideoViewHolder(v);
		} else if (itemViewType == 4) {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_news_cotation, viewGroup, false);

			return new PublicationViewHolder(v);
		}else if (itemViewType == 5) {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_news_cotation, viewGroup, false);

			return new PublicationViewHolder(v);
		} else {
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.card_advice, viewGroup, false);

			return new AdviceViewHolder(v);
		}

	}

	//Class that allows to view the data from our dataset in a RecyclerView
	public static class AdviceViewHolder extends RecyclerView.ViewHolder  {

		// Each advice shows a title and its HTML content
		protected TextView title;
		/**
		 * TextView that receives the component's HTML content as styled text.
		 */
		protected TextView webView;

		public AdviceViewHolder(View v) {
			super(v);

			title =  (TextView) v.findViewById(R.id.title);
			webView =  (TextView) v.findViewById(R.id.webview);

		}

	}

	//Class that allows to view the data from our dataset in a RecyclerView
	public static class VideoViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Looked up so that binding can hide it; nothing here loads or plays a video in it.
		 */
		protected DMWebVideoView dmWebVideoView;
		protected TextView title;
		protected TextView webView;

		public VideoViewHolder(View v) {
			super(v);

			dmWebVideoView =  (DMWebVideoView) v.findViewById(R.id.dmWebVideoView);
			title =  (TextView) v.findViewById(R.id.title);
			webView =  (TextView) v.findViewById(R.id.webview);

		}

	}

	//Class that allows to view the data from our dataset in a RecyclerView
	public static class PublicationViewHolder extends RecyclerView.ViewHolder {

		protected TextView date;
		protected TextView introduction;
		protected TextView title;
		protected ImageView imageView;
		protected RelativeLayout imageLayout;
		protected View barCategory;

		/**
		 * All views come from card_news_cotation, which is used for both publications and
		 * podcasts.
		 */
		public PublicationViewHolder(View v) {
			super(v);

			date =  (TextView) v.findViewById(R.id.news_date);
			introduction = (TextView) v.findViewById(R.id.news_introduction);
			title = (TextView) v.findViewById(R.id.news_title);
			imageView = (ImageView) v.findViewById(R.id.image);
			imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
			barCategory =  v.findViewById(R.id.bar_category);

		}

	}

}
