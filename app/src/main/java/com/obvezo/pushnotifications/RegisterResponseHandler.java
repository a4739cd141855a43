/*
 * Reports the server's answer to a registration request to a RegisterHandler, which RegisterTask
 * supplies as a RegisterResultForwarder. Any success calls onRegistered; a failure calls
 * onRegisterFailed with the error body's detail.
 */
package com.obvezo.pushnotifications;

import com.obvezo.pushnotifications.objects.Error;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisterResponseHandler extends AsyncHttpResponseHandler {
  final PushNotifications.ApiClient client;
  final PushNotifications.RegisterHandler handler;

  RegisterResponseHandler(PushNotifications.ApiClient client, PushNotifications.RegisterHandler handler) {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    try {
      // Decoding, JSON parsing or building the Error can throw, for example on a null or non-JSON
      // body; the catch then reports the Throwable's localized message.
      String body = new String(responseBody, "UTF-8");
      JSONObject jsonObject = new JSONObject(body);
      Error errorObject = new Error(jsonObject);
      this.handler.onRegisterFailed(errorObject.getDetail());
    } catch(Exception e) {
      this.handler.onRegisterFailed(error.getLocalizedMessage());
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    this.handler.onRegistered();
  }
}
