/*
 * Declares the x_key and y_key bundle keys and static button lookups; the package-private
 * constructor and both lookup methods throw a RuntimeException whenever they are called.
 */
package com.google.android.wearable.input;

import android.content.Context;
import android.os.Bundle;

// This is a stub class for the real importable wearable API.
public final class WearableInputDevice {

    public static final String X_KEY      = "x_key";
    public static final String Y_KEY      = "y_key";

    WearableInputDevice() {
        throw new RuntimeException("Stub!");
    }

    public static final Bundle getButtonInfo(Context context, int keyCode) {
        throw new RuntimeException("Stub!");
    }

    public static final int[] getAvailableButtonKeyCodes(Context context) {
        throw new RuntimeException("Stub!");
    }
}
