package me.elrania.app.im.datatype;

/**
 * 接收分享提示响应
 * @see me.elrania.app.im.datatype.DTShareElraniaToSocialResponse
 */
public class DTShareElraniaToSocialResponse extends DTRestCallBase{

}
