package com.draratix.mediate;

/**
 * HyprMediateListener that is also told when initialize has finished.
 */
public interface HyprMediateListenerWithInit extends HyprMediateListener {

    /**
     * Only listeners implementing this interface receive this call.
     */
    void hyprMediateInitializationComplete();
}
