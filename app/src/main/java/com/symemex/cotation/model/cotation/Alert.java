/*
 * Carries one price alert's settings for the server: who registered it (registration_id,
 * registration_type, locale), how often it fires (periodicity), its price bounds and its product.
 * The identity fields and product id are only set here and never read back; periodicity and the
 * two bounds have getters as well.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * The alert sent to the server: periodicity is "*", a weekday key of day_array_api, or a day of the month.
 */
public class Alert implements Serializable {
    private String registration_id;
    private String registration_type;
    private String locale;
    private String periodicity;
    /**
     * Boxed Float, so a bound that was never set stays null rather than 0.
     */
    private Float min;
    private Float max;
    private Integer product_id;

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setRegistration_type(String registration_type) {
        this.registration_type = registration_type;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPeriodicity() {
        return periodicity;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public Float getMin() {
        return min;
    }

    public void setMin(Float min) {
        this.min = min;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }
}
