/*
 * Answer wrapper of the podcasts call; getPodcasts returns the list as read, or null when the
 * field was never filled.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the podcasts call.
 */
public class PodcastRequest implements Serializable {

    private List<Podcast> podcasts;

    public List<Podcast> getPodcasts() {
        return podcasts;
    }
}
