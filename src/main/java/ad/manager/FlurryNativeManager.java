package ad.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.adinterface.NativeAdInfo;

/**
 * The showcase's secondary ad slot (Flurry native, type 22). It remembers the native ads already
 * shown and clicked, so a view can show the ads again in turn when no new one was fetched. The
 * Flurry network is not part of this app, so showing the slot reports a failure.
 */
public class FlurryNativeManager implements AdSlot {

    private AdEventListener listener;
    private int placement = -1;

    private final List<NativeAdInfo> showedAdInfos = new ArrayList<>();
    private final List<NativeAdInfo> clickedAdInfos = new ArrayList<>();

    public void addShowedAdInfo(NativeAdInfo info) {
        // Null and duplicate ads are ignored; contains compares with equals.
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
        // indexOf gives -1 for an unknown ad, so start becomes 0. Example: with three shown ads
        // and the second as current, start is 2, and the loop tries the third, then the first,
        // then the second.
        int start = current == null ? 0 : showedAdInfos.indexOf(current) + 1;
        int size = showedAdInfos.size();
        // An empty list skips the loop and returns null, so the modulo never divides by zero.
        for (int i = 0; i < size; i++) {
            NativeAdInfo candidate = showedAdInfos.get((start + i) % size);
            // The current ad is compared by reference. It is never returned, even when it is the
            // only unclicked one.
            if (candidate != current && !clickedAdInfos.contains(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public void setCallback(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlacement(int placement) {
        this.placement = placement;
    }

    @Override
    public void showAd(Context context) {
        if (listener != null) {
            // Every show reports a failure with type 22. Without a listener it does nothing.
            listener.onAdFailed(22);
        }
    }
}
