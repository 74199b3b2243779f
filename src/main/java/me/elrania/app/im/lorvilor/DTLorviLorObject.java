package me.elrania.app.im.lorvilor;

import java.util.ArrayList;

import me.elrania.app.im.datatype.BannerInfo;

/**
 * One offer of the super offer wall ("lorvilor"): what to show (name, detail, images, reward),
 * where it comes from (offer id, ad provider type, offer type: 1 app download, 3 native ad, other
 * values web offers), where it leads (package name, link) and the user's state with it (clicked
 * time, new). Offers are kept and stored as JSON with Gson, so the field names are the stored
 * keys.
 */
public class DTLorviLorObject {
    /**
     * offertype value for app download offers.
     */
    public static final int OFFER_TYPE_APP = 1;
    /**
     * offertype value for native ad offers.
     */
    public static final int OFFER_TYPE_NATIVE = 3;

    public String offerId;
    public String name;
    public String md5Name;
    public String detail;
    /**
     * The offer's icon.
     */
    public String imageUrl;
    /**
     * The full screen image of an in-house banner offer.
     */
    public String fullImageUrl;
    /**
     * Field names are the stored JSON keys; renaming one leaves it empty for offers stored before.
     */
    public String img_627x627;
    public String img_1200x627;
    /**
     * The reward as the provider gives it, a whole number in text ("2"); the wall shows 30 credits
     * per unit.
     */
    public String reward;
    /**
     * OFFER_TYPE_APP, OFFER_TYPE_NATIVE, or another value for a web offer.
     */
    public int offertype;
    public int adProviderType;
    public String packageName;
    public String linkAction;
    /**
     * 0: the offer wall launches the offer; other values open linkAction in a web page.
     */
    public int linkOpenType;
    public String callToAction;
    /**
     * When the user last clicked the offer, 0 if never.
     */
    public long clickedTime;
    /**
     * The ad placement the offer was clicked from.
     */
    public int fromPlacement;
    /**
     * Kept as spelled because the name is the stored key.
     */
    public float converationRate;
    public boolean newOffer;
    public boolean offerFree;
    /**
     * How the offer shows as an in-house banner at ad placements; null for ordinary offers.
     */
    public ArrayList<BannerInfo> bannerInfoList;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5Name() {
        return md5Name;
    }

    public void setMd5Name(String md5Name) {
        this.md5Name = md5Name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFullImageUrl() {
        return fullImageUrl;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public String getImg_627x627() {
        return img_627x627;
    }

    public void setImg_627x627(String img_627x627) {
        this.img_627x627 = img_627x627;
    }

    public String getImg_1200x627() {
        return img_1200x627;
    }

    public void setImg_1200x627(String img_1200x627) {
        this.img_1200x627 = img_1200x627;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getOffertype() {
        return offertype;
    }

    public void setOffertype(int offertype) {
        this.offertype = offertype;
    }

    public int getAdProviderType() {
        return adProviderType;
    }

    public void setAdProviderType(int adProviderType) {
        this.adProviderType = adProviderType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLinkAction() {
        return linkAction;
    }

    public void setLinkAction(String linkAction) {
        this.linkAction = linkAction;
    }

    public int getLinkOpenType() {
        return linkOpenType;
    }

    public void setLinkOpenType(int linkOpenType) {
        this.linkOpenType = linkOpenType;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public long getClickedTime() {
        return clickedTime;
    }

    public void setClickedTime(long clickedTime) {
        this.clickedTime = clickedTime;
    }

    public int getFromPlacement() {
        return fromPlacement;
    }

    public void setFromPlacement(int fromPlacement) {
        this.fromPlacement = fromPlacement;
    }

    public float getConverationRate() {
        return converationRate;
    }

    public void setConverationRate(float converationRate) {
        this.converationRate = converationRate;
    }

    public boolean isNewOffer() {
        return newOffer;
    }

    public void setNewOffer(boolean newOffer) {
        this.newOffer = newOffer;
    }

    public boolean isOfferFree() {
        return offerFree;
    }

    public void setOfferFree(boolean offerFree) {
        this.offerFree = offerFree;
    }

    public ArrayList<BannerInfo> getBannerInfoList() {
        return bannerInfoList;
    }

    public void setBannerInfoList(ArrayList<BannerInfo> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }

    /**
     * The banner info for the ad placement, or null when the offer has none for it.
     */
    public BannerInfo getBannerInfoByPlacementType(int placementType) {
        // An offer without banner info answers null for every placement.
        if (bannerInfoList == null) {
            return null;
        }
        for (BannerInfo info : bannerInfoList) {
            // Null entries are skipped, and the first entry with the placement type wins.
            if (info != null && info.placementType == placementType) {
                return info;
            }
        }
        return null;
    }

    /**
     * Copies every field of the other offer into this one, so views bound to this object show the
     * other offer.
     */
    public void assign(DTLorviLorObject other) {
        // A null offer leaves this one unchanged.
        if (other == null) {
            return;
        }
        offerId = other.offerId;
        name = other.name;
        md5Name = other.md5Name;
        detail = other.detail;
        imageUrl = other.imageUrl;
        fullImageUrl = other.fullImageUrl;
        img_627x627 = other.img_627x627;
        img_1200x627 = other.img_1200x627;
        reward = other.reward;
        offertype = other.offertype;
        adProviderType = other.adProviderType;
        packageName = other.packageName;
        linkAction = other.linkAction;
        linkOpenType = other.linkOpenType;
        callToAction = other.callToAction;
        // The user's state (clicked time, placement, new flag) moves along with the offer.
        clickedTime = other.clickedTime;
        fromPlacement = other.fromPlacement;
        converationRate = other.converationRate;
        newOffer = other.newOffer;
        offerFree = other.offerFree;
        // The list itself is shared, not copied: both offers then hold the same list.
        bannerInfoList = other.bannerInfoList;
    }

    @Override
    public String toString() {
        // Only the fields that identify the offer and its click are listed.
        return "DTLorviLorObject offerId=" + offerId + " name=" + name + " reward=" + reward + " offertype=" + offertype
                + " adProviderType=" + adProviderType + " packageName=" + packageName + " clickedTime=" + clickedTime
                + " fromPlacement=" + fromPlacement;
    }
}
