package com.obvezo.pushnotifications.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user categories loaded from the push server, kept as the server's JSON.
 */
public class UserCategories {
  private final JSONObject json;

  /**
   * A null is rejected up front, so toString never meets a null. The given reference is kept, so
   * later edits show through.
   */
  public UserCategories(JSONObject json) throws JSONException {
    if (json == null) {
      throw new JSONException("no UserCategories");
    }
    this.json = json;
  }

  @Override
  public String toString() {
    return json.toString();
  }
}
