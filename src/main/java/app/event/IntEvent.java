/*
 * Holds one int, set by the constructor through setValue and read through getValue.
 */
package app.event;

public class IntEvent {

	public int value;
	
	public IntEvent(int state) {
		setValue(state);
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
}
