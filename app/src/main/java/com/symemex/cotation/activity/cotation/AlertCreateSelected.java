/*
 * Lets a host open the quotation picker or receive the chosen quotation.
 */
package com.symemex.cotation.activity.cotation;

import com.symemex.cotation.model.cotation.Cotation;

public interface AlertCreateSelected {
    void onAlertSelected();

    void onAlertSelected(Cotation cotation);
}
