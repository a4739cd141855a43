/*
 * Serializable container that bundles the product list and the alert list so they travel as one
 * object. The lists are stored and returned as given, and each stays null until its setter is
 * called.
 */
package cotation.symemex.com.wear.model;

import java.io.Serializable;
import java.util.List;

public class WearInfo implements Serializable {
    private List<ProduitWear> produitWearList;
    private List<AlertWear> alertWearList;

    public List<ProduitWear> getProduitWearList() {
        return produitWearList;
    }

    public void setProduitWearList(List<ProduitWear> produitWearList) {
        this.produitWearList = produitWearList;
    }

    public List<AlertWear> getAlertWearList() {
        return alertWearList;
    }

    public void setAlertWearList(List<AlertWear> alertWearList) {
        this.alertWearList = alertWearList;
    }
}
