package me.elrania.app.im.datatype;

/**
 * 设置好友状态命令
 * @see me.elrania.app.im.datatype.DTSetPresenceCmd
 * 类中参数变量的引用全名访问
 * @var public int presenceStatus 账号状态
 * @var public String presenceMessage 状态消息
 */
public class DTSetPresenceCmd extends DTRestCallBase {
    /**
     * Status code together with an optional message.
     */
    public int presenceStatus;
    public String presenceMessage;

}
