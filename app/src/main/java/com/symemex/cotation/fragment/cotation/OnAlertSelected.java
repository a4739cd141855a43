/*
 * Callbacks for an alert list, each keyed by the row position.
 */
package com.symemex.cotation.fragment.cotation;

public interface OnAlertSelected {

    public void onAlertSelected(int position);
    public void onAlertDeleteCancel(int position);
    public void onAlertDelete(int position);
}
