/*
 * Builds the tag-7 request that reports ad data to glb/banner/report.
 */
package app.restcall;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.datatype.DTUploadAdDataCmd;

public class UploadAdDataEncoder extends RestCallEncoder {
    public DTUploadAdDataCmd uploadAdDataCmd;

    public UploadAdDataEncoder(DTRestCallBase base) {
        super(base);
        // The cast throws at construction if base is any other command type.
        uploadAdDataCmd = (DTUploadAdDataCmd) base;
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd callCmd = super.buildCommand();
        callCmd.setCommandTag(7);
        callCmd.setApiName("glb/banner/report");
        // The JSON is appended in its string form without URL encoding, unlike the access-code
        // encoder.
        callCmd.setApiParams(new StringBuffer().append("&").append("json").append("=").append(uploadAdDataCmd.jsonObject).toString());
        return callCmd;
    }
}
