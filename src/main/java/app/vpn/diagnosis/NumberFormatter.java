/*
 * Formats numbers with DecimalFormat patterns through a lazily created singleton that shares one
 * static formatter.
 */
package app.vpn.diagnosis;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class NumberFormatter {
    public volatile static NumberFormatter instance;
    public volatile static DecimalFormat decimalFormat;

    /**
     * The locale change is process-wide and must come before the formatter is created, since
     * DecimalFormat takes the default symbols at construction.
     */
    public NumberFormatter() {
        //保证格式化字符串时，小数点用的总是.而不是, 比如“0.00”不能变成“0,00”
        Locale.setDefault(Locale.US);
        decimalFormat = new DecimalFormat();
    }

    public static NumberFormatter getInstance() {
        if (instance == null) {
            synchronized (NumberFormatter.class) {
                if (instance == null) {
                    instance = new NumberFormatter();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty pattern gives ""; otherwise the pattern replaces the shared formatter's
     * previous one, so "0.00" with 3.14159 gives "3.14".
     */
    public String formatNumber(String pattern, double number) {
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        decimalFormat.applyPattern(pattern);
        return decimalFormat.format(number);

    }

}
