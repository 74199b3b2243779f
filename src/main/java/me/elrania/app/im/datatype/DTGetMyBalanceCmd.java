package me.elrania.app.im.datatype;

/**
 * Asks for the credit balance; the command has no fields of its own.
 */
public class DTGetMyBalanceCmd extends DTRestCallBase {
}
