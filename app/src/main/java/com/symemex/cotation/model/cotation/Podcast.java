/*
 * One podcast as read from the list answer: its id and its title, theme, publication date,
 * category, illustration and mp3 strings, all read-only. Only play can change, through setPlay, so
 * the list can flag the row that is playing now.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * One podcast of the podcasts list; play marks the row that is playing.
 */
public class Podcast implements Serializable {

    private int id;
    private String title;
    private String theme;
    private String published_at;
    private String category;
    private String illustration;
    private String mp3;
    /**
     * Defaults to false, so each podcast starts out as not playing.
     */
    private boolean play;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTheme() {
        return theme;
    }

    public String getPublished_at() {
        return published_at;
    }

    public String getCategory() {
        return category;
    }

    public String getIllustration() {
        return illustration;
    }

    public String getMp3() {
        return mp3;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
