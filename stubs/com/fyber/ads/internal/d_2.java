// Stand-in for an obfuscated Fyber SDK enum (R8 name com.fyber.ads.internal.d_2): the full-screen
// ad state.
package com.fyber.ads.internal;

public enum d_2 {
    READY_TO_CHECK_OFFERS
}
