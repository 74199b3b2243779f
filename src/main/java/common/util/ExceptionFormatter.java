package common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable as text for logs: its full stack trace, causes included.
 */
public class ExceptionFormatter {

    public static String format(Throwable throwable) {
        // A null throwable gives "", never null.
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        // Flush so all printed text has reached the writer before it is read.
        printer.flush();
        return writer.toString();
    }
}
