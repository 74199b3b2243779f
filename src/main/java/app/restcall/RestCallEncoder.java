/*
 * Base of the request encoders: it keeps the call's parameters and starts each command by packing
 * their cookie and tag into one int, and subclasses add their own tag, API name and query string.
 */
package app.restcall;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;

public abstract class RestCallEncoder {

    public DTRestCallBase base;

    public RestCallEncoder(DTRestCallBase aBase) {
        base = aBase;
    }

    public DTRestCallBase getBase() {
        return base;
    }

    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd command = new DTCommonRestCallCmd();
        int cookie = packCookie((short) base.getCommandCookie(), (short) base.getCommandTag());
        command.setCommandCookie(cookie);
        return command;
    }

    /**
     * Tag 104 with cookie 3 packs to 104 << 16 | 3 = 6815747, and getHighWord and getLowWord
     * recover 104 and 3; the masks stop a negative short from filling the high word with ones.
     */
    public static int packCookie(short lowPart, short highPart) {
        return (highPart & 0x0000FFFF) << 16 | (lowPart & 0x0000FFFF);
    }

    public static int getHighWord(int lparam) {
        return (lparam >> 16) & 0xFFFF;
    }

    public static int getLowWord(int lparam) {
        return lparam & 0xFFFF;
    }
}
