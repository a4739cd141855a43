package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * Serializable copy of an alert for the watch (title, value, valMin, valMax, type as strings).
 */
public class AlertWear implements Serializable {

    /**
     * No constructor or setters are declared, so every field stays null here.
     */
    private String title;
    private String value;
    private String valMin;
    private String valMax;
    private String type;
}
