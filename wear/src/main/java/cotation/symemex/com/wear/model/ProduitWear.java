/*
 * Serializable bean for one product: its title, gross and net weights as strings, its current
 * quotation and an id. The accessors only get and set, with no validation. CotationDetailAdapter
 * shows the gross weight when it is non-null and otherwise the plain weight, and it reads the
 * price and trend from the quotation.
 */
package cotation.symemex.com.wear.model;

import java.io.Serializable;

public class ProduitWear implements Serializable {
    private String title;
    /**
     * Null means no gross weight, in which case displays fall back to weight.
     */
    private String gross_weight;
    private String weight;
    /**
     * Holds the price value and trend string that the product card displays.
     */
    private QuotationWear quotation;
    private Integer id;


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
