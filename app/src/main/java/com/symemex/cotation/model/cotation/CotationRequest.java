/*
 * Serializable wrapper for a list of Cotation objects; it is the response type of the quotations
 * and quotationProduct calls in CotationOrService.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

public class CotationRequest implements Serializable {
    private List<Cotation> quotations;

    public List<Cotation> getQuotations() {
        return quotations;
    }

    public void setQuotations(List<Cotation> quotations) {
        this.quotations = quotations;
    }
}
