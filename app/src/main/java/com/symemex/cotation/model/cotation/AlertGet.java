/*
 * Serializable description of one price alert: optional minimum and maximum bounds, the device
 * registration it belongs to, a locale, a periodicity and a swipe flag, plus the product it
 * concerns. The constructor fills in only the embedded product's id and title. Every other field
 * starts null or false until its setter runs.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

public class AlertGet implements Serializable {

    /**
     * Locale code constant; nothing in this class assigns it to the locale field, so callers set
     * the locale themselves.
     */
    public static final String LOCAL_FR = "fr";

    private Integer id;
    private String registration_id;
    private String registration_type;
    /**
     * Boxed Float bounds let either limit be left null, which is distinct from a bound of zero.
     */
    private Float min;
    private Float max;
    private String locale;
    /**
     * Created eagerly so the constructor can write into it; setProduct replaces this instance
     * entirely.
     */
    private Produit product = new Produit();
    private String periodicity;
    private boolean swipe;

    /**
     * Sets only the product's title and id; the alert's own id remains null until setId is called.
     */
    public AlertGet(int product_id, String title) {
        this.product.setTitle(title);
        this.product.setId(product_id);
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getRegistration_type() {
        return registration_type;
    }

    public void setRegistration_type(String registration_type) {
        this.registration_type = registration_type;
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

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Produit getProduct() {
        return product;
    }

    public void setProduct(Produit product) {
        this.product = product;
    }

    public String getPeriodicity() {
        return periodicity;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public boolean isSwipe() {
        return swipe;
    }

    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
