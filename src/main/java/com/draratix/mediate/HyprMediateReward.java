/*
 * Immutable pair of a currency name and an amount, both set once in the constructor.
 */
package com.draratix.mediate;

/**
 * Virtual currency earned by watching an ad.
 */
public class HyprMediateReward {

    private final String virtualCurrencyName;
    private final long virtualCurrencyAmount;

    public HyprMediateReward(String virtualCurrencyName, long virtualCurrencyAmount) {
        this.virtualCurrencyName = virtualCurrencyName;
        this.virtualCurrencyAmount = virtualCurrencyAmount;
    }

    public String virtualCurrencyName() {
        return virtualCurrencyName;
    }

    public long virtualCurrencyAmount() {
        return virtualCurrencyAmount;
    }

    @Override
    public String toString() {
        // Amount first, then name: 25 and "gems" print as "25 gems", and a null name prints as
        // "null".
        return virtualCurrencyAmount + " " + virtualCurrencyName;
    }
}
