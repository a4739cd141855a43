package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id service (firebase-iid is not served here, and its token
 * service can't be reached): getInstanceId() completes with a token made once on this install and
 * kept in its SharedPreferences. The Task is the real play-services-tasks one, so listeners run on
 * the main thread.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<InstanceIdResult>();
        try {
            // Like the real library, it finds the application itself (no Context is passed).
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("standin.firebase.iid", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).commit();
            }
            // The task is completed before returning, unlike the library, which fetches the token
            // in the background.
            source.setResult(new InstanceIdResult(token));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
