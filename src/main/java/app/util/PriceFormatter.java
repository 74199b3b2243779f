/*
 * Rescales price strings made of a currency prefix and a number, split at the first digit
 * character. The numeric part is parsed as a double, multiplied or divided by v and reformatted
 * with at most two decimals. scalePrice scales a per-unit price up; perMonthPrice divides a total
 * and appends "/Month".
 */
package app.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class PriceFormatter {

    public static String scalePrice(String s, int v){
        double retPrice;
        String scale = " ";
        int digitIndex = 0;
        try {
            for (int i = 0; i < s.length(); i++) {
                String indexStr = String.valueOf(s.charAt(i));
                if (isDigits(indexStr)) {
                    digitIndex = i;
                    break;
                }
            }
            // The number runs from the first digit to the first "/", so "$4.99/week" with v 4
            // gives "$19.96"; without a "/" substring throws and the original s is returned, while
            // an unparsable number yields a single space.
            String price = s.substring(digitIndex, s.indexOf("/"));
            String currency = s.substring(0, digitIndex);
            try {
                double v1 = Double.valueOf(price);
                retPrice = v1 * v;
                try {
                    scale = formatNumber(retPrice);
                    return currency + scale;
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
        return scale;
    }

    public static String perMonthPrice(String s, int v){
        double retPrice;
        String scale = " ";
        int digitIndex = 0;
        for (int i = 0; i < s.length(); i++) {
            String indexStr = String.valueOf(s.charAt(i));
            if (isDigits(indexStr)) {
                digitIndex = i;
                break;
            }
        }
        // Everything from the first digit on is parsed, so a suffix like "/year" makes parsing
        // fail and returns a single space; "$59.99" with v 12 gives 4.999…, formatted as
        // "$5/Month".
        String price = s.substring(digitIndex);
        String currency = s.substring(0, digitIndex);
        try {
            double v1 = Double.valueOf(price);
            retPrice = v1 / v;
            try {
                scale = formatNumber(retPrice);
                return currency + scale + "/Month";
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        return scale;
    }

    public static String formatNumber(double d) {
        return new DecimalFormat("#.##").format(d);
    }

    public static boolean isDigits(String digits) {
        // "[0-9]*" also matches an empty string, but callers pass one character at a time, so here
        // it tests for a single ASCII digit.
        if (Pattern.compile("[0-9]*").matcher(digits).matches()) {
            return true;
        }
        return false;
    }
}
