/*
 * A news publication as read from the list answer: its id, title, introduction, publication date,
 * category and illustration, plus the list of components that the detail screen walks through in
 * order. All fields are read-only, and published_at stays a string for the caller to parse.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

/**
 * One publication of the news list, with the components its detail screen shows.
 */
public class Publication implements Serializable {

    private Integer id;
    private String title;
    private String introduction;
    private String published_at;
    private String category;
    private String illustration;
    private List<Component> components;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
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

    public List<Component> getComponents() {
        return components;
    }
}
