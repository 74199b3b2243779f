/*
 * Request data with no fields of its own beyond the base class.
 */
package me.elrania.app.im.datatype;

public class DTQueryCallerNumberCmd extends DTRestCallBase {
}
