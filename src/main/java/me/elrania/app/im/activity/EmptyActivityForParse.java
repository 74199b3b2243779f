/*
 * Declares an Activity subclass with no members or overrides of its own.
 */
package me.elrania.app.im.activity;

import android.app.Activity;

public class EmptyActivityForParse extends Activity {
}
