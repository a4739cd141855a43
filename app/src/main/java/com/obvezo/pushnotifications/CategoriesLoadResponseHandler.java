/*
 * Turns the JSON result of a categories request into calls on a CategoriesLoadHandler: a parsed
 * Categories on success, onUnchanged for a 304, and an error message otherwise.
 */
package com.obvezo.pushnotifications;

import com.obvezo.pushnotifications.objects.Categories;
import com.obvezo.pushnotifications.objects.Error;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CategoriesLoadResponseHandler extends JsonHttpResponseHandler {
  final PushNotifications.ApiClient client;
  final PushNotifications.CategoriesLoadHandler handler;

  CategoriesLoadResponseHandler(PushNotifications.ApiClient client, PushNotifications.CategoriesLoadHandler handler) {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void onSuccess(int status, Header[] headers, JSONObject json) {
    try {
      // A JSONException from building Categories is reported through onLoadFailed rather than
      // escaping the callback.
      Categories categories = new Categories(json);
      this.handler.onLoaded(categories);
    } catch(JSONException e) {
      this.handler.onLoadFailed(e.getLocalizedMessage());
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
    try {
      // A 304 (Not Modified) goes to onUnchanged, not onLoadFailed. If building the Error from the
      // body or calling the handler throws, the catch reports the Throwable's localized message
      // instead.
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
