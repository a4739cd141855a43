/*
 * Binds news posts to card_news cards in a RecyclerView and forwards taps to an OnNewsSelected
 * callback. A card tap opens the post and the share button shares it. The play button opens a
 * video or plays a podcast, depending on the post's top-level category. Each bind derives the
 * category label and colour, the tag line, and either a gallery paged by ImagePagerAdapter or a
 * single featured image. animateTo reconciles the held list with a new one through removeItem,
 * addItem and moveItem, which change the list and notify the RecyclerView one step at a time so
 * each change animates.
 */
package com.symemex.cotation.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.OnNewsSelected;
import com.symemex.cotation.model.Category;
import com.symemex.cotation.model.News;
import com.symemex.cotation.model.Tag;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private Context context;
    private ArrayList<News> news;
    private OnNewsSelected mCallback;
    /**
     * Highest position animated so far; setAnimation only animates positions beyond it.
     */
    private int lastPosition = -1;

    public NewsAdapter(ArrayList<News> news, Context context, OnNewsSelected mCallback) {
        this.news = news;
        this.context = context;
        this.mCallback = mCallback;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        News currentNews = news.get(position);
        holder.title.setText(Html.fromHtml(currentNews.title));
        holder.resume.setText(Html.fromHtml(currentNews.excerpt));
        if (currentNews.terms != null && currentNews.terms.category != null && !currentNews.terms.category.isEmpty()) {
            // The list is non-empty here, so findParentCategory returns one of its categories.
            Category parentCategory = findParentCategory(currentNews.terms.category);
            holder.category.setText(Html.fromHtml(parentCategory.name));
            // The hex colour from getCategoryColor tints both the category text and the bar.
            int color = Color.parseColor(getCategoryColor(parentCategory.slug));
            holder.category.setTextColor(color);
            holder.barCategory.setBackgroundColor(color);
            // Only the podcast and tv slugs show the play button, and the listener below is set
            // only for them; other posts hide the button.
            if (parentCategory.slug.equals("podcast") || parentCategory.slug.equals("tv"))
                holder.playerButton.setVisibility(View.VISIBLE);
            else
                holder.playerButton.setVisibility(View.GONE);
            if (parentCategory.slug.equals("podcast") || parentCategory.slug.equals("tv")) {
                holder.playerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time, so the click uses the current
                        // row even after items were removed or moved without a rebind.
                        News currentNews = news.get(holder.getAdapterPosition());
                        Category parentCategory = findParentCategory(currentNews.terms.category);
                        // A tv post opens the post with the second argument true; a podcast goes
                        // to onPlayPodcast and the button's selected state is flipped.
                        if (parentCategory.slug.equals("tv"))
                            mCallback.onNewsSelected(currentNews, true);
                        else {
                            mCallback.onPlayPodcast(currentNews);
                            v.setSelected(!v.isSelected());
                        }
                    }
                });
            }
        } else {
            // A post without categories shows no category, colour or play button of an earlier bind.
            holder.category.setText("");
            holder.barCategory.setBackgroundColor(Color.TRANSPARENT);
            holder.playerButton.setVisibility(View.GONE);
        }
        if (currentNews.terms != null && currentNews.terms.post_tag != null && !currentNews.terms.post_tag.isEmpty()) {
            StringBuilder tags = new StringBuilder();
            int i = 0;
            // Joins tag names with " - " between them but not after the last; for tags a, b, c the
            // counter reaches 3 only on c, giving "a - b - c".
            for (Tag tag :
                    currentNews.terms.post_tag) {
                tags.append(tag.name);
                i += 1;
                if (i < currentNews.terms.post_tag.size())
                    tags.append(" - ");
            }
            holder.tags.setText(tags.toString());
            holder.tagsImage.setVisibility(View.VISIBLE);
            holder.tags.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE keeps the space the tag row takes in the layout.
            holder.tagsImage.setVisibility(View.INVISIBLE);
            holder.tags.setVisibility(View.INVISIBLE);
        }
        // Listeners are reattached on each bind and look the post up by the holder's current
        // adapter position, not the position it was bound at.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onNewsSelected(news.get(holder.getAdapterPosition()), false);
            }

        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(news.get(holder.getAdapterPosition()));
            }

        });
        // A gallery replaces the single image: the pager and its circle indicator are shown and
        // newsImage is hidden, and each bind builds a fresh ImagePagerAdapter for the post's media
        // ids.
        if (currentNews.post_meta != null && currentNews.post_meta.gallery_object != null && currentNews.post_meta.gallery_object.images != null) {
            ImagePagerAdapter myPagerAdapter = new ImagePagerAdapter(context, currentNews.post_meta.gallery_object.images);
            holder.viewPager.setAdapter(myPagerAdapter);
            holder.viewPager.setVisibility(View.VISIBLE);
            holder.titlePageIndicator.setViewPager(holder.viewPager);
            holder.titlePageIndicator.setVisibility(View.VISIBLE);
            holder.newsImage.setVisibility(View.GONE);
        } else {
            holder.viewPager.setVisibility(View.GONE);
            holder.titlePageIndicator.setVisibility(View.GONE);
            holder.newsImage.setVisibility(View.VISIBLE);

            // Prefers the dansei_post_thumbnail size, then medium; with neither, the placeholder
            // (a null path cancels a pending load of an earlier bind).
            if (currentNews.featured_image != null && currentNews.featured_image.attachment_meta != null && currentNews.featured_image.attachment_meta.sizes != null && currentNews.featured_image.attachment_meta.sizes.dansei_post_thumbnail != null) {
                String newsImageUrl = currentNews.featured_image.attachment_meta.sizes.dansei_post_thumbnail.url.replace("\\", "");
                Picasso.with(context).load(newsImageUrl).placeholder(R.drawable.place_holder_cotation).into(holder.newsImage);

            } else if (currentNews.featured_image != null && currentNews.featured_image.attachment_meta != null && currentNews.featured_image.attachment_meta.sizes != null && currentNews.featured_image.attachment_meta.sizes.medium != null) {
                String newsImageUrl = currentNews.featured_image.attachment_meta.sizes.medium.url.replace("\\", "");
                Picasso.with(context).load(newsImageUrl).placeholder(R.drawable.place_holder_cotation).into(holder.newsImage);
            } else
                Picasso.with(context).load((String) null).placeholder(R.drawable.place_holder_cotation).into(holder.newsImage);
        }

        setAnimation(holder.cardView, position);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_news, viewGroup, false);
        return new NewsViewHolder(v);
    }

    /**
     * Reads the colour stored under the category slug in the LEMOBILISTE preferences, defaulting
     * to #23c4fa when none is stored.
     */
    public String getCategoryColor(String category) {
        SharedPreferences prefs = context.getSharedPreferences("LEMOBILISTE", Context.MODE_PRIVATE);
        return prefs.getString(category, "#23c4fa");
    }

    /**
     * Returns the first category whose parent is null, otherwise the first in the list; for
     * [child, top, other] it returns top. The list must be non-empty, as get(0) throws on an empty
     * one.
     */
    public Category findParentCategory(List<Category> categories) {
        for (Category c : categories) {
            if (c.parent == null)
                return c;
        }
        return categories.get(0);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected TextView resume;
        protected TextView category;
        protected ImageView newsImage;
        protected ImageView videoIcone;
        protected CardView cardView;
        protected TextView barCategory;
        protected ViewPager viewPager;
        protected CirclePageIndicator titlePageIndicator;
        protected ImageView playerButton;
        protected ImageView shareButton;
        protected TextView tags;
        protected ImageView tagsImage;

        public NewsViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.news_title);
            resume = (TextView) v.findViewById(R.id.news_resume);
            category = (TextView) v.findViewById(R.id.news_category);
            barCategory = (TextView) v.findViewById(R.id.bar_category);
            tags = (TextView) v.findViewById(R.id.news_tags);
            tagsImage = (ImageView)  v.findViewById(R.id.image_tag);
            shareButton = (ImageView) v.findViewById(R.id.share_button);
            newsImage = (ImageView) v.findViewById(R.id.image);
            playerButton = (ImageView) v.findViewById(R.id.btn_play_card_view);
            videoIcone = (ImageView) v.findViewById(R.id.ic_video_status);
            cardView = (CardView) v.findViewById(R.id.cardView);
            viewPager = (ViewPager) v.findViewById(R.id.pager);
            titlePageIndicator = (CirclePageIndicator) v.findViewById(R.id.pager_indicator);

        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition && position != 0) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    private  void applyAndAnimateRemovals(List<News> newModels) {
        // Walks from the end so removing index i leaves the indices still to visit unchanged;
        // items are matched with contains, that is with News.equals.
        for (int i = news.size() - 1; i >= 0; i--) {
            final News model = news.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private  void applyAndAnimateAdditions(List<News> newModels) {
        // Inserts each item missing from the held list at its index in newModels, so after this
        // pass the held list has the same members, possibly in another order.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final News model = newModels.get(i);
            if (!news.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<News> newModels) {
        // Walks target positions from the end, moving each item found elsewhere to its target;
        // notifyItemMoved gets both positions so the row slides.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final News model = newModels.get(toPosition);
            final int fromPosition = news.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * The order matters: removals, then additions, then moves. Example: held [A, B, C], new [C, A,
     * D]. The removal pass drops B, giving [A, C]. The addition pass puts D at 2, giving [A, C,
     * D]. In the move pass, index 1 moves A from 0, giving [C, A, D].
     */
    public void animateTo(List<News> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    /**
     * Each change updates the list before notifying, so the RecyclerView sees positions that match
     * the new list.
     */
    public News removeItem(int position) {
        final News model = news.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, News model) {
        news.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final News model = news.remove(fromPosition);
        news.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Replaces the backing list with no notify call, so the caller has to notify the adapter for
     * the new list to show.
     */
    public void setNews(ArrayList<News> news) {
        this.news = news;
    }
}
