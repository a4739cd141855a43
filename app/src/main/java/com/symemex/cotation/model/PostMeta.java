/*
 * Serializable post metadata holding optional TV, gallery and podcast objects. Each object carries
 * a type string and its own source data.
 */
package com.symemex.cotation.model;

import java.io.Serializable;
import java.util.List;

public class PostMeta  implements Serializable {


    public TvObject tv_object ;
    public GalleryObject gallery_object ;
    public PodcastObject podcast_object ;

    /**
     * Non-static inner classes: each instance references its enclosing PostMeta, which is also
     * Serializable, so serializing one also serializes the other.
     */
    public class GalleryObject implements  Serializable{
         public String type ;
         public List<String> images ;
    }
    public class PodcastObject implements  Serializable{
        public String type ;
        public String src ;
    }
    public class TvObject implements  Serializable{
        public String type ;
        public String embed ;
        public String src ;
    }

}
