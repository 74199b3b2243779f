package me.elrania.app.im.datatype;

/**
 * Deactivates this device; the reply is a DTDeactivResponse.
 */
public class DTDeactiveSelf extends DTRestCallBase {
}
