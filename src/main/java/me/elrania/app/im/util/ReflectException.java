/*
 * Unchecked exception offering the four standard RuntimeException constructors, so callers need
 * not declare it.
 */
package me.elrania.app.im.util;

public class ReflectException extends RuntimeException {

	private static final long serialVersionUID = 663038727503637969L;

	public ReflectException(String message) {
		super(message);
	}
	
	public ReflectException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public ReflectException() {
		super();
	}
	
	public ReflectException(Throwable cause) {
		super(cause);
	}

}
