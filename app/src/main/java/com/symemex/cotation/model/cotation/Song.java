/*
 * What the radio reports as playing now: title, artist and a cover reference, all read-only
 * strings filled from the answer.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * What the radio stream is playing now.
 */
public class Song implements Serializable {

    private String title;
    private String artist;
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }
}
