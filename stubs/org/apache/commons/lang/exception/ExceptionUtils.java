// Stand-in for org.apache.commons.lang.exception.ExceptionUtils (commons-lang 2), whose member the
// code calls under the shrunk name g(..); hands on to the served commons-lang3.
package org.apache.commons.lang.exception;

public class ExceptionUtils {

    /** getStackTrace. */
    public static String g(Throwable throwable) {
        return org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(throwable);
    }
}
