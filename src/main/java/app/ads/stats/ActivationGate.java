/*
 * Holds a process-wide gate, reached through getInstance, that counts as active only when pending
 * and enabled are both true and level equals 1. With the starting values (level 2, both flags
 * false), isActive returns false.
 */
package app.ads.stats;

import app.tools.PrefsStore;

public class ActivationGate {

    public int level = 2;


    public boolean enabled = false;

    public boolean pending = false;


    public boolean ready = false;

    public ActivationGate() {
        initFlag(PrefsStore.shouldShowPstnNotFeeTip());

    }

    public void initFlag(boolean flag) {

    }

    public static class InstanceHolder {
        public static ActivationGate instance = new ActivationGate();
    }

    public static ActivationGate getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isActive() {
        return pending && isFlagEnabled();
    }

    public boolean isFlagEnabled() {
        return this.enabled && this.level == 1;
    }
}
