package me.elrania.app.im.datatype;

/**
 * 接收邮箱邀请朋友响应
 * @see me.elrania.app.im.datatype.DTSendEmailInviteResponse
 */
public class DTSendEmailInviteResponse extends DTRestCallBase{

}
