/*
 * Holds string keys under the names token, registration complete and token sent to server.
 */
package com.symemex.cotation.gcm;

public class QuickstartPreferences {

    public static final String TOKEN_FCM = "tokenFcm";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
