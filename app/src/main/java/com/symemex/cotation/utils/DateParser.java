package com.symemex.cotation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses the news feed dates, e.g. 2016-05-12T08:30:00; null when the text does not parse.
 */
public class DateParser {

    public static Date parseDate(String date) {
        try {
            // A new format per call, as SimpleDateFormat is not thread-safe; a null date throws
            // and lands in the catch.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
