package me.elrania.app.im.androidkeystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import me.elrania.app.im.manager.DTApplication;

/**
 * The app's key store: named byte entries kept in the app's private storage (the "keystore"
 * preferences file). DTSystemContext keeps the device id in it, next to the .ringtone files.
 * getInstance() is the store for Android versions before 4.3; from 4.3 on DTSystemContext takes
 * the one KeyStoreClient.create() gives.
 */
public class KeyStore {

    public enum State {
        /** Entries can be written. */
        UNLOCKED,
        /** There is no application yet, so there is no storage to write to. */
        UNINITIALIZED
    }

    /**
     * Created on first use. getInstance is synchronized so two threads cannot create two stores.
     */
    private static KeyStore sInstance;

    public static synchronized KeyStore getInstance() {
        if (sInstance == null) {
            sInstance = new KeyStore();
        }
        return sInstance;
    }

    public State getState() {
        // The state follows whether the application exists. There is no lock or password step.
        return DTApplication.getInstance() == null ? State.UNINITIALIZED : State.UNLOCKED;
    }

    /**
     * Stores value under key, replacing an entry of the same name; returns whether it was written.
     */
    public boolean putEntry(String key, byte[] value) {
        if (getState() != State.UNLOCKED) {
            return false;
        }
        // The same file always holds all entries, so putting an existing key overwrites it.
        SharedPreferences prefs = DTApplication.getInstance().getSharedPreferences("keystore", Context.MODE_PRIVATE);
        // Preferences cannot hold bytes, so the value is stored as Base64 text without line
        // breaks. commit writes at once and returns whether the write succeeded, which becomes the
        // result.
        return prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }
}
