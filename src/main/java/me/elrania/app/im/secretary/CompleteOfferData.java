package me.elrania.app.im.secretary;

/**
 * A completed offer as an offer-complete push (msgType 29 and 2001) reports it: the credits
 * earned (as text, and bc as a number), the ad provider type of the offer, its name when given,
 * and when it was completed.
 */
public class CompleteOfferData {
    /**
     * getCompleteOfferData fills this with "0" when the key is absent.
     */
    public String credits;
    /**
     * When bc is absent, getCompleteOfferData falls back to credits read as a number, then to 0.
     */
    public int bc;
    public int adType;
    public String offerName;
    /**
     * Milliseconds. When the push gives none, this is the time the metaData was parsed.
     */
    public long completeTime;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public int getBc() {
        return bc;
    }

    public void setBc(int bc) {
        this.bc = bc;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    @Override
    public String toString() {
        return "CompleteOfferData credits=" + credits + " bc=" + bc + " adType=" + adType + " offerName=" + offerName
                + " completeTime=" + completeTime;
    }
}
