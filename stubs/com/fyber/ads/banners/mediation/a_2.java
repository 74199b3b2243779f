// Stand-in for an obfuscated Fyber SDK class (R8 name com.fyber.ads.banners.mediation.a_2): the
// banner loader's error type.
package com.fyber.ads.banners.mediation;

public class a_2 extends Exception {
}
