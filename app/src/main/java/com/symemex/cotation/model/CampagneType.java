/*
 * Serializable campaign entry: a link plus an image object that carries a url.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class CampagneType implements Serializable {

    public ImageAds campagne_xxhdpi_image;
    public String link;
    public class ImageAds implements Serializable{
        public String url;

    }

}
