package me.elrania.app.im.datatype;

/**
 * Reply to DTRecoverPasswordCmd; only its error code is read.
 */
public class DTRecoverPasswordResponse extends DTRestCallBase {
}
