/*
 * Connects RadioFragment's share, timer and timerText fields to their views when ButterKnife.bind
 * runs. The constructor finds each required view in the inflated layout and casts it to its
 * declared type, and unbind clears those fields again.
 */
package com.symemex.cotation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class RadioFragment_ViewBinding implements Unbinder {
  private RadioFragment target;

  public RadioFragment_ViewBinding(RadioFragment target, View source) {
    this.target = target;

    target.share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'share'", ImageView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.btn_sleep, "field 'timer'", ImageView.class);
    target.timerText = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerText'", TextView.class);
  }

  @Override
  public void unbind() {
    RadioFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share = null;
    target.timer = null;
    target.timerText = null;
  }
}
