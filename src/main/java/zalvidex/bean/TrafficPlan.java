/*
 * Holds one plan record as plain mutable state: identity and owner strings, a start and end time,
 * a buffer period, price figures, minute and text caps with separate incoming and outgoing usage
 * counters, and two int arrays for call and text scope. It has no logic beyond getters, setters
 * and toString, so any rule linking these fields must be enforced by the code that fills the
 * object. Until a setter runs, numeric fields read 0, booleans read false, and strings and arrays
 * read null.
 */
package zalvidex.bean;

import java.util.Arrays;

public class TrafficPlan {

    private int giftSender;
    private int bufDays;
    private int type;
    private long endTime;
    /**
     * planPrice and baseRate are binary doubles, so a price such as 0.1 + 0.2 is held as
     * 0.30000000000000004 rather than exactly 0.3; compare or total them with that in mind.
     */
    private double planPrice;
    private int id;
    private long startTime;
    /**
     * textsCharged and minutesCharged are independent flags; setting one leaves the other
     * unchanged, and both start false.
     */
    private boolean textsCharged;
    /**
     * usedMinutesIn and usedMinutesOut are separate counters while maxTotalMinutes is a single
     * cap; no method here adds the two counters or checks them against the cap, so a caller that
     * enforces a limit must do both itself.
     */
    private int usedMinutesIn;
    private String phoneNum;
    private int usedMinutesOut;
    private String name;
    private String userId;
    /**
     * usedTextsOut and usedTextsIn follow the same pattern as the minute counters: maxTotalTexts
     * is one figure, and nothing in this class compares usage against it.
     */
    private int usedTextsOut;
    private int usedTextsIn;
    private boolean minutesCharged;
    /**
     * bufExpTime is a long like startTime and endTime, while bufDays is an int count; neither is
     * derived from the other here, so changing one does not update the other.
     */
    private long bufExpTime;
    private int expiration;
    private int status;
    private int paymentType;
    /**
     * callScope and textScope keep whatever array the setter was given, with no copy and no length
     * check, so a null or empty array is stored as it is.
     */
    private int[] callScope;
    private int countryCode;
    private int[] textScope;
    private int freeTrial;
    private int maxTotalMinutes;
    private String productId;
    private int maxTotalTexts;
    private int flag;
    private double baseRate;
    private int redeemCode;

    public double getBaseRate() {
        return baseRate;
    }

    public int getBufDays() {
        return bufDays;
    }

    public long getBufExpTime() {
        return bufExpTime;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this plan's
     * callScope too.
     */
    public int[] getCallScope() {
        return callScope;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExpiration() {
        return expiration;
    }

    public int getFlag() {
        return flag;
    }

    public int getFreeTrial() {
        return freeTrial;
    }

    public int getGiftSender() {
        return giftSender;
    }

    public int getId() {
        return id;
    }

    public int getMaxTotalMinutes() {
        return maxTotalMinutes;
    }

    public int getMaxTotalTexts() {
        return maxTotalTexts;
    }

    public String getName() {
        return name;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public double getPlanPrice() {
        return planPrice;
    }

    public String getProductId() {
        return productId;
    }

    public int getRedeemCode() {
        return redeemCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Like getCallScope, this hands out the stored array rather than a copy.
     */
    public int[] getTextScope() {
        return textScope;
    }

    public int getType() {
        return type;
    }

    public int getUsedMinutesIn() {
        return usedMinutesIn;
    }

    public int getUsedMinutesOut() {
        return usedMinutesOut;
    }

    public int getUsedTextsIn() {
        return usedTextsIn;
    }

    public int getUsedTextsOut() {
        return usedTextsOut;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMinutesCharged() {
        return minutesCharged;
    }

    public boolean isTextsCharged() {
        return textsCharged;
    }

    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    public void setBufDays(int bufDays) {
        this.bufDays = bufDays;
    }

    public void setBufExpTime(long bufExpTime) {
        this.bufExpTime = bufExpTime;
    }

    /**
     * The array is stored by reference, so later edits to it by the caller show up in this object.
     */
    public void setCallScope(int[] callScope) {
        this.callScope = callScope;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFreeTrial(int freeTrial) {
        this.freeTrial = freeTrial;
    }

    public void setGiftSender(int giftSender) {
        this.giftSender = giftSender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxTotalMinutes(int maxTotalMinutes) {
        this.maxTotalMinutes = maxTotalMinutes;
    }

    public void setMaxTotalTexts(int maxTotalTexts) {
        this.maxTotalTexts = maxTotalTexts;
    }

    public void setMinutesCharged(boolean minutesCharged) {
        this.minutesCharged = minutesCharged;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPlanPrice(double planPrice) {
        this.planPrice = planPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRedeemCode(int redeemCode) {
        this.redeemCode = redeemCode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTextScope(int[] textScope) {
        this.textScope = textScope;
    }

    public void setTextsCharged(boolean textsCharged) {
        this.textsCharged = textsCharged;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsedMinutesIn(int usedMinutesIn) {
        this.usedMinutesIn = usedMinutesIn;
    }

    public void setUsedMinutesOut(int usedMinutesOut) {
        this.usedMinutesOut = usedMinutesOut;
    }

    public void setUsedTextsIn(int usedTextsIn) {
        this.usedTextsIn = usedTextsIn;
    }

    public void setUsedTextsOut(int usedTextsOut) {
        this.usedTextsOut = usedTextsOut;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The two arrays go through Arrays.toString, so their contents print, for example as [1,
        // 2], and a null array prints null; string fields are wrapped in single quotes, so a null
        // name prints as 'null'.
        return "TrafficPlan{" +
                "giftSender=" + giftSender +
                ", bufDays=" + bufDays +
                ", type=" + type +
                ", endTime=" + endTime +
                ", planPrice=" + planPrice +
                ", id=" + id +
                ", startTime=" + startTime +
                ", textsCharged=" + textsCharged +
                ", usedMinutesIn=" + usedMinutesIn +
                ", phoneNum='" + phoneNum + '\'' +
                ", usedMinutesOut=" + usedMinutesOut +
                ", name='" + name + '\'' +
                ", userId='" + userId + '\'' +
                ", usedTextsOut=" + usedTextsOut +
                ", usedTextsIn=" + usedTextsIn +
                ", minutesCharged=" + minutesCharged +
                ", bufExpTime=" + bufExpTime +
                ", expiration=" + expiration +
                ", status=" + status +
                ", paymentType=" + paymentType +
                ", callScope=" + Arrays.toString(callScope) +
                ", countryCode=" + countryCode +
                ", textScope=" + Arrays.toString(textScope) +
                ", freeTrial=" + freeTrial +
                ", maxTotalMinutes=" + maxTotalMinutes +
                ", productId='" + productId + '\'' +
                ", maxTotalTexts=" + maxTotalTexts +
                ", flag=" + flag +
                ", baseRate=" + baseRate +
                ", redeemCode=" + redeemCode +
                '}';
    }
}
