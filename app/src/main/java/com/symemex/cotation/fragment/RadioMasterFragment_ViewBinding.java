/*
 * Connects RadioMasterFragment's two tab buttons and two underline views when ButterKnife.bind
 * runs; findRequiredView throws if an id is missing from the layout. unbind nulls the four fields
 * and the target.
 */
package com.symemex.cotation.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class RadioMasterFragment_ViewBinding implements Unbinder {
  private RadioMasterFragment target;

  public RadioMasterFragment_ViewBinding(RadioMasterFragment target, View source) {
    this.target = target;

    target.buttonRadio = Utils.findRequiredView(source, R.id.btn_radio, "field 'buttonRadio'");
    target.buttonPodcast = Utils.findRequiredView(source, R.id.btn_podcast, "field 'buttonPodcast'");
    target.lineRadio = Utils.findRequiredView(source, R.id.line_radio, "field 'lineRadio'");
    target.linePodcast = Utils.findRequiredView(source, R.id.line_podcast, "field 'linePodcast'");
  }

  @Override
  public void unbind() {
    RadioMasterFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonRadio = null;
    target.buttonPodcast = null;
    target.lineRadio = null;
    target.linePodcast = null;
  }
}
