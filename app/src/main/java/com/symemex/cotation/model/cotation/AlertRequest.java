/*
 * Serializable wrapper around a list of AlertGet objects; it is the response type of every alert
 * call in CotationOrService.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

public class AlertRequest implements Serializable {
    private List<AlertGet> alerts;

    public List<AlertGet> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<AlertGet> alerts) {
        this.alerts = alerts;
    }
}
