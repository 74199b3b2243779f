package me.elrania.app.im.datatype;

/**
 * Reply to DTUploadAdDataCmd, set by UploadAdDataDecoder.
 */
public class DTUploadAdDataResponse extends DTRestCallBase {
}
