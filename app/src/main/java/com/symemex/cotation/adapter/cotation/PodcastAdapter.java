/*
 * Shows podcasts as news cards, each with a title, theme, publication line, category colour,
 * optional illustration and play button, and tracks which podcast was played last.
 * onBindViewHolder fills a recycled QuestionViewHolder from podcastList. A play tap flips that
 * item's play flag and clears the flag of the previously tapped podcast. It then reports the item
 * through OnNewsSelected.onPlayPodcast and rebinds both rows. A card tap reports its position
 * through onPodcastSelect, and animateTo edits podcastList in place through removeItem, addItem
 * and moveItem so the list comes to match a new one with animated changes.
 */
package com.symemex.cotation.adapter.cotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.OnNewsSelected;
import com.symemex.cotation.model.cotation.Podcast;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PodcastAdapter extends RecyclerView.Adapter<PodcastAdapter.QuestionViewHolder> {

    /**
     * Receives play requests and card selections; every view holder is given this same instance
     * when it is created.
     */
    private OnNewsSelected mCallback;

    // This is the list of podcasts that will be shown in the view
    private List<Podcast> podcastList;
    private Context context;
    /**
     * Podcast whose play button was tapped last, or null before any tap; it is compared with the
     * tapped item by reference, not with equals.
     */
    private Podcast lastpodcast;

    /**
     * Adapter position of lastpodcast, used to rebind that row when another podcast is started; it
     * starts at 0 and changes only through play taps, setPodcastList and setLastpodcastPosition.
     */
    private int lastpodcastPosition;

    /**
     *
     * Constructor where we need to pass the dataset of podcasts to be shown, the context and the selection callback.
     *
     */
    public PodcastAdapter(List<Podcast> podcastList, Context context, OnNewsSelected mCallback) {

        // The list is held as given, not copied, so removeItem, addItem, moveItem and animateTo
        // change the caller's list too.
        this.podcastList = podcastList;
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

        return podcastList.size();
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder viewHolder, int position) {

        Podcast podcast = podcastList.get(position);

        viewHolder.title.setText(podcast.getTitle());
        // The cast requires the application object to be MyApplication, whose custom font every
        // title uses.
        viewHolder.title.setTypeface(((MyApplication) context.getApplicationContext()).getCustomFont());
        viewHolder.buttonPlay.setVisibility(View.VISIBLE);

        viewHolder.introduction.setText(podcast.getTheme());
        // The date line comes from a string resource filled with the formatted date, which is
        // empty when parsing fails, and the category.
        viewHolder.date.setText(context.getString(R.string.publication_date, formatDate(podcast.getPublished_at()), podcast.getCategory()));

        // Items without an illustration hide the image layout, so a recycled holder shows no
        // earlier image.
        if(podcast.getIllustration() != null && !podcast.getIllustration().equals("")){
            viewHolder.imageLayout.setVisibility(View.VISIBLE);

            // The illustration is a path appended to a fixed host to form the image address.
            Picasso.with(context)
                    .load("https://www.quotes-host.example" + podcast.getIllustration())
                    .into(viewHolder.image);
        }else{
            viewHolder.imageLayout.setVisibility(View.GONE);
        }

        // The icon mirrors the play flag, so the notifyItemChanged calls after a tap redraw it in
        // its new state.
        if (podcast.isPlay()) {
            viewHolder.buttonPlay.setImageResource(R.drawable.btn_play_on);
        }else{
            viewHolder.buttonPlay.setImageResource(R.drawable.bt_play_news);
        }

        // The click handler reads the holder's position at click time, so it stays right after
        // items were removed or moved without a rebind.
        viewHolder.buttonPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The item is looked up at click time rather than captured at bind time, so it is
                // the model now at this holder's position.
                Podcast item = podcastList.get(viewHolder.getAdapterPosition());

                // Stop the previously playing podcast when another one is started
                if (lastpodcast != null && item != lastpodcast) {
                    lastpodcast.setPlay(false);
                    notifyItemChanged(lastpodcastPosition);
                    lastpodcast = item;
                    lastpodcastPosition = viewHolder.getAdapterPosition();
                }else{
                    // The first tap ever, or a second tap on the same podcast, only records it;
                    // the flip below then turns a playing item off.
                    lastpodcast = item;
                    lastpodcastPosition = viewHolder.getAdapterPosition();
                }

                // The flag is toggled rather than set, so tapping the same item twice starts then
                // stops it; the callback receives the item already in its new state.
                if (item.isPlay()) {
                    item.setPlay(false);
                }else{
                    item.setPlay(true);
                }
                mCallback.onPlayPodcast(item);
                // Only the tapped row and, when another podcast was playing, that earlier row are
                // rebound instead of the whole list.
                notifyItemChanged(viewHolder.getAdapterPosition());

            }
        });

        // Category text "Or" colours the bar and date red; any other category gets blue.
        if(podcast.getCategory().equals("Or")){
            viewHolder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.red));
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            viewHolder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.blue));
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.blue));
        }


    }

    /**
     * Parses the timestamp with the input pattern and returns it as day/month/two-digit year,
     * building new formatters on each call; any exception from parsing, such as text that does not
     * match, gives an empty string.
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



    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {

        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_news_cotation, viewGroup, false);

        // Every podcast uses the same card layout, so itemViewType is not consulted.
        return new QuestionViewHolder(v, mCallback);
    }

    //Class that allows to view the data from our dataset in a RecyclerView
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        // Each podcast shows its title, theme, date, category bar, illustration and a play button
        protected RelativeLayout imageLayout;
        protected ImageView image;
        protected TextView title;
        protected ImageView buttonPlay;
        protected TextView date;
        protected TextView introduction;
        protected CardView cardView;
        protected View barCategory;

        protected OnNewsSelected mCallback;

        public QuestionViewHolder(View v, OnNewsSelected mCallback) {
            super(v);

            imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
            image =  (ImageView) v.findViewById(R.id.image);
            title =  (TextView) v.findViewById(R.id.news_title);
            buttonPlay =  (ImageView) v.findViewById(R.id.button_play);
            date =  (TextView) v.findViewById(R.id.news_date);
            introduction =  (TextView) v.findViewById(R.id.news_introduction);
            cardView = (CardView) v.findViewById(R.id.cardView);
            barCategory =  v.findViewById(R.id.bar_category);
            this.mCallback = mCallback;

            // getAdapterPosition is read when the card is tapped, so the reported position follows
            // later inserts, removals and moves.
            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    mCallback.onPodcastSelect(getAdapterPosition());

                }
            });

        }

    }

    /**
     * Walks backwards so removing index i does not shift the indices still to be visited; an item
     * stays when newPodcasts contains an element equal to it.
     */
    private void applyAndAnimateRemovals(List<Podcast> newPodcasts) {
        for (int i = podcastList.size() - 1; i >= 0; i--) {
            final Podcast model = podcastList.get(i);
            if (!newPodcasts.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * When newPodcasts has no element twice, the list before step i already holds every model that
     * precedes index i, so inserting at i stays within range and lands the model at its final
     * place.
     */
    private void applyAndAnimateAdditions(List<Podcast> newPodcasts) {
        for (int i = 0, count = newPodcasts.size(); i < count; i++) {
            final Podcast model = newPodcasts.get(i);
            if (!podcastList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Runs last, after removals and additions, so every model in newPodcasts is already present and
     * only its position needs fixing.
     */
    private void applyAndAnimateMovedItems(List<Podcast> newPodcasts) {
        // Going from the last position down, the positions above toPosition already hold their
        // final models, so the model sought sits at or before toPosition and moving it shifts only
        // earlier items.
        for (int toPosition = newPodcasts.size() - 1; toPosition >= 0; toPosition--) {
            final Podcast model = newPodcasts.get(toPosition);
            final int fromPosition = podcastList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Order matters: removals first, so additions insert into a list holding only kept items, and
     * moves last, once every model is present. For example, [A,B,C] to [C,D,A] removes B giving
     * [A,C], inserts D at 1 giving [A,D,C], then moves A from 0 to 2 giving [D,C,A] and D from 0
     * to 1 giving [C,D,A].
     */
    public void animateTo(List<Podcast> podcasts) {
        applyAndAnimateRemovals(podcasts);
        applyAndAnimateAdditions(podcasts);
        applyAndAnimateMovedItems(podcasts);
    }

    /**
     * Each edit method pairs one list change with the matching notify call, so the adapter and
     * RecyclerView agree on positions.
     */
    public Podcast removeItem(int position) {
        final Podcast model = podcastList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Podcast model) {
        podcastList.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removing at fromPosition and then inserting at toPosition is the list change that
     * notifyItemMoved with the same two positions describes.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final Podcast model = podcastList.remove(fromPosition);
        podcastList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns the live list that the edit methods change.
     */
    public List<Podcast> getPodcastList() {
        return podcastList;
    }

    /**
     * Replaces the list without notifying the adapter; the caller must refresh the view. The last
     * played podcast's position follows it into the new list (-1 when it is not there).
     */
    public void setPodcastList(List<Podcast> podcastList) {
        this.podcastList = podcastList;
        this.lastpodcastPosition = podcastList.indexOf(lastpodcast);
    }

    public int getLastpodcastPosition() {
        return lastpodcastPosition;
    }

    /**
     * Setting this without rebinding only changes which row is refreshed when a different podcast
     * is next started.
     */
    public void setLastpodcastPosition(int lastpodcastPosition) {
        this.lastpodcastPosition = lastpodcastPosition;
    }

}
