/*
 * Holds a balance, usage and plan details for an account query, with two lists of plans and
 * several boolean flags. It declares its own private result field, separate from the private one
 * in the parent class.
 */
package zalvidex.bean;

import java.util.List;

/**
 * This class declares its own result field, and the overrides read and write it. The inherited
 * Result in ZalviDexResponse is never touched through these accessors.
 */
public class QueryBalanceBean extends ZalviDexResponse {
    private int balance;
    /**
     * Boolean flags here are read through is-prefixed getters, such as isBuy, and set through
     * set-prefixed setters.
     */
    private boolean buy;
    /**
     * Both plan lists are returned and stored as the same references, with no copying, and stay
     * null until set.
     */
    private List<TrafficPlan> callPlans;
    private List<TrafficPlan> expiredCallPlans;
    private boolean hasPurchased;
    private boolean higherValueCountry;
    private int isBasic;
    private int isFree;
    private int planStartTime;
    private int planType;
    private boolean recommend;
    /**
     * The parent's Result field is private, so both fields exist on each instance; the reason text
     * still lives in the parent and is reached through the inherited getReason and setReason.
     */
    private int result;
    private int used;

    public int getBalance() {
        return this.balance;
    }

    public List<TrafficPlan> getCallPlans() {
        return this.callPlans;
    }

    public List<TrafficPlan> getExpiredCallPlans() {
        return this.expiredCallPlans;
    }

    public int getIsBasic() {
        return this.isBasic;
    }

    public int getIsFree() {
        return this.isFree;
    }

    public int getPlanStartTime() {
        return this.planStartTime;
    }

    public int getPlanType() {
        return this.planType;
    }

    /**
     * This override returns the local result and hides the superclass value. Code calling
     * getResult through a ZalviDexResponse reference still reaches this field.
     */
    @Override
    public int getResult() {
        return this.result;
    }

    public int getUsed() {
        return this.used;
    }

    public boolean isBuy() {
        return this.buy;
    }

    public boolean isHasPurchased() {
        return this.hasPurchased;
    }

    public boolean isHigherValueCountry() {
        return this.higherValueCountry;
    }

    public boolean isRecommend() {
        return this.recommend;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setCallPlans(List<TrafficPlan> list) {
        this.callPlans = list;
    }

    public void setExpiredCallPlans(List<TrafficPlan> list) {
        this.expiredCallPlans = list;
    }

    public void setHasPurchased(boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    public void setHigherValueCountry(boolean higherValueCountry) {
        this.higherValueCountry = higherValueCountry;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setPlanStartTime(int planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * Writes only this class's result field, so a value set here is not seen in the parent's
     * private field.
     */
    @Override
    public void setResult(int result) {
        this.result = result;
    }

    public void setUsed(int value) {
        this.used = value;
    }

    /**
     * Omits the inherited reason text, and prints each plan list through its own toString, or as
     * null.
     */
    @Override
    public String toString() {
        return "QueryBalanceBean{balance=" + this.balance + ", buy=" + this.buy + ", hasPurchased=" + this.hasPurchased + ", higherValueCountry=" + this.higherValueCountry + ", isBasic=" + this.isBasic + ", isFree=" + this.isFree + ", planStartTime=" + this.planStartTime + ", planType=" + this.planType + ", recommend=" + this.recommend + ", result=" + this.result + ", used=" + this.used + ", expiredCallPlans=" + this.expiredCallPlans + ", callPlans=" + this.callPlans + '}';
    }
}
