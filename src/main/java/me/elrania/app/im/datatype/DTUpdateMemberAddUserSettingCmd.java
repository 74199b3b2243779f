/*
 * For the group groupId, records whether members are barred from adding other users.
 */
package me.elrania.app.im.datatype;

/**
 * 修改组成员邀请设置命令
 */
public class DTUpdateMemberAddUserSettingCmd extends DTRestCallBase {

    public long groupId;
    public boolean memberAddUserDisabled;
}
