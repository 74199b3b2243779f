package app.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.identity.AppIdentity;

/**
 * What a report (app.reporting) is sent with: the endpoint URL, the app's identity, extra
 * parameters and whether it reports an install. Built with of(url, identity)...build().
 */
public class BasicInfoHolder {
    private final String url;
    private final AppIdentity identity;
    private final Map<String, String> extras;
    /**
     * Not final: setInstall can change it after build. It is false until then.
     */
    private boolean install;

    private BasicInfoHolder(String url, AppIdentity identity, Map<String, String> extras) {
        this.url = url;
        this.identity = identity;
        this.extras = extras;
    }

    public static Builder of(String url, AppIdentity identity) {
        return new Builder(url, identity);
    }

    /**
     * Marks the report as an install report; returns this holder.
     */
    public BasicInfoHolder setInstall(boolean install) {
        this.install = install;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public AppIdentity getIdentity() {
        return identity;
    }

    /**
     * The extra parameters; empty, never null.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    public boolean isInstall() {
        return install;
    }

    public static class Builder {
        private final String url;
        private final AppIdentity identity;
        private final Map<String, String> extras = new HashMap<String, String>();

        private Builder(String url, AppIdentity identity) {
            this.url = url;
            this.identity = identity;
        }

        /**
         * Adds the entries of the map; a null map adds nothing.
         */
        public Builder withExtras(Map<String, String> more) {
            if (more != null) {
                // Later maps overwrite earlier values under the same key.
                extras.putAll(more);
            }
            return this;
        }

        public BasicInfoHolder build() {
            // The copy keeps later withExtras calls on this builder from reaching holders already
            // built. Because the map is unmodifiable, put on getExtras() throws
            // UnsupportedOperationException.
            return new BasicInfoHolder(url, identity, Collections.unmodifiableMap(new HashMap<String, String>(extras)));
        }
    }
}
