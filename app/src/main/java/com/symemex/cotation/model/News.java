/*
 * Serializable news item. Text fields hold the date, link, title, excerpt, content and format,
 * next to an int ID and nested Meta, Terms, PostMeta and FeaturedImage objects.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class News implements Serializable {

    /**
     * The three type strings are declared here; this class never reads them.
     */
    public static final String POST = "post";
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";

    public String date;
    public String link;
    public String title;
    public String excerpt;
    public String content;
    public String format;
    public int ID ;
    public Meta meta;
    public Terms terms;
    public PostMeta post_meta;
    public FeaturedImage featured_image ;

}
