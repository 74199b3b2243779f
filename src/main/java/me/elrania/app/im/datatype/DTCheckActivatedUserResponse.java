package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * Reply to TpClient.checkActivatedUser: the accounts found for an email or a Facebook id. The
 * command tag tells which kind of lookup it answers (1 email, 4 Facebook).
 */
public class DTCheckActivatedUserResponse extends DTRestCallBase {
    /**
     * Each entry is one account found by the lookup the command tag names.
     */
    public ArrayList<ActivatedUser> activatedUserList;

    /**
     * An account found by the lookup.
     */
    public static class ActivatedUser {
        public long userId;
        public long elraniaId;
        public String displayName;
    }
}
