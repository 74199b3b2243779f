package com.draratix.mediate;

import java.util.Map;

/**
 * Holds one ad provider's mediation settings. Every getter and setter asserts the caller is on the
 * main looper, so the fields are only touched from that thread.
 */
class HyprMediateAdapterInfo {
    protected long _adProviderId;
    protected double _eCPM;
    protected HyprMediateAdapter _adapter;
    /**
     * Stored and returned as the same map reference, so changes made by a caller through either
     * side are visible here.
     */
    protected Map<String, Object> configuration;

    /**
     * Property getter.
     *
     * @return long value of the property
     */
    public long adProviderId() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return _adProviderId;
    }

    /**
     * Property getter.
     *
     * @return HyprMediateAdapter value of the property
     */
    public HyprMediateAdapter adapter() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return _adapter;
    }

    /**
     * Property getter.
     *
     * @return Map<String, Object> value of the property
     */
    public Map<String, Object> configuration() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return configuration;
    }

    /**
     * Property getter.
     *
     * @return double value of the property
     */
    public double eCPM() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return _eCPM;
    }

    /**
     * Property setter.
     *
     * @param adProviderId long to set the property value to
     */
    public void setAdProviderId(long adProviderId) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        _adProviderId = adProviderId;
    }

    /**
     * Property setter.
     *
     * @param adapter HyprMediateAdapter to set the property value to
     */
    public void setAdapter(HyprMediateAdapter adapter) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        _adapter = adapter;
    }

    /**
     * Property setter.
     *
     * @param configuration Map<String, Object> to set the property value to
     */
    public void setConfiguration(Map<String, Object> configuration) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        this.configuration = configuration;
    }

    /**
     * Property setter.
     *
     * @param eCPM double to set the property value to
     */
    public void setECPM(double eCPM) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        _eCPM = eCPM;
    }

}
