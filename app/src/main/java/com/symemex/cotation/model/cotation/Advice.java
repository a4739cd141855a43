/*
 * Serializable holder of three ContentItem lists grouped as buy, sell and keep advice, read and
 * written through plain accessors with no copying or null checks.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

public class Advice implements Serializable  {
    /**
     * Each of the three lists stays null until its setter is called.
     */
    private List<ContentItem> buy;
    private List<ContentItem> sell;
    private List<ContentItem> keep;

    public List<ContentItem> getBuy() {
        return buy;
    }

    public void setBuy(List<ContentItem> buy) {
        this.buy = buy;
    }

    public List<ContentItem> getSell() {
        return sell;
    }

    public void setSell(List<ContentItem> sell) {
        this.sell = sell;
    }

    public List<ContentItem> getKeep() {
        return keep;
    }

    public void setKeep(List<ContentItem> keep) {
        this.keep = keep;
    }
}
