package me.elrania.app.im.invite;

/**
 * The inviter that the invite-match web query answers with, read with Gson from a JSON object
 * such as {"UserId":"123"}; the field name is the JSON key.
 */
public class InviterInfoFromWeb {
    /**
     * Public and named as the JSON key, so renaming the field stops Gson from filling it.
     */
    public String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    @Override
    public String toString() {
        return "InviterInfoFromWeb UserId=" + UserId;
    }
}
