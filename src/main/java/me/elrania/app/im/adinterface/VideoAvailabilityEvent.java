package me.elrania.app.im.adinterface;

/**
 * EventBus event: a video of this provider became available.
 */
public class VideoAvailabilityEvent {

    /**
     * Final, so every subscriber receiving the same event reads the same provider type.
     */
    private final int adProviderType;

    public VideoAvailabilityEvent(int adProviderType) {
        this.adProviderType = adProviderType;
    }

    public int getAdProviderType() {
        return adProviderType;
    }
}
