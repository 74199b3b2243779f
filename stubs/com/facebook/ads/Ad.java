// Stand-in for Facebook Audience Network 5.x: the common ad type.
package com.facebook.ads;

public interface Ad {
}
