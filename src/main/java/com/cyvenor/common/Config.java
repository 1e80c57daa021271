/*
 * Builds the ad SDK's settings once per instance. The defaults map is filled first, then the
 * environment's bootstrap JSON is fetched with one GET through HttpClient. Each top-level entry of
 * that JSON overwrites or adds a key as text, so a nested value arrives as its JSON string.
 */
package com.cyvenor.common;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings: the defaults, overlaid by the bootstrap JSON of its environment (a flat
 * object of key to value). The system property "cyvenor.host" (host:port) points the bootstrap
 * host at another machine over plain http; unset, the environment's own URL stays.
 */
public final class Config {
    private final Map values = new ConfigDefaults();

    /**
     * Loads once; when the server can't be read the defaults stay.
     */
    public Config(HttpClient client, int environment) {
        String url = (String) new EnvironmentUrls().get(environment);
        String host = System.getProperty("cyvenor.host");
        // Only scheme and host are replaced, so the path and the bootstrap file name stay. An
        // unknown environment leaves url null, which HttpClient turns into a CyvenorException
        // caught below, so the defaults stay.
        if (host != null && url != null) {
            url = url.replaceFirst("^https?://[^/]+", "http://" + host);
        }
        try {
            HttpResult result = client.request(url, null, null, "GET");
            if (result.status != 200 || result.json == null) {
                AppLogger.error(Config.class.toString(), "Configuration not loaded, status " + result.status);
                return;
            }
            for (Iterator keys = result.json.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                // toString keeps numbers as decimal text, e.g. 120 becomes "120", which getLong
                // parses back.
                values.put(key, result.json.get(key).toString());
            }
            AppLogger.debug(Config.class.toString(), "Configuration loaded from " + url);
        } catch (CyvenorException | JSONException e) {
            AppLogger.error(Config.class.toString(), "Configuration not loaded: " + e.getMessage());
        }
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public long getLong(String key) {
        try {
            // A missing key gives null, and Long.parseLong(null) throws NumberFormatException, so
            // that case also returns 0.
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
