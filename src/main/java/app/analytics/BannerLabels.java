/*
 * Builds analytics labels for banner ads from the provider name and the position name.
 */
package app.analytics;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BannerInfo;

public class BannerLabels {
    /**
     * Builds a label of the form providerName_positionName__.
     *
     * @param adProviderType :AdProviderType
     * @param pos            :ad position
     */
    public static String getBannerLabel(int adProviderType, int pos) {
        String adTypeName = AdProviderType.getName(adProviderType);
        // Always empty here, so every label ends in the double underscore, for example
        // providerName_positionName__.
        String optionString = "";
        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append(adTypeName);
        labelBuilder.append("_");
        labelBuilder.append(BannerInfo.getAdPositionNameForGALabel(pos));
        labelBuilder.append("__");
        labelBuilder.append(optionString);

        return labelBuilder.toString();
    }
}
