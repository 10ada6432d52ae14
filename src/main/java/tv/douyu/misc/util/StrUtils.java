/*
 * Normalises numeric texts for display and falls back to the input text whenever it does not
 * parse.
 */
package tv.douyu.misc.util;

import java.math.BigDecimal;

/**
 * Small string helpers for amounts and counts.
 */
public class StrUtils {

    public static boolean isEmpty(String text) {
        // Text made only of whitespace also counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * A decimal amount without trailing zeros, e.g. "123.40" becomes "123.4" and "100.00"
     * becomes "100". A text that is not a number is returned as it is.
     */
    public static String formatNumber(String amount) {
        if (isEmpty(amount)) {
            return "0";
        }
        try {
            // stripTrailingZeros alone gives 1E+2 for "100.00"; the toPlainString call below
            // prints it as "100".
            BigDecimal value = new BigDecimal(amount.trim()).stripTrailingZeros();
            // Any zero, such as "0.00", is returned as a plain "0".
            if (value.signum() == 0) {
                return "0";
            }
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** A count, from ten thousand on in units of 万 with one decimal, e.g. "12345" is "1.2万". */
    public static String formatCount(String count) {
        if (isEmpty(count)) {
            return "0";
        }
        try {
            long n = Long.parseLong(count.trim());
            // Values under 10000, negatives included, are printed unchanged.
            if (n < 10000) {
                return String.valueOf(n);
            }
            // Rounds down, so 19999 gives 1.9万 and not 2.0万.
            return new BigDecimal(n).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).toPlainString() + "万";
        } catch (NumberFormatException e) {
            return count;
        }
    }
}
