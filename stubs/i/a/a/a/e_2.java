// Stand-in for the shrunk org.apache.commons.lang3.StringUtils (i.a.a.a.e): hands on to the served
// commons-lang3. g = isEmpty, a = equals.
package i.a.a.a;

import org.apache.commons.lang3.StringUtils;

public class e_2 {

    /** isEmpty. */
    public static boolean g(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    /** equals. */
    public static boolean a(CharSequence first, CharSequence second) {
        return StringUtils.equals(first, second);
    }
}
