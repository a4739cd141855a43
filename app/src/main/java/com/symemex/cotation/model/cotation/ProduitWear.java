/*
 * Serializable snapshot of a Produit, built by reading the product's id, title, gross weight,
 * weight and quotation. The quotation is wrapped in a new QuotationWear rather than stored as is.
 * Later setters change only this snapshot's own fields.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

public class ProduitWear implements Serializable {

    private Integer id;
    private String title;
    private String gross_weight;
    private String weight;
    private QuotationWear quotation;

    /**
     * The argument must be non-null because a getter is called on it straight away. Its quotation
     * goes directly to the QuotationWear constructor.
     */
    public ProduitWear(Produit produit) {

        this.id = produit.getId();
        this.title = produit.getTitle();
        this.gross_weight = produit.getGross_weight();
        this.weight = produit.getWeight();
        this.quotation = new QuotationWear(produit.getQuotation());
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getGross_weight() {

        return gross_weight;
    }

    public void setGross_weight(String gross_weight) {

        this.gross_weight = gross_weight;
    }

    public String getWeight() {

        return weight;
    }

    public void setWeight(String weight) {

        this.weight = weight;
    }

    public QuotationWear getQuotation() {

        return quotation;
    }

    public void setQuotation(QuotationWear quotation) {

        this.quotation = quotation;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
