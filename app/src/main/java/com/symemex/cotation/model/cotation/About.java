package com.symemex.cotation.model.cotation;

import java.io.Serializable;

/**
 * Holds no fields or methods, so it carries no data.
 */
public class About implements Serializable {
}
