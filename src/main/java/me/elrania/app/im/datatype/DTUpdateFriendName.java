/*
 * Carries a list of DTContact entries, which is null until assigned.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

//更新好友昵称信息

public class DTUpdateFriendName extends DTRestCallBase {
    public ArrayList<DTContact> aContact;
}
