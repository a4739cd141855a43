/*
 * Holds the app's custom permission name as a string constant.
 */
package com.symemex.cotation;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.symemex.cotation.permission.C2D_MESSAGE";
    }
}
