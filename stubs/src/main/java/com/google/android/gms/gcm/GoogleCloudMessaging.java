package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging's client (play-services-gcm is not served here, and its
 * messaging service can't be reached): register() hands out a registration token made on this
 * install and kept in its SharedPreferences (the same one again for the same sender ids);
 * getMessageType() reads the type a received message carries.
 */
public class GoogleCloudMessaging {

    /** Types of a received message ("message_type" extra; none means a plain message). */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final SharedPreferences prefs;

    private GoogleCloudMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("standin.gcm", Context.MODE_PRIVATE);
    }

    /** A client on this install's store (not cached, so no application outlives its own). */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The registration token of this install for these sender ids; blocking, like the service call. */
    public String register(String... senderIds) throws IOException {
        // There is no main-thread check, unlike the library, which fails there with MAIN_THREAD.
        if (senderIds == null || senderIds.length == 0 || Arrays.asList(senderIds).contains(null) || Arrays.asList(senderIds).contains("")) {
            throw new IOException("MISSING_SENDER");
        }
        String key = "token:" + String.join(",", senderIds);
        synchronized (GoogleCloudMessaging.class) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
