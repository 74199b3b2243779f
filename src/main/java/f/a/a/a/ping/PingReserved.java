/*
 * Empty class with no members, state or behaviour.
 */
package f.a.a.a.ping;

public class PingReserved {
}
