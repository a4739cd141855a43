/*
 * Fills CoursFragment's list, no-connection panel and refresh layout fields from a root view by
 * id. It throws when a view is missing or has the wrong type, and unbind nulls those fields again.
 */
package com.symemex.cotation.fragment.cotation;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class CoursFragment_ViewBinding implements Unbinder {
  private CoursFragment target;

  public CoursFragment_ViewBinding(CoursFragment target, View source) {
    this.target = target;

    target.recList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recList'", RecyclerView.class);
    target.noConnexion = Utils.findRequiredViewAsType(source, R.id.layout_no_connexion, "field 'noConnexion'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CoursFragment target = this.target;
    // unbind works once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recList = null;
    target.noConnexion = null;
    target.swipeRefreshLayout = null;
  }
}
