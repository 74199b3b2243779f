// Stand-in for Twitter Kit 3.x core: its runtime exception.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
