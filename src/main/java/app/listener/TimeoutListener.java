/*
 * A single callback, timeout, with no parameters and no return value.
 */
package app.listener;

public interface TimeoutListener {
    void timeout();
}
