package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * Body and answer of the device registration call.
 */
public class DeviceRequest implements Serializable {
    /**
     * Setter only, so a returned device cannot be read through this class.
     */
    private Device device;

    public void setDevice(Device device) {
        this.device = device;
    }
}
