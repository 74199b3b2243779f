/*
 * Pairs a name with an int count, both public and set by the constructor.
 */
package app.event;

public class StringIntPair {
	public String name;
	public int count;

	public StringIntPair(String name, int count) {
		this.name = name;
		this.count = count;
	}
}
