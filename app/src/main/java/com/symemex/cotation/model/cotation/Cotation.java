/*
 * Holds one quotation as strings (value, trend, date) plus the product id, and also serves as a
 * list-row model: the header, details, expand and favori flags and the title decide how a row is
 * shown, while produit and currentDate attach the full product and a Date. Every field has a plain
 * getter and setter, and none is computed from another.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.Date;

/**
 * One quotation of a product (product id, value and trend as strings, date yyyy-MM-dd); the list rows also use it as header and detail rows.
 */
public class Cotation implements Serializable {
    private Integer product;
    private String value;
    private String trend;
    private String date;
    private String title;
    private Produit produit;
    /**
     * All four row flags default to false, so a quotation read from the answer has every flag off
     * until a setter turns one on.
     */
    private boolean header;
    private boolean details;
    private boolean expand;
    private boolean favori;
    private Date currentDate;

    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Produit getProduit() {
        return produit;
    }

    public void setProduit(Produit produit) {
        this.produit = produit;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isDetails() {
        return details;
    }

    public void setDetails(boolean details) {
        this.details = details;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * The setter for expand is named setIsExpand while its getter is isExpand, so search for that
     * name when looking for callers.
     */
    public void setIsExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isFavori() {
        return favori;
    }

    public void setFavori(boolean favori) {
        this.favori = favori;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }
}
