/*
 * Records a name with an int count, both public and set by the constructor.
 */
package app.event;

public class StringIntRecord {
	public String name;
	public int count;

	public StringIntRecord(String name, int count) {
		this.name = name;
		this.count = count;
	}
}
