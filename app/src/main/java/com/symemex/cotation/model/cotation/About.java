/*
 * Serializable class with no fields or behaviour, so its instances carry no data.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

public class About implements Serializable {
}
