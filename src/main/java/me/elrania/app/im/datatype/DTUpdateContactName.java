/*
 * Carries a list of DTContact entries, which is null until assigned.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

//更新系统联系人信息

public class DTUpdateContactName extends DTRestCallBase{
    public ArrayList<DTContact> aContact;
}
