/*
 * Connects ProduitsFragment's three annotated fields to views in the inflated layout and clears
 * them again on unbind. Each lookup requires its id to exist with the stated view type. unbind
 * throws IllegalStateException once the bindings are already cleared.
 */
package com.symemex.cotation.fragment.cotation;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class ProduitsFragment_ViewBinding implements Unbinder {
  private ProduitsFragment target;

  public ProduitsFragment_ViewBinding(ProduitsFragment target, View source) {
    this.target = target;

    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_connexion, "field 'errorLayout'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProduitsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    target.progressBar2 = null;
    target.errorLayout = null;
    target.swipeRefreshLayout = null;
  }
}
