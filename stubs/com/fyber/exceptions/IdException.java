// Stand-in for the Fyber SDK 8/9: the error for an unusable app id.
package com.fyber.exceptions;

public class IdException extends Exception {
    public IdException(String message) {
        super(message);
    }
}
