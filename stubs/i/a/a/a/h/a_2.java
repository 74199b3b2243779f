// Stand-in for the shrunk org.apache.commons.lang3.exception.ExceptionUtils (i.a.a.a.h.a): hands on
// to the served commons-lang3. l = getStackTrace.
package i.a.a.a.h;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class a_2 {

    /** getStackTrace. */
    public static String l(Throwable throwable) {
        return ExceptionUtils.getStackTrace(throwable);
    }
}
