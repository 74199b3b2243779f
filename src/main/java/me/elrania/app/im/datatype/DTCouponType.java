package me.elrania.app.im.datatype;

/**
 * A coupon, e.g. from the check-in reply. Its schema tells how to read the content
 * ("coupon_basic", "coupon_ad_bonus").
 */
public class DTCouponType {
    public int couponId;
    public int type;
    public int priority;
    public double lifeTime;
    public String schema;
    public String content;
    /**
     * Time in milliseconds after which the coupon can no longer be used; 0 for none.
     */
    public long expireTime;
    /**
     * 0 while the coupon is valid.
     */
    public int status;
    /**
     * Non-zero once the coupon was used.
     */
    public int used;
    public int discount;

    /**
     * All ten values are taken in declaration order. Several int and long arguments sit side by
     * side, so swapping two of them still compiles.
     */
    public DTCouponType(int couponId, int type, int priority, double lifeTime, String schema, String content,
                        long expireTime, int status, int used, int discount) {
        this.couponId = couponId;
        this.type = type;
        this.priority = priority;
        this.lifeTime = lifeTime;
        this.schema = schema;
        this.content = content;
        this.expireTime = expireTime;
        this.status = status;
        this.used = used;
        this.discount = discount;
    }

    /**
     * A coupon can be used while it is valid, unused and not expired.
     */
    public boolean canUse() {
        // An expireTime of 0 means the coupon never expires. With expireTime 1000, the coupon is
        // usable at clock 999 and not at 1000.
        return status == 0 && used == 0 && (expireTime == 0 || System.currentTimeMillis() < expireTime);
    }
}
