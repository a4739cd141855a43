/*
 * Serializable advertising entry with a title, a link, an int ID and a Meta object. It declares
 * the same three type strings as News.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class NewsAds implements Serializable {
    public static final String POST = "post";
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    public String title;
    public String link;
    public int ID ;
    public Meta meta;

}
