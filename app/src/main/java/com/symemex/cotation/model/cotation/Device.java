/*
 * Serializable record of one device registration: its registration id, registration type and
 * application name. TYPE_OR and TYPE_ANDROID are plain string constants. Nothing here checks that
 * registration_type matches either of them, so any string is accepted.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

public class Device implements Serializable {

    public static final String TYPE_OR = "or";
    public static final String TYPE_ANDROID = "android";

    private String registration_id;
    private String registration_type;
    private String application;

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getRegistration_type() {
        return registration_type;
    }

    public void setRegistration_type(String registration_type) {
        this.registration_type = registration_type;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }
}
