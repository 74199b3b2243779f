// Stand-in for the Vungle SDK 6.x: play settings (none are used).
package com.vungle.warren;

public class AdConfig {
}
