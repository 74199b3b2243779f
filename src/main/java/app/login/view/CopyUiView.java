/*
 * Screen contract with a single call that sets the UI's copy text.
 */
package app.login.view;

public interface CopyUiView {
    void setCopyUi(String copyText);
}
