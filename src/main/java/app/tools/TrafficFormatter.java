package app.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Traffic amounts, kept in megabytes, as text.
 */
public class TrafficFormatter {

    /**
     * Up to two decimals in MB, or in GB from 1024 MB on: 512.5 gives "512.5MB", 2048 gives
     * "2GB". withSpace puts a space before the unit ("2 GB").
     */
    public static String format(float megabytes, boolean withSpace) {
        // Locale.US keeps a dot as the decimal separator. "0.##" drops trailing zeros, so 1536 MB
        // gives "1.5GB".
        DecimalFormat number = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        String space = withSpace ? " " : "";
        // Math.abs lets negative amounts switch to GB too.
        if (Math.abs(megabytes) >= 1024f) {
            return number.format(megabytes / 1024f) + space + "GB";
        }
        return number.format(megabytes) + space + "MB";
    }
}
