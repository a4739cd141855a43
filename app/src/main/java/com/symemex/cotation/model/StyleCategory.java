/*
 * Serializable category style: an id, a slug and a MetaData object that holds a cat_color string.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class StyleCategory implements Serializable {

    public int id;
    public String slug ;
    public MetaData meta;

    public class MetaData implements Serializable {
        public String cat_color;

    }


}
