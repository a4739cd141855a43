/*
 * Serializable media item: id, title, source and Attachement metadata.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class Media implements Serializable {

    public int id ;
    public String title;
    public String source;
    public Attachement attachment_meta ;

}
