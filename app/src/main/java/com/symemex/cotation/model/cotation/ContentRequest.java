/*
 * Wrapper whose only field, contents, holds the Content answer that getContents returns.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

public class ContentRequest implements Serializable {

    private Content contents;

    public Content getContents() {
        return contents;
    }
}
