/*
 * Request data wrapping one notification setting object to upload.
 */
package me.elrania.app.im.datatype;

public class DTUpdateMyNotificationSettingCmd extends DTRestCallBase {
   public DTUserNotificationSetting notificationSetting;
}
