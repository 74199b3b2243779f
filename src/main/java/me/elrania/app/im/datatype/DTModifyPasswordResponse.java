package me.elrania.app.im.datatype;

/**
 * Reply to DTModifyPasswordCmd; only its error code is read.
 */
public class DTModifyPasswordResponse extends DTRestCallBase {
}
