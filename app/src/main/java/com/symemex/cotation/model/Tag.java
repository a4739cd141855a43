/*
 * Serializable tag made of an int id and a name.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class Tag  implements Serializable {

    public int id;
    public String name;


}
