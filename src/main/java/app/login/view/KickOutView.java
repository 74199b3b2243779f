/*
 * Screen contract for three kick-out states: started, failed with a message, and empty.
 */
package app.login.view;

public interface KickOutView {
    void showKickOutStart();
    void showKickOutError(String message);
    void showKickOutEmpty();
}
