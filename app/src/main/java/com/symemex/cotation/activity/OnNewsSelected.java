/*
 * Callbacks a news screen's host implements for date changes, hiding the date, selecting or
 * sharing news, and selecting or playing podcasts.
 */
package com.symemex.cotation.activity;

import com.symemex.cotation.model.News;
import com.symemex.cotation.model.cotation.Podcast;

public interface OnNewsSelected {
        void onDateChanged(String date);

        void onHidedate();

        void onNewsSelected(News news, boolean detail);

        void onPlayPodcast(News news);

        void onPlayPodcast(Podcast podcast);

        void onPodcastSelect(int pos);

        void onShare(News news);
    }
