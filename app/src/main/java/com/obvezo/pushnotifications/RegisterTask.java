/*
 * Registers the device in two stages: doInBackground gets a token from notifications.getGcm() off
 * the main thread, then onPostExecute sends it to the server through notifications.client. The
 * background result is a map holding either "token" or "errorMessage". A RegisterResultForwarder
 * carries the server's answer back, so the token is stored before the caller hears of success.
 */
package com.obvezo.pushnotifications;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

class RegisterTask extends AsyncTask {
  final PushNotifications notifications;
  final String senderId;
  final PushNotifications.RegisterHandler handler;
  final String registerUrl;
  
  RegisterTask(PushNotifications notifications, String senderId, PushNotifications.RegisterHandler handler, String registerUrl) {
    this.notifications = notifications;
    this.senderId = senderId;
    this.handler = handler;
    this.registerUrl = registerUrl;
  }

  protected HashMap<String, String> registerInBackground(Object[] args) {
    HashMap<String, String> result = new HashMap<String, String>();
    try {
      String token = notifications.getGcm().register(this.senderId);
      result.put("token", token);
    } catch (IOException e) {
      result.put("errorMessage", e.getLocalizedMessage());
    }
    return result;
  }

  protected void handleRegisterResult(HashMap<String, String> registerResult) {
    String token = registerResult.get("token");
    // A null token also arises when register returns null without throwing. In that case there is
    // no "errorMessage" entry, so the handler receives null.
    if (token == null) {
      String errorMsg = registerResult.get("errorMessage");
      if (handler != null) {
        handler.onRegisterFailed(errorMsg);
      }
      return;
    }
    
    notifications.client.register(registerUrl, token, notifications.getToken(), new RegisterResultForwarder(this, token));
  }

  @Override
  protected Object doInBackground(Object[] args) {
    return this.registerInBackground(args);
  }

  @Override
  protected void onPostExecute(Object result) {
    this.handleRegisterResult((HashMap<String, String>)result);
  }
}
