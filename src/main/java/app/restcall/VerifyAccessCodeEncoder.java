/*
 * Builds the tag-203 verifyAccessCode request, adding the command's JSON, type and access code as
 * query parameters.
 */
package app.restcall;

import android.net.Uri;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.datatype.DTVerifyAccessCodeCmd;

public class VerifyAccessCodeEncoder extends RestCallEncoder {
    public VerifyAccessCodeEncoder(DTRestCallBase base) {
        super(base);
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd callCmd = super.buildCommand();
        callCmd.setCommandTag(203);
        callCmd.setApiName("verifyAccessCode");
        DTVerifyAccessCodeCmd cmd = (DTVerifyAccessCodeCmd) getBase();
        // Only the JSON goes through Uri.encode, so {"a":1} becomes %7B%22a%22%3A1%7D, while type
        // and accessCode are appended as they are.
        callCmd.setApiParams(new StringBuffer()
                .append("&").append("json").append("=").append(Uri.encode(cmd.json))
                .append("&").append("type").append("=").append(cmd.type)
                .append("&").append("accessCode").append("=").append(cmd.accessCode)
                .toString());
        // A userId of 0 leaves the command's user id as it was.
        if (cmd.userId != 0) {
            callCmd.setUserId(cmd.userId);
        }
        return callCmd;
    }
}
