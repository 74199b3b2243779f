/*
 * Native-ad ratio control, keyed by an ini name, that leaves every decision to its parent and only
 * logs the result of each ratio check.
 */
package ad.manager;

import me.elrania.app.im.log.DTLog;

public class AreaClickControl extends NativeAdRatioControl {

    public AreaClickControl(String iniName) {
        super(iniName);
    }

    @Override
    public int getNativeAdRatio(int adType, int adPlacement) {
        // Pure pass-through: overriding this changes no behavior.
        return super.getNativeAdRatio(adType, adPlacement);
    }

    @Override
    public boolean isInRatio(int adType, int adPlacement) {
        boolean isInratio = super.isInRatio(adType, adPlacement);
        DTLog.i("AreaClickControl", "isInratio ratio= " + isInratio + " adType = " + adType + " adPlacement = " + adPlacement);
        return isInratio;
    }

}
