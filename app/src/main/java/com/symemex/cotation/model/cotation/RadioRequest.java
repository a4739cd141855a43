/*
 * Holder of a single Song; it is the type the synchronous radio call returns.
 */
package com.symemex.cotation.model.cotation;

public class RadioRequest {
    Song song;

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
