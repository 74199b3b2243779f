package app.ads.stats;

import java.util.ArrayList;

import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;

/**
 * Told by ActivationManager about activation replies, after the manager has stored what the
 * reply carried.
 */
public interface ActivationListener {

    /**
     * The accounts found for a check; null when the check failed.
     */
    void onCheckActivatedUser(int commandTag, ArrayList<DTCheckActivatedUserResponse.ActivatedUser> activatedUsers);

    /**
     * A device activation that succeeded.
     */
    void onActivateDevice(DTActivationResponse response);

    /**
     * A Facebook activation that succeeded.
     */
    void onActivateFacebook(DTActivateFacebookResponse response);
}
