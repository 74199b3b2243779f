package me.elrania.app.im.datatype;

/**
 * The notification setting of DTSetPushNotificationSettingCmd / DTUpdateMyNotificationSettingCmd. Only the type is used; nothing reads or sets its fields.
 */
public class DTUserNotificationSetting {
}
