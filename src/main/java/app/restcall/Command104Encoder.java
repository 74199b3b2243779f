package app.restcall;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;

/**
 * Encoder for common rest call 104. Nothing in the app sends this call, so its api name and
 * parameters are not known; the command carries only its tag and cookie.
 */
public class Command104Encoder extends RestCallEncoder {
    public Command104Encoder(DTRestCallBase base) {
        super(base);
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd cmd = super.buildCommand();
        // The tag is set after the base build, so it replaces any tag set there. The reply comes
        // back under this tag.
        cmd.setCommandTag(104);
        return cmd;
    }
}
