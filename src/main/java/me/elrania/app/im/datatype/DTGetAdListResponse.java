package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * The server's ad orders: video and interstitial lists and the offer walls with their weights.
 */
public class DTGetAdListResponse extends DTRestCallBase {
    public String videoList;
    /**
     * When not empty, used instead of videoList.
     */
    public String videoExList;
    public String screenADList;
    public String offerWallList;
    /**
     * This list has no initializer, so it is null until set and readers must check for null.
     */
    public ArrayList<DTOfferWallInfoType> offerWallWeightList;
}
