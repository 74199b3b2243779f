// Stand-in for the Facebook SDK core: the activity-result router. The login and share stand-ins
// start no activity, so no result ever needs routing here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
