/*
 * Empty interface with no members, usable only as a type tag.
 */
package sky.core;

public interface Marker {
}
