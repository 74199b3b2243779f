/*
 * A daily check-in info request that adds nothing to the DTRestCallBase fields.
 */
package me.elrania.app.im.datatype;

public class DTGetDailyCheckinUserInfoCmd extends DTRestCallBase {
	
}
