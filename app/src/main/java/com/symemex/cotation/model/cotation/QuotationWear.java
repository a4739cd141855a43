package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * Serializable copy of a quotation's value and trend for the watch.
 */
public class QuotationWear implements Serializable {

    private String value;
    private String trend;

    /**
     * Copies only value and trend; a null cotation throws here.
     */
    public QuotationWear(Cotation cotation) {

        this.value = cotation.getValue();
        this.trend = cotation.getTrend();
    }
}
