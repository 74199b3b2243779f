/*
 * Serializable record of an app's install and uninstall times, a just-installed flag, and an
 * int-keyed map of url parameters.
 */
package me.elrania.app.im.entity;

import java.io.Serializable;
import java.util.HashMap;

public class AppInfoUpload implements Serializable {
    public long it;//安装时间
    public long uit;//卸载时间
    public HashMap<Integer,String> urlParams;
    public boolean isNewInstall;//是否刚刚安装

    public AppInfoUpload(long it, long uit){
        // The map starts empty, never null.
        urlParams = new HashMap<>();
        this.it = it;
        this.uit = uit;
    }
}
