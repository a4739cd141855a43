/*
 * Serializable featured image: an id and its Attachement metadata.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class FeaturedImage implements Serializable {

    public int id ;
    public Attachement attachment_meta ;

}
