/*
 * Wires the fragment's recList field to the recyclerview view when binding, and clears it again on
 * unbind.
 */
package com.symemex.cotation.fragment.cotation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symemex.cotation.R;

public class SearchCotationFragment_ViewBinding implements Unbinder {
  private SearchCotationFragment target;

  public SearchCotationFragment_ViewBinding(SearchCotationFragment target, View source) {
    this.target = target;

    // Throws if the layout has no recyclerview view of type RecyclerView; the quoted field name
    // appears in that error.
    target.recList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchCotationFragment target = this.target;
    // A second unbind throws, because the target was nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recList = null;
  }
}
