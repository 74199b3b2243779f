/*
 * Serializable flag, off by default, plus a mutable ccList of strings.
 */
package me.elrania.app.im.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAndOfferConfig implements Serializable{

    public int enabled = 0;
    public ArrayList<String> ccList = new ArrayList<>();


}
