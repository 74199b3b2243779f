/*
 * Keeps server settings (cache key, key id, server version and domain version) in a singleton,
 * plus two values that live only in memory: a measured elapsed time and a nav request switch. The
 * settings are read from and written to the private pingConfig preferences only when loadConfig or
 * saveConfig is called. Until loadConfig runs, the fields hold the same defaults that loadConfig
 * uses for absent keys. PingKeyProvider reads the key id from here to choose a public key.
 */
package f.a.a.a.ping;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class PingConfig {

    public String cacheKey = "";
    /**
     * setKeyId only accepts ids that PingKeyProvider.isValidKeyId accepts.
     */
    public String keyId = "10002001";
    public int serverVersion = 1;
    public int domainVersion = 1;

    /**
     * Not persisted; setStartTime and getElapsedTime both access it under this object's monitor.
     */
    public long elapsedTime;
    public boolean navRequestEnabled = true;

    public static PingConfig getInstance() {
        return PingConfigHolder.getInstance();
    }

    /**
     * Stores the wall-clock milliseconds since startTime; for example, a startTime 1500 ms before
     * the call stores 1500.
     */
    public void setStartTime(long startTime){
        synchronized (this) {
            elapsedTime =  System.currentTimeMillis() - startTime;
        }
    }

    public int getDomainVersion(){
        return domainVersion;
    }

    public String getKeyId() {
        return keyId;
    }

    public long getElapsedTime() {
        synchronized (this) {
            return elapsedTime;
        }
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public boolean isNavRequestEnabled() {
        return navRequestEnabled;
    }

    /**
     * The stored key id is taken as it is, without the isValidKeyId check that setKeyId applies.
     */
    public void loadConfig() {
        SharedPreferences pingSharedPreferences = DTApplication.getInstance().getSharedPreferences("pingConfig", Context.MODE_PRIVATE);
        cacheKey = pingSharedPreferences.getString("prefSvrCacheKey", "");
        keyId = pingSharedPreferences.getString("keyId", "10002001");
        serverVersion = pingSharedPreferences.getInt("svVer", 1);
        domainVersion = pingSharedPreferences.getInt("domainVer", 1);
        DTLog.i("PingManager", "readConfig lastUsedCacheKey " + cacheKey);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * no success result is returned.
     */
    public void saveConfig(){
        SharedPreferences.Editor pingSharedPreferencesEditor = DTApplication.getInstance().getSharedPreferences("pingConfig", Context.MODE_PRIVATE).edit();
        pingSharedPreferencesEditor.putString("prefSvrCacheKey", cacheKey);
        pingSharedPreferencesEditor.putString("keyId", keyId);
        pingSharedPreferencesEditor.putInt("svVer", serverVersion);
        pingSharedPreferencesEditor.putInt("domainVer", domainVersion);
        pingSharedPreferencesEditor.apply();
    }

    public void setDomainVersion(int domainVersion){
        this.domainVersion = domainVersion;
    }

    /**
     * Any other id, null included, is ignored and the current id is kept.
     */
    public void setKeyId(String keyId){
        if(PingKeyProvider.isValidKeyId(keyId))
            this.keyId = keyId;
    }

    public void setNavRequestEnabled(boolean navRequestEnabled) {
        this.navRequestEnabled = navRequestEnabled;
    }

    public void setCacheKey(String serverCacheKey) {
        this.cacheKey = serverCacheKey;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    /**
     * The instance is created once, when the JVM initializes this holder class on the first
     * getInstance call.
     */
    public static final class PingConfigHolder {
        public static final PingConfig instance = new PingConfig();
        public static PingConfig getInstance(){
            return instance;
        }
    }

}
