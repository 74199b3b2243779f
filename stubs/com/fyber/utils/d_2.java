// Stand-in for an obfuscated Fyber SDK class (R8 name com.fyber.utils.d_2): gives the report
// address for an endpoint name. There is no Fyber server here, so the address is the endpoint
// name itself.
package com.fyber.utils;

public class d_2 {
    public static String a(String endpoint) {
        return endpoint;
    }
}
