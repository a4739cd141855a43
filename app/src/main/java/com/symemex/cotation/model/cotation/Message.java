/*
 * A server message's title and content with its display window, from and to. The window is kept as
 * raw date strings for the caller to parse; title and content can be overwritten, but the window
 * can only be read.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * A server message shown between from and to (yyyy-MM-dd'T'HH:mm:ss.SSSZ).
 */
public class Message implements Serializable {
    private String title;
    private String content;
    private String from;
    private String to;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
