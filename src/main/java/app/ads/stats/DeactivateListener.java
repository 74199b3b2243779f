/*
 * Callback told by DeactivateManager.handleDeactivateResponse whether deactivation succeeded.
 */
package app.ads.stats;

public interface DeactivateListener {

	public void onResult(boolean succ);
}
