package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

/**
 * One item of the contents (advice, faq, about); FAQ items hold their questions in children.
 */
public class ContentItem implements Serializable {

    private String type;
    private String title;
    private String content;
    private List<ContentChildItem> children;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the list itself, not a copy, and it may be null, so callers check before iterating.
     */
    public List<ContentChildItem> getChildren() {
        return children;
    }
}
