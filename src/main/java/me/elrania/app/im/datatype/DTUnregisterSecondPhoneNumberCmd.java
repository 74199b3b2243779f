/*
 * Holds one field, the whole phone number sent with this request.
 */
package me.elrania.app.im.datatype;

/**
 * 反注册次要号码
 * @see me.elrania.app.im.datatype.DTUnregisterSecondPhoneNumberCmd
 */
public class DTUnregisterSecondPhoneNumberCmd extends DTRestCallBase{

    public String wholePhoneNumber;

}
