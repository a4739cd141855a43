package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * The contact form's message, posted to /contacts and echoed back.
 */
public class ContactRequest implements Serializable {

    private String name;
    private String email;
    private String message;

    /**
     * No getters exist, so this class never reads these three values back.
     */
    public ContactRequest(String name, String email, String message) {
        this.name = name;
        this.email = email;
        this.message = message;
    }
}
