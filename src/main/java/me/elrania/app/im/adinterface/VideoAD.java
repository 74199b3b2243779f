package me.elrania.app.im.adinterface;

/**
 * A video network.
 */
public interface VideoAD extends ADCom {

    /**
     * Receiver of this network's video events; null detaches it.
     */
    void setVideoListener(AdNotifier listener);
}
