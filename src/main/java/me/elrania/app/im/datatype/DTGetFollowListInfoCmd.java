/*
 * Request payload with no fields, for fetching the follow list.
 */
package me.elrania.app.im.datatype;

/**
 * 
 * 
 * 获取关注列表cmd
 */
public class DTGetFollowListInfoCmd extends DTRestCallBase {

    public DTGetFollowListInfoCmd() {
    }

}
