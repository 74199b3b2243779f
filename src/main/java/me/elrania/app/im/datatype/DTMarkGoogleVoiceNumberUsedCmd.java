/*
 * Request data holding the phone number to mark as used.
 */
package me.elrania.app.im.datatype;

public class DTMarkGoogleVoiceNumberUsedCmd extends DTRestCallBase {
   public String phoneNumber;
}
