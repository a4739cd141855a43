/*
 * Serializable grouping of a post's categories and tags, each kept as a list.
 */
package com.symemex.cotation.model;

import java.io.Serializable;
import java.util.List;

public class Terms implements Serializable {

    public List<Category> category;
    public List<Tag> post_tag;

}
