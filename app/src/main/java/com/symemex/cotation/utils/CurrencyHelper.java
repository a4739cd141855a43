/*
 * Builds a fresh DecimalFormat on each call, with a comma for decimals and a space for grouping;
 * for example, 0.5 gives 0,50 € and 1234567 gives 1 234 567,00 €.
 */
package com.symemex.cotation.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats prices in euros the French way: 1 234,50 €.
 */
public class CurrencyHelper {

    public static String format(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0.00 \u20ac", symbols).format(value);
    }
}
