/*
 * Maps the two known key ids to Base64 public key strings, and getPublicKey picks the one for the
 * id currently held by PingConfig.
 */
package f.a.a.a.ping;

public class PingKeyProvider {
	
	/**
	 * Accepts exactly the two ids that keyForId handles by name; null gives false.
	 */
	public static boolean isValidKeyId(String key)
	{
		return "10002001".equals(key) || "10002002".equals(key);
	}
	
	public static String getPublicKey()
	{
		return keyForId(PingConfig.getInstance().getKeyId());
	}
	
	/**
	 * The fallback returns the same string as the 10002001 branch, so unknown or null ids behave
	 * like that id.
	 */
	public static String keyForId(String keyId) {
		if("10002001".equals(keyId)) {
			return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvHitvzs3TvH+DoprD8bKXEvSGu7tAT94yvzIZdzZ45O76S7qALNgiGdxbSbrqDMMd9r5z9K77JDqAjGhA9l8dkVl9rxzqDeFjMh3kvC133u5zSpSDl2QuwC/eEjpY9BDN9XNSyzuFLzWMFKQG5FiRZGc/46G5BzMNKygLHdbCkXUPhcAeb+nDPK/Y/8ucAmMimLEcpgVxOC+6/XVRwLtB9hKh8frtLLq2cuXetYFyf9ltEhwA/z5+62vEFyIFhhLsWcPhZBDFX78cIY6bdlOKd2wO8YQNbMHhTsWjGuUXXl11XVUtO6M9yvC6KRxddWdHKHu0TJ7RF5oH4oLXpzWWwIDAQAB";
		}
		if("10002002".equals(keyId)) {
			return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh1wGfJL9iQ2mvkHnz559uwNerrxASWSCuMwYSY1NTnrytUUdGjLnETq8TFSjNSp+foqqA93Bfiwd9mpcSe8yk+mbwl2+UYBoEgrIMsi7ZiuNQ+EUOObD86Wlb8GduvcGT5LLQYic/kYn1mlZvbJIEEnnNAODNxGMOMg2tCH0i2jJoQ7emK09szXEVZEqIWZuPxkYbw3hwTkr/OD3PaYfuuW16XHZLAnQm6SK01q9r0a0wydYFERhfoTOD6g/tbAi/Dk9+JZi9GcQy4f4iXdeXEseqtxfl2fZ6UMCpsbNZuiF/xhnV91SA24akt/GMU3fc2qWGPtQ1Pv8PAuDB3Am6wIDAQAB";
		}
		//default
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvHitvzs3TvH+DoprD8bKXEvSGu7tAT94yvzIZdzZ45O76S7qALNgiGdxbSbrqDMMd9r5z9K77JDqAjGhA9l8dkVl9rxzqDeFjMh3kvC133u5zSpSDl2QuwC/eEjpY9BDN9XNSyzuFLzWMFKQG5FiRZGc/46G5BzMNKygLHdbCkXUPhcAeb+nDPK/Y/8ucAmMimLEcpgVxOC+6/XVRwLtB9hKh8frtLLq2cuXetYFyf9ltEhwA/z5+62vEFyIFhhLsWcPhZBDFX78cIY6bdlOKd2wO8YQNbMHhTsWjGuUXXl11XVUtO6M9yvC6KRxddWdHKHu0TJ7RF5oH4oLXpzWWwIDAQAB";
	}
	
}
