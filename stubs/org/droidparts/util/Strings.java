// Stand-in for org.droidparts.util.Strings (DroidParts, not served).
package org.droidparts.util;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
