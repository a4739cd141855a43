/*
 * Answer wrapper of the publications call; getPublications returns the list as read.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

public class PublicationRequest implements Serializable {

    private List<Publication> publications;

    public List<Publication> getPublications() {
        return publications;
    }
}
