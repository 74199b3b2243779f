package ad.manager;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.adinterface.NativeAdInfo;

/**
 * Remembers the native ads already shown and clicked in the showcase, so a view can show the ads
 * again in turn when no new one was fetched.
 */
public class FlurryNativeManager {

    private final List<NativeAdInfo> showedAdInfos = new ArrayList<>();
    private final List<NativeAdInfo> clickedAdInfos = new ArrayList<>();

    public void addShowedAdInfo(NativeAdInfo info) {
        if (info != null && !showedAdInfos.contains(info)) {
            showedAdInfos.add(info);
        }
    }

    public void addClickedAdInfo(NativeAdInfo info) {
        if (info != null && !clickedAdInfos.contains(info)) {
            clickedAdInfos.add(info);
        }
    }

    /**
     * The shown ad after the given one (the first one for null or an unknown one), skipping the
     * clicked ones; null when there is none.
     */
    public NativeAdInfo getShowedAdInfo(NativeAdInfo current) {
        int start = current == null ? 0 : showedAdInfos.indexOf(current) + 1;
        int size = showedAdInfos.size();
        for (int i = 0; i < size; i++) {
            NativeAdInfo candidate = showedAdInfos.get((start + i) % size);
            if (candidate != current && !clickedAdInfos.contains(candidate)) {
                return candidate;
            }
        }
        return null;
    }
}
