/*
 * Binds the fields of AlertesFragment to the views of its layout: the floating button, the alert
 * list, the title, the empty-state layout and its text, and the pull-to-refresh container. Every
 * lookup is required and typed, so a missing id or a wrong view type throws at bind time. unbind
 * nulls the same fields and throws if called a second time.
 */
package com.symemex.cotation.fragment.cotation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlertesFragment_ViewBinding implements Unbinder {
  private AlertesFragment target;

  public AlertesFragment_ViewBinding(AlertesFragment target, View source) {
    this.target = target;

    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
    target.recList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.noAlert = Utils.findRequiredViewAsType(source, R.id.layout_no_alert, "field 'noAlert'", LinearLayout.class);
    target.noAlertTextView = Utils.findRequiredViewAsType(source, R.id.text_no_alert, "field 'noAlertTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AlertesFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingActionButton = null;
    target.recList = null;
    target.title = null;
    target.noAlert = null;
    target.noAlertTextView = null;
    target.swipeRefreshLayout = null;
  }
}
