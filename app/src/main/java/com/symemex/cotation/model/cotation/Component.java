package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * One block of a publication; type is "Text", "Tile" or "Video".
 */
public class Component implements Serializable {

    /**
     * No setters or constructor; these keep whatever deserialization filled in, or null.
     */
    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
