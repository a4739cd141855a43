/*
 * Reports the server's answer to an unregister request to an UnregisterHandler. Any success
 * response calls onUnregistered and its body is ignored; a failure calls onUnregisterFailed with
 * the detail from the error body.
 */
package com.obvezo.pushnotifications;

import com.obvezo.pushnotifications.objects.Error;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class UnregisterResponseHandler extends AsyncHttpResponseHandler {
  final PushNotifications.ApiClient client;
  final PushNotifications.UnregisterHandler handler;

  UnregisterResponseHandler(PushNotifications.ApiClient client, PushNotifications.UnregisterHandler handler) {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    try {
      // A null or non-JSON body, or an Error constructor that throws, sends control to the catch,
      // which reports the Throwable's localized message.
      String body = new String(responseBody, "UTF-8");
      JSONObject jsonObject = new JSONObject(body);
      Error errorObject = new Error(jsonObject);
      this.handler.onUnregisterFailed(errorObject.getDetail());
    } catch(Exception e) {
      this.handler.onUnregisterFailed(error.getLocalizedMessage());
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    this.handler.onUnregistered();
  }
}
