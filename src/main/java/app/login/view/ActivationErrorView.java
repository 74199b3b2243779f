/*
 * Screen contract that displays an activation error given its numeric code.
 */
package app.login.view;

public interface ActivationErrorView {
    void showErrorCode(int errorCode);
}
