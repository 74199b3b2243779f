// Stand-in for the Facebook SDK app events: the event and parameter names used.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
}
