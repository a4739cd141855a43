/*
 * Turns the JSON result of a post request into calls on a PostLoadHandler: a parsed Post on
 * success, onUnchanged for a 304, and an error message otherwise.
 */
package com.obvezo.pushnotifications;

import com.obvezo.pushnotifications.objects.Error;
import com.obvezo.pushnotifications.objects.Post;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PostLoadResponseHandler extends JsonHttpResponseHandler {
  final PushNotifications.ApiClient client;
  final PushNotifications.PostLoadHandler handler;

  PostLoadResponseHandler(PushNotifications.ApiClient client, PushNotifications.PostLoadHandler handler) {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void onSuccess(int status, Header[] headers, JSONObject json) {
    try {
      // A JSONException from building the Post is reported through onLoadFailed rather than
      // escaping the callback.
      Post post = new Post(json);
      this.handler.onLoaded(post);
    } catch(JSONException e) {
      this.handler.onLoadFailed(e.getLocalizedMessage());
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
    try {
      // A 304 (Not Modified) is routed to onUnchanged. If building the Error from the body or
      // calling the handler throws, the catch reports the Throwable's localized message.
      if (statusCode == 304) {
        this.handler.onUnchanged();
      } else {
        Error error = new Error(json);
        this.handler.onLoadFailed(error.getDetail());
      }
    } catch(Exception ex) {
      this.handler.onLoadFailed(e.getLocalizedMessage());
    }
  }
}
