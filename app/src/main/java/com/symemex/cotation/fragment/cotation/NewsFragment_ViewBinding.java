/*
 * Connects NewsFragment's annotated view fields to views in an inflated layout, and later clears
 * them. The constructor looks up each id in the source view and assigns the result to the matching
 * field on the target. unbind nulls the same fields so the fragment no longer holds the views, and
 * it may run only once.
 */
package com.symemex.cotation.fragment.cotation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing or its view has another
    // type. So the layout must contain all nine ids with these types.
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_connexion, "field 'errorLayout'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textTous = Utils.findRequiredViewAsType(source, R.id.text_tous, "field 'textTous'", TextView.class);
    target.textOr = Utils.findRequiredViewAsType(source, R.id.text_or, "field 'textOr'", TextView.class);
    target.textDevises = Utils.findRequiredViewAsType(source, R.id.text_devises, "field 'textDevises'", TextView.class);
    target.textEntreprises = Utils.findRequiredViewAsType(source, R.id.text_entreprises, "field 'textEntreprises'", TextView.class);
    target.noActu = Utils.findRequiredViewAsType(source, R.id.text_no_actu, "field 'noActu'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.buttonActu = Utils.findRequiredViewAsType(source, R.id.button_actu, "field 'buttonActu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above catches any repeated call.
    this.target = null;

    target.errorLayout = null;
    target.swipeRefreshLayout = null;
    target.textTous = null;
    target.textOr = null;
    target.textDevises = null;
    target.textEntreprises = null;
    target.noActu = null;
    target.layout = null;
    target.buttonActu = null;
  }
}
