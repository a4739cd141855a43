/*
 * Serializable pair of ints, title and oldPosition, both set by the constructor. They are also
 * public fields, so code can change them directly without going through the setters.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

public class CotationSave implements Serializable {

    public CotationSave(int title, int oldPosition) {
        this.title = title;
        this.oldPosition = oldPosition;
    }

    public int title;

    public int oldPosition;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public void setOldPosition(int oldPosition) {
        this.oldPosition = oldPosition;
    }
}
