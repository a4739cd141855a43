/*
 * Serializable container for content: one Advice object holding buy, sell and keep lists, plus FAQ
 * and about lists of ContentItem. Each field stays null until its setter is called.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {
    private Advice advice;
    private List<ContentItem> faq;
    private List<ContentItem> about;

    public Advice getAdvice() {
        return advice;
    }

    public void setAdvice(Advice advice) {
        this.advice = advice;
    }

    public List<ContentItem> getFaq() {
        return faq;
    }

    public void setFaq(List<ContentItem> faq) {
        this.faq = faq;
    }

    public List<ContentItem> getAbout() {
        return about;
    }

    public void setAbout(List<ContentItem> about) {
        this.about = about;
    }
}
