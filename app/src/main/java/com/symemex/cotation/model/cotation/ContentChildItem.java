package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * One FAQ question (title) and its answer (content).
 */
public class ContentChildItem implements Serializable {

    /**
     * No setters; both fields stay null unless filled when deserialized.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
