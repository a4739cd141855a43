/*
 * Serializable pair of lists, grouping ProduitWear snapshots with AlertWear entries. Both lists
 * are null until set and are stored by reference.
 */
package com.symemex.cotation.model.cotation;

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
