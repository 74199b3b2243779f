/*
 * A serializable record of one offer event, with int codes for the event kind and for the
 * offer-wall source. translateOfferEvent builds a click event by copying the offer's fields from a
 * DTLorviLorObject. It then adds the device IP from AppInfo and the country code from DtUtil, both
 * read when it runs.
 */
package me.elrania.app.im.entity;

import app.ads.stats.AppInfo;

import java.io.Serializable;

import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.util.DtUtil;

public class OfferEvent implements Serializable {
    public static final int EVENT_TYPE_OPEN_APP = 3;
    public static final int EVENT_TYPE_INSTALL_APP = 2;
    public static final int EVENT_TYPE_CLICK_OFFER = 1;
    public static final int EVENT_TYPE_UNINSTALL_APP = 4;


    public static final int OFFER_WALL_TYPE_SUPPER_OFFER_WALL = 1;
    public static final int OFFER_WALL_TYPE_TAPJOY = 2;
    public static final int OFFER_WALL_TYPE_APP_WALL = 3;
    public static final int OFFER_WALL_TYPE_MISSING_CREDIT_WALL = 4;
    public static final int OFFER_WALL_TYPE_APP_WALL_REMIND = 5;

    public int eventType;
    public String offerName;
    public String offerid;
    public String offerNameMd5;
    public String storeId;
    public int offerType;
    public String vpnIp;
    public String ip;
    public int ipCountryCode;
    public int adType;
    public long eventTime;
    /**
     * Default used only when an event is built without translateOfferEvent, which overwrites it
     * from the source object.
     */
    public int fromPlacement = 26;
    public String offerReward;
    public int offerwallType;
    public String offerDes;

    // click offer
    public static OfferEvent translateOfferEvent(DTLorviLorObject ralraVikObject, boolean isCredit, boolean isOfferWall) {
        OfferEvent offerEvent = new OfferEvent();
        offerEvent.eventType = OfferEvent.EVENT_TYPE_CLICK_OFFER;
        offerEvent.offerName = ralraVikObject.getName();
        offerEvent.offerid = ralraVikObject.getOfferId();
        offerEvent.offerNameMd5 = ralraVikObject.getMd5Name();
        offerEvent.storeId = ralraVikObject.getPackageName();
        offerEvent.eventTime = ralraVikObject.getClickedTime();
        // Read when translation runs, not taken from the object, so it can differ from the IP at
        // click time (eventTime); vpnIp is left unset.
        offerEvent.ip = AppInfo.getInstance().getIpAddress();
        offerEvent.ipCountryCode = DtUtil.getADCountryCode();
        offerEvent.adType = ralraVikObject.getAdProviderType();
        offerEvent.offerType = ralraVikObject.getOffertype();
        offerEvent.offerReward = ralraVikObject.getReward();
        // Two flags pick one of four wall codes: credit and wall give 1, credit only gives 4, wall
        // only gives 3, neither gives 5.
        if (isCredit) {
            offerEvent.offerwallType = isOfferWall == true ? OFFER_WALL_TYPE_SUPPER_OFFER_WALL : OFFER_WALL_TYPE_MISSING_CREDIT_WALL;
        } else {
            offerEvent.offerwallType = isOfferWall == true ? OFFER_WALL_TYPE_APP_WALL : OFFER_WALL_TYPE_APP_WALL_REMIND;
        }
        offerEvent.offerDes = ralraVikObject.getDetail();
        offerEvent.fromPlacement = ralraVikObject.getFromPlacement();
        return offerEvent;
    }

    ;
}
