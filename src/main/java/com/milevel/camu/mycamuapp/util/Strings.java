/*
 * Formats money amounts given as numeric strings or Doubles into display text.
 */
package com.milevel.camu.mycamuapp.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class Strings {
    /**
     * A null number returns "---". Otherwise the text is parsed as a float, so non-numeric text
     * throws NumberFormatException, and formatted with the default locale's currency pattern using
     * the given symbol or none. With a US default locale, ("1234.5", "Rs") gives "Rs1,234.50".
     */
    public static String getCurrencyFormat(String number, String currency) {
        if (number != null) {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            DecimalFormat decimalFormat = (DecimalFormat) format;
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();

            String lang = Locale.getDefault().getLanguage();
            // For Arabic, symbols come from the English locale so digits and separators print in
            // Latin form, while the pattern stays the locale's own.
            if (lang.equals("ar")){
                symbols = new DecimalFormatSymbols(new Locale("en"));
            }

            symbols.setCurrencySymbol("");
            if (currency != null) {
                symbols.setCurrencySymbol(currency);
            }
            decimalFormat.setDecimalFormatSymbols(symbols);

            String formattedAmount;
            formattedAmount = format.format(Float.parseFloat(number));
            return formattedAmount;
        }
        return "---";
    }

    /**
     * Always two decimals, with null printed as "0.00" and 3.456 as "3.46"; the default locale
     * picks the decimal separator, so it may be a comma.
     */
    public static String getDecimalCurrencyValue(Double value) {
        if (value == null) {
            return String.format("%.2f", 0.0);
        }
        return String.format("%.2f", value);
    }

}
