/*
 * Binds loadinText, the only ButterKnife field of SplashcreenFragmentApp; the logo, ad and close
 * images are looked up in onCreateView instead. unbind clears the field and the target, and throws
 * if called twice.
 */
package com.symemex.cotation.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class SplashcreenFragmentApp_ViewBinding implements Unbinder {
  private SplashcreenFragmentApp target;

  public SplashcreenFragmentApp_ViewBinding(SplashcreenFragmentApp target, View source) {
    this.target = target;

    target.loadinText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadinText'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashcreenFragmentApp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadinText = null;
  }
}
