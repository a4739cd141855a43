/*
 * Answer wrapper: getMessages returns the list as read, or null when the field was never filled.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;
import java.util.List;

/**
 * The messages call's answer.
 */
public class MessageRequest implements Serializable {
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
