package com.symemex.cotation.activity.cotation;

import com.symemex.cotation.model.cotation.ContentChildItem;

/**
 * Reports the FAQ question tapped in the list.
 */
public interface OnFAQSelected {
    /**
     * Receives the tapped child question, not the FAQ item holding it.
     */
    void onFAQSelected(ContentChildItem question);
}
