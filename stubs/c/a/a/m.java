// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.m = AdColonyZone): a zone.
package c.a.a;

public class m {
}
