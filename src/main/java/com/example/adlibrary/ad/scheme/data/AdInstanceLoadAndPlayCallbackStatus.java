/*
 * Carries one mutable flag per ad service; the manager data's resetData sets it back to false for
 * every service on each reset.
 */
package com.example.adlibrary.ad.scheme.data;

public class AdInstanceLoadAndPlayCallbackStatus {

    private boolean hasDealedNext;

    public boolean isHasDealedNext() {
        return hasDealedNext;
    }

    public void setHasDealedNext(boolean hasDealedNext) {
        this.hasDealedNext = hasDealedNext;
    }
}
