// Stand-in for the Kiip SDK: a reward offer for one moment, with a notification and a modal. It is
// the DialogInterface the fragment's show and dismiss listeners receive.
package me.kiip.sdk;

import android.content.DialogInterface;

public class Poptart implements DialogInterface {
    private final Kiip kiip;
    private final String momentId;
    private final Notification notification = new Notification();
    private final Modal modal = new Modal();

    Poptart(Kiip kiip, String momentId) {
        this.kiip = kiip;
        this.momentId = momentId;
    }

    public Notification getNotification() {
        return notification;
    }

    public Modal getModal() {
        return modal;
    }

    public String getRewardURL() {
        return "kiip-reward:" + Integer.toHexString(momentId.hashCode());
    }

    Kiip getKiip() {
        return kiip;
    }

    String getMomentId() {
        return momentId;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
    }
}
