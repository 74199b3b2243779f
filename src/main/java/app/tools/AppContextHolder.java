package app.tools;

/**
 * Same access as AppContext, under the name some callers use.
 */
public class AppContextHolder extends AppContext {

    public static boolean isScreenOn() {
        return isScreenOn2();
    }
}
