/*
 * Base for named SharedPreferences stores. A subclass supplies the file name through getPrefName;
 * this class opens the file in private mode on first use and caches it in pref. Reads run on the
 * caller's thread and return the given default if the file can't be opened or the read throws, for
 * instance a ClassCastException when the key holds another type. Writes are queued on
 * BackgroundThread and committed with apply, so a read right after a put may still see the old
 * value.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import app.tools.AppContext;

import me.elrania.app.im.log.DTLog;

public abstract class BasePrefs {

    public SharedPreferences pref;

    /**
     * getPrefName is consulted when the file is opened, so it must keep returning the same name
     * for reads and writes to share one file.
     */
    public SharedPreferences getPref() {
        if (pref == null) {
            DTLog.i("DtSp", "getPref " + getPrefName());
            pref = AppContext.getContext().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        }
        return pref;
    }

    public float getFloat(String key, Float def) {
        try {
            if (pref == null) {
                pref = getPref();
            }
            if (pref == null) {
                return def;
            }
            return pref.getFloat(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public int getInt(String key, Integer def) {
        try {
            if (pref == null) {
                pref = getPref();
            }
            if (pref == null) {
                return def;
            }
            return pref.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public long getLong(String key, long def) {
        try {
            if (pref == null) {
                pref = getPref();
            }
            if (pref == null) {
                return def;
            }
            return pref.getLong(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public String getString(String key, String def) {
        try {
            if (pref == null) {
                pref = getPref();
            }
            if (pref == null) {
                return def;
            }
            return pref.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public boolean getBoolean(String key, Boolean def) {
        try {
            if (pref == null) {
                pref = getPref();
            }
            if (pref == null) {
                return def;
            }
            return pref.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public void putFloat(final String key, final Float value) {
        // Returns before the value is stored. Failures inside the task are only printed, never
        // reported to the caller.
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pref == null) {
                        pref = getPref();
                    }
                    if (pref == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putFloat(key, value);
                    // apply updates the in-memory map at once and writes to disk asynchronously.
                    editor.apply();
                    DTLog.d("DtSp", "" + getPrefName() + " " + key + " " + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void putInt(final String key, final Integer value) {
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pref == null) {
                        pref = getPref();
                    }
                    if (pref == null) {
                        return;
                    }
                    // Each queued task uses its own Editor, and the single background thread
                    // commits them in posting order.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt(key, value);
                    editor.apply();
                    DTLog.d("DtSp", "" + getPrefName() + " " + key + " " + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void putLong(final String key, final Long value) {
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pref == null) {
                        pref = getPref();
                    }
                    if (pref == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong(key, value);
                    editor.apply();
                    DTLog.d("DtSp", "" + getPrefName() + " " + key + " " + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void putString(final String key, final String value) {
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pref == null) {
                        pref = getPref();
                    }
                    if (pref == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = pref.edit();
                    // Per the SharedPreferences contract, a null value removes the key. The log
                    // line is skipped in that case.
                    editor.putString(key, value);
                    editor.apply();
                    if (key != null && value != null) {
                        DTLog.d("DtSp", "" + getPrefName() + " " + key + " " + value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void putBoolean(final String key, final boolean value) {
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pref == null) {
                        pref = getPref();
                    }
                    if (pref == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean(key, value);
                    editor.apply();
                    DTLog.d("DtSp", "" + getPrefName() + " " + key + " " + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Name of the SharedPreferences file. Subclasses returning the same name share one set of
     * keys.
     */
    public abstract String getPrefName();
}
