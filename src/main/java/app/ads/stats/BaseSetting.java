/*
 * Holds one key, string value and enabled flag, changed through setters. The nested holder creates
 * one shared instance when it is first used. In this class, isAvailable always reports false and
 * onUpdate does nothing.
 */
package app.ads.stats;

/**
 * Setting with a key, a value and an enabled flag.
 */
public class BaseSetting {

	public String key;
	public String value;
	public boolean enabled;

	public static final BaseSetting getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * A static final field of a nested class is created when the holder is first used, so the
	 * first getInstance call creates the shared object.
	 */
	public static class InstanceHolder
	{
		public static final BaseSetting instance = new BaseSetting();

		public static BaseSetting getInstance()
		{
			return instance;
		}
	}

	public String getValue() {
		return value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	} 

	public void setEnabled(boolean en) {
		enabled = en;
	}

	
	public BaseSetting() {

	}

	public boolean isAvailable() {
		return false;
	}

	public void onUpdate(String key) {

	}

}
