/*
 * Serializable holder of two raw HashMaps, both null until assigned.
 */
package me.elrania.app.im.entity;

import java.io.Serializable;
import java.util.HashMap;

public class AppsInfoUpload implements Serializable{
    public HashMap installList;
    public HashMap uninstallList;
}
