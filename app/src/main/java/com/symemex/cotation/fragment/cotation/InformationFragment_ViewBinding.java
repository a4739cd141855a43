/*
 * Fills InformationFragment's seven labels, six divider lines and root layout from a root view by
 * id, and nulls them again on unbind. A lookup throws if the view is missing, or if a label or the
 * layout has the wrong type.
 */
package com.symemex.cotation.fragment.cotation;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    // Labels and the layout are checked against their declared types, while the divider lines are
    // fetched as plain Views.
    target.conseilText = Utils.findRequiredViewAsType(source, R.id.conseil_text, "field 'conseilText'", TextView.class);
    target.aboutText = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'aboutText'", TextView.class);
    target.faqText = Utils.findRequiredViewAsType(source, R.id.faq_text, "field 'faqText'", TextView.class);
    target.contactText = Utils.findRequiredViewAsType(source, R.id.contatc_text, "field 'contactText'", TextView.class);
    target.acheterText = Utils.findRequiredViewAsType(source, R.id.contatc_acheter, "field 'acheterText'", TextView.class);
    target.vendreText = Utils.findRequiredViewAsType(source, R.id.contatc_vendre, "field 'vendreText'", TextView.class);
    target.conserverText = Utils.findRequiredViewAsType(source, R.id.contatc_conserver, "field 'conserverText'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line6 = Utils.findRequiredView(source, R.id.line6, "field 'line6'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InformationFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are cleared; the seven row views that onCreateView found by hand keep
    // their references.
    target.conseilText = null;
    target.aboutText = null;
    target.faqText = null;
    target.contactText = null;
    target.acheterText = null;
    target.vendreText = null;
    target.conserverText = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.layout = null;
  }
}
