/*
 * Serializable link made of two strings: a URL and a display name.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class UseLink  implements Serializable {

    public String link_url ;
    public String link_name ;
}
