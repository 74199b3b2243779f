// Stand-in for an obfuscated Fyber SDK class (R8 name com.fyber.exceptions.a_2): a request error
// with its code and description.
package com.fyber.exceptions;

public class a_2 extends Exception {
    private final String code;

    public a_2(String code, String description) {
        super(description);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
