// Stand-in for Play Services' ads-identifier: the advertising-id info type; there is no
// advertising id here.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {

    /**
     * Answers with an info whose id is null: no advertising id here.
     */
    public static Info getAdvertisingIdInfo(android.content.Context context) {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
