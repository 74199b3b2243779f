package me.elrania.app.im.datatype;

/**
 * Reply to DTVerifyAccessCodeCmd, set by VerifyAccessCodeDecoder.
 */
public class DTVerifyAccessCodeResponse extends DTRestCallBase {
    /**
     * The password stays null until VerifyAccessCodeDecoder sets it.
     */
    public String password;
}
