package me.elrania.app.im.manager;

import app.ads.stats.AppInfo;

/**
 * The signed-in account's ids, read from AppInfo.
 */
public class AccountManager {
    /**
     * Volatile, so the double-checked lock never hands out a half-built instance.
     */
    public static volatile AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * The account's Elrania id (kept in AppInfo as the device uuid and saved under "ElraniaID");
     * 0 when none is set or it is not a number.
     */
    public long getElraniaId() {
        String id = AppInfo.getInstance().getDeviceUuid();
        if (id == null) {
            return 0L;
        }
        try {
            // Trimmed first: " 123 " gives 123, while "abc" gives 0.
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
