/*
 * Holds one public boolean flag, active, which starts as false.
 */
package app.event;

public class FlagEvent {
	public boolean active = false;
}
