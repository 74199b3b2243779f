// Stand-in for an obfuscated Fyber SDK class (R8 name com.fyber.ads.internal.a_2): a request
// context type the diagnostic builders take.
package com.fyber.ads.internal;

public class a_2 {
}
