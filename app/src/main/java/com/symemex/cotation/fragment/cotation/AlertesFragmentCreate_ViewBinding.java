/*
 * Connects each view field of AlertesFragmentCreate to the view with the matching id in the
 * inflated layout, and releases them again. The constructor fetches each view with
 * findRequiredViewAsType, which throws if an id is missing or the view has another type, so layout
 * and fields must agree. unbind nulls the same fields and may run only once.
 */
package com.symemex.cotation.fragment.cotation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlertesFragmentCreate_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind, which marks the bindings as cleared.
   */
  private AlertesFragmentCreate target;

  /**
   * source must be a view that contains every bound id; each string names the field in the error
   * raised when its lookup fails.
   */
  public AlertesFragmentCreate_ViewBinding(AlertesFragmentCreate target, View source) {
    this.target = target;

    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
    target.buttonAllDay = Utils.findRequiredViewAsType(source, R.id.button_all_day, "field 'buttonAllDay'", ImageView.class);
    target.buttonDay = Utils.findRequiredViewAsType(source, R.id.button_day, "field 'buttonDay'", ImageView.class);
    target.buttonMonth = Utils.findRequiredViewAsType(source, R.id.button_month, "field 'buttonMonth'", ImageView.class);
    target.layoutAllDay = Utils.findRequiredViewAsType(source, R.id.layout_all_day, "field 'layoutAllDay'", RelativeLayout.class);
    target.layoutDay = Utils.findRequiredViewAsType(source, R.id.layout_day, "field 'layoutDay'", RelativeLayout.class);
    target.layoutMonth = Utils.findRequiredViewAsType(source, R.id.layout_month, "field 'layoutMonth'", RelativeLayout.class);
    target.layoutCotation = Utils.findRequiredViewAsType(source, R.id.layout_cotation, "field 'layoutCotation'", RelativeLayout.class);
    target.textViewDateDay = Utils.findRequiredViewAsType(source, R.id.text_date_day, "field 'textViewDateDay'", TextView.class);
    target.textViewDateMonth = Utils.findRequiredViewAsType(source, R.id.text_date_month, "field 'textViewDateMonth'", TextView.class);
    target.valMin = Utils.findRequiredViewAsType(source, R.id.layout_val_min, "field 'valMin'", RelativeLayout.class);
    target.valMax = Utils.findRequiredViewAsType(source, R.id.layout_val_max, "field 'valMax'", RelativeLayout.class);
    target.textValMin = Utils.findRequiredViewAsType(source, R.id.text_val_min, "field 'textValMin'", TextView.class);
    target.textValMax = Utils.findRequiredViewAsType(source, R.id.text_val_max, "field 'textValMax'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.trend = Utils.findRequiredViewAsType(source, R.id.trend, "field 'trend'", ImageView.class);
    target.title_cotation = Utils.findRequiredViewAsType(source, R.id.title_cotation, "field 'title_cotation'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
  }

  @Override
  public void unbind() {
    AlertesFragmentCreate target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks this binder as used before the fields are cleared.
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment object lives on.
    target.floatingActionButton = null;
    target.buttonAllDay = null;
    target.buttonDay = null;
    target.buttonMonth = null;
    target.layoutAllDay = null;
    target.layoutDay = null;
    target.layoutMonth = null;
    target.layoutCotation = null;
    target.textViewDateDay = null;
    target.textViewDateMonth = null;
    target.valMin = null;
    target.valMax = null;
    target.textValMin = null;
    target.textValMax = null;
    target.value = null;
    target.trend = null;
    target.title_cotation = null;
    target.weight = null;
  }
}
