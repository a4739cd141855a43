/*
 * Reports the outcome of a user-category update request to a UserCategoryUpdateHandler. Any
 * success response calls onUpdated and its body is ignored; a failure calls onUpdateFailed with a
 * message from the server's error body.
 */
package com.obvezo.pushnotifications;

import com.obvezo.pushnotifications.objects.Error;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class UserCategoryUpdateResponseHandler extends AsyncHttpResponseHandler {
  final PushNotifications.ApiClient client;
  final PushNotifications.UserCategoryUpdateHandler handler;

  UserCategoryUpdateResponseHandler(PushNotifications.ApiClient client, PushNotifications.UserCategoryUpdateHandler handler) {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    try {
      // The body is decoded as UTF-8 and parsed as a JSON error. A null body, non-JSON text or a
      // throwing Error constructor all land in the catch, which uses the Throwable's message.
      String body = new String(responseBody, "UTF-8");
      JSONObject jsonObject = new JSONObject(body);
      Error errorObject = new Error(jsonObject);
      this.handler.onUpdateFailed(errorObject.getDetail());
    } catch(Exception e) {
      this.handler.onUpdateFailed(error.getLocalizedMessage());
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    this.handler.onUpdated();
  }
}
