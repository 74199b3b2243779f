/*
 * Reports the outcome of a test connection: success with no data, or failure with an int code.
 */
package app.listener;

public interface TestConnectListener {
    void onTestConnected();
    void onTestConnectFailed(int code);
}
