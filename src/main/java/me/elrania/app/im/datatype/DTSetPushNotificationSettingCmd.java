/*
 * A request that applies one DTUserNotificationSetting to a list of DTPushTargetUser targets.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTSetPushNotificationSettingCmd extends DTRestCallBase {

    /**
     * 推送设置
     */
    public DTUserNotificationSetting notificationSetting;
    
    /**
     * 目标用户,类型 DTPushTargetUser
     */
    public ArrayList<DTPushTargetUser> settingTargetList;
}
