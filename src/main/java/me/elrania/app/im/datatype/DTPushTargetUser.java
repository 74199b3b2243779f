package me.elrania.app.im.datatype;

/**
 * A target user of DTSetPushNotificationSettingCmd. Only the type is used; nothing reads or sets its fields.
 */
public class DTPushTargetUser {
}
