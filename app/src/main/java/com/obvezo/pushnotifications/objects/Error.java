package com.obvezo.pushnotifications.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error body of the push server: {"detail":"..."}.
 */
public class Error {
  private final String detail;

  public Error(JSONObject json) throws JSONException {
    // getString throws when "detail" is missing, so such a body cannot build an Error.
    this.detail = json.getString("detail");
  }

  public String getDetail() {
    return detail;
  }
}
