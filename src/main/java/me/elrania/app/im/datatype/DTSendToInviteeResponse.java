package me.elrania.app.im.datatype;

/**
 * 接收点击邀请朋友详情按钮响应
 * @see me.elrania.app.im.datatype.DTSendToInviteeResponse
 */
public class DTSendToInviteeResponse extends DTRestCallBase{

}
