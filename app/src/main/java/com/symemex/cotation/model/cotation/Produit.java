/*
 * One catalogue product: its id and title, the weight, diameter, striking and fineness text, a
 * share link, its issues and its latest quotation as a Cotation. Id, title, weight and
 * gross_weight have setters; everything else is only read. The weights stay text, so a caller must
 * convert them before doing any arithmetic.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

/**
 * One product of the catalogue with its issues and latest quotation; weights are free text in French comma form.
 */
public class Produit implements Serializable {
    private Integer id;
    private String title;
    private String weight;
    private String gross_weight;
    private String fine_weight;
    private String diameter;
    private String striking;
    private String fineness;
    private String share_url;
    private List<Issue> issues;
    /**
     * The latest quotation nests a full Cotation, whose own produit field can point back to a
     * Produit.
     */
    private Cotation quotation;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGross_weight() {
        return gross_weight;
    }

    public void setGross_weight(String gross_weight) {
        this.gross_weight = gross_weight;
    }

    public String getFine_weight() {
        return fine_weight;
    }

    public String getDiameter() {
        return diameter;
    }

    public String getStriking() {
        return striking;
    }

    public String getFineness() {
        return fineness;
    }

    /**
     * The getter is named getShareUrl even though the field is share_url.
     */
    public String getShareUrl() {
        return share_url;
    }

    public List<Issue> getIssues() {
        return issues;
    }

    public Cotation getQuotation() {
        return quotation;
    }
}
