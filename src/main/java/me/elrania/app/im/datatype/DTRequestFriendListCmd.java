package me.elrania.app.im.datatype;

/**
 * 拉取好友列表命令
 * @see me.elrania.app.im.datatype.DTRequestFriendListCmd
 * 类中的参数变量全名访问
 * @var public Boolean needPresence 是否拉取好友的状态，true拉取状态，否则false
 */
public class DTRequestFriendListCmd extends DTRestCallBase{

    /**
     * A Boolean that stays null until it is set, so leaving it unset is different from false.
     */
    public Boolean needPresence;
}
