/*
 * Serializable attachment data: a data format string and a set of named image sizes.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class Attachement implements Serializable {
    public String dataformat;
    public Sizes sizes;

    /**
     * Each size is a Files object holding only a url. The inner classes are non-static, so each
     * one keeps a reference to its enclosing object.
     */
    public class Sizes implements Serializable{
        public Files dansei_post_thumbnail;
        public Files dansei_post_thumbnail_full;
        public Files large;
        public Files medium;
        public Files thumbnail;
        public class Files implements Serializable{
            public String url;
        }

    }
}
