package app.restcall;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;

/**
 * Encoder for common rest call 105. Nothing in the app sends this call, so its api name and
 * parameters are not known; the command carries only its tag and cookie.
 */
public class Command105Encoder extends RestCallEncoder {
    public Command105Encoder(DTRestCallBase base) {
        super(base);
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd cmd = super.buildCommand();
        // The tag is set after the base build, so it replaces any tag set there. The reply comes
        // back under this tag.
        cmd.setCommandTag(105);
        return cmd;
    }
}
