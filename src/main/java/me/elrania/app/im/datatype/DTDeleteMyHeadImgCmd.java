/*
 * Request payload with no fields, for deleting the current user's profile picture.
 */
package me.elrania.app.im.datatype;

/**
 * 
 * 
 * 删除我的头像接口
 */

public class DTDeleteMyHeadImgCmd extends DTRestCallBase {

    public DTDeleteMyHeadImgCmd() {
    }

}
