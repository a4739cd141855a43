package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * Body of the alert create and update calls.
 */
public class AlertPost implements Serializable {
    /**
     * Null until setAlert runs; the class has no getter.
     */
    private Alert alert;

    public void setAlert(Alert alert) {
        this.alert = alert;
    }
}
