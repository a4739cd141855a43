/*
 * Reports the outcome of a link request to a LinkHandler. The linked id and parameters are
 * captured at construction, so onLinked can hand them back unchanged after the server accepts the
 * request.
 */
package com.obvezo.pushnotifications;

import com.obvezo.pushnotifications.objects.Error;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

class LinkResponseHandler extends AsyncHttpResponseHandler {
  final PushNotifications.ApiClient client;
  final PushNotifications.LinkHandler handler;
  /**
   * Held only to be echoed to the handler on success; the response body does not supply them.
   */
  final String linkedId;
  final Map linkParams;

  LinkResponseHandler(PushNotifications.ApiClient client, PushNotifications.LinkHandler handler, String linkedId, Map params) {
    this.client = client;
    this.handler = handler;
    this.linkedId = linkedId;
    this.linkParams = params;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    try {
      // Any failure while decoding, parsing or wrapping the error body falls back to the
      // Throwable's localized message.
      String body = new String(responseBody, "UTF-8");
      JSONObject jsonObject = new JSONObject(body);
      Error errorObject = new Error(jsonObject);
      this.handler.onLinkFailed(errorObject.getDetail());
    } catch(Exception e) {
      this.handler.onLinkFailed(error.getLocalizedMessage());
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    this.handler.onLinked(this.linkedId, this.linkParams);
  }
}
