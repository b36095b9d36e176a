/*
 * Fixes date formats built from a pattern alone to English, so month and day names ignore the
 * device locale.
 */
package com.milevel.camu.mycamuapp.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyCamuSimpleDateFormat extends SimpleDateFormat {
    public MyCamuSimpleDateFormat() {
    }
    public MyCamuSimpleDateFormat(String pattern) {
        super(pattern, Locale.ENGLISH);
    }
    public MyCamuSimpleDateFormat(String pattern, Locale locale) {
        super(pattern, locale);
    }
}
