package me.elrania.app.im.datatype;

/**
 * Int values the server and the config use for yes/no flags.
 */
public class BOOL {
    /**
     * Flags such as isRooted are ints, so compare against these, not Java booleans.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;
}
