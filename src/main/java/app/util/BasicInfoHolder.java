/*
 * Holds a shared BasicInfoBean in a static field and maps its traffic value to a fixed bucket
 * label.
 */
package app.util;

import zalvidex.bean.BasicInfoBean;

public class BasicInfoHolder {
    public static BasicInfoBean basicInfo;

    /**
     * Returns null until basicInfo has been set.
     */
    public static String getTrafficRange() {
        BasicInfoBean basicInfoBean = basicInfo;
        if (basicInfoBean == null) {
            return null;
        }
        return trafficToRange(basicInfoBean.getTraffic());
    }

    /**
     * Buckets include their upper bound: 150 gives [101-200], 600 gives [501-600] and 601 gives
     * [600+], while negatives fall in [0-100].
     */
    public static String trafficToRange(int traffic) {
        if (traffic <= 100) {
            return "[0-100]";
        }
        if (traffic <= 200) {
            return "[101-200]";
        }
        if (traffic <= 300) {
            return "[201-300]";
        }
        if (traffic <= 400) {
            return "[301-400]";
        }
        if (traffic <= 500) {
            return "[401-500]";
        }
        return traffic <= 600 ? "[501-600]" : "[600+]";
    }
}
