package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * The products call's answer: its date (yyyyMMdd) and the catalogue.
 */
public class ProductsRequest implements Serializable {
    /**
     * yyyyMMdd has no separators, unlike Cotation's yyyy-MM-dd, so each needs its own pattern.
     */
    private String date;
    private Products products;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Products getProducts() {
        return products;
    }

    public void setProducts(Products products) {
        this.products = products;
    }
}
