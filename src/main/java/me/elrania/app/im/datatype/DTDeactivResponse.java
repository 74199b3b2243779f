package me.elrania.app.im.datatype;

/**
 * Reply to DTDeactiveSelf.
 */
public class DTDeactivResponse extends DTRestCallBase {
}
