package com.obvezo.pushnotifications.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The categories (tags) loaded from the push server, kept as the server's JSON.
 */
public class Categories {
  private final JSONObject json;

  /**
   * A null is rejected up front. The given reference is kept, so later edits to that JSONObject
   * show through.
   */
  public Categories(JSONObject json) throws JSONException {
    if (json == null) {
      throw new JSONException("no Categories");
    }
    this.json = json;
  }

  @Override
  public String toString() {
    return json.toString();
  }
}
