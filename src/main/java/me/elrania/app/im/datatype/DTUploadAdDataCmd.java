package me.elrania.app.im.datatype;

/**
 * Uploads the ad show and click counts (common rest call 7).
 */
public class DTUploadAdDataCmd extends DTRestCallBase {
    /**
     * The counts as URI-encoded JSON.
     */
    public String jsonObject;
}
