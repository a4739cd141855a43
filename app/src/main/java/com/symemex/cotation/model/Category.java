/*
 * Serializable category with id, name and slug. The parent field nests another Category.
 */
package com.symemex.cotation.model;

import java.io.Serializable;

public class Category  implements Serializable {

    public int id;
    public String name;
    public String slug ;
    public Category parent ;


}
