/*
 * Plain holder of three Produit lists, read and written through accessors. Unlike the other model
 * classes here, it does not implement Serializable, so Java serialization cannot write it.
 */
package com.symemex.cotation.model.cotation;

import java.util.List;

/**
 * The product catalogue split into ounces, coins and bullions.
 */
public class Products {
    /**
     * All three lists are null until set, and they are stored by reference.
     */
    private List<Produit> ounces;
    private List<Produit> coins;
    private List<Produit> bullions;

    public List<Produit> getOunces() {
        return ounces;
    }

    public void setOunces(List<Produit> ounces) {
        this.ounces = ounces;
    }

    public List<Produit> getCoins() {
        return coins;
    }

    public void setCoins(List<Produit> coins) {
        this.coins = coins;
    }

    public List<Produit> getBullions() {
        return bullions;
    }

    public void setBullions(List<Produit> bullions) {
        this.bullions = bullions;
    }
}
