/*
 * Records where the latest credit gain came from as an int in its own private preferences file,
 * written in the background by apply.
 */
package app.tools;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.manager.DTApplication;

public class CreditGainPrefs {
    public static void setLatestCreditGainFrom(int gainFrom) {
        SharedPreferences.Editor editor = DTApplication.getInstance()
                .getSharedPreferences("elrania_credit_last_gain", Context.MODE_PRIVATE)
                .edit();
        editor.putInt("latest_credit_gain_from", gainFrom);
        editor.apply();
    }
}
