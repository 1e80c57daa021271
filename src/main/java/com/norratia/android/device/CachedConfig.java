/*
 * Loads the device's encoder configuration from a JSON cache file in the app data directory, while
 * a background download refreshes that file. preloadConfig starts ConfigCacheWriter on its own
 * thread and shares a one-count latch with it. It waits on that latch only when no cache file
 * exists yet. It then reads the file through readCachedConfig and hands the built section to
 * CodecManager. Instances only carry four values behind getters.
 */
package com.norratia.android.device;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.oauth.ConfigSection;
import com.norratia.android.recorder.config.EncoderConfig;
import com.google.gson.Gson;

import app.util.media.MediaUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CachedConfig {
    private long timestamp;
    private double scale;
    private long size;
    private double factor;

    /**
     * The arguments come in a different order from the fields (size, timestamp, factor, scale), so
     * callers must pass them in this order.
     */
    public CachedConfig(long size, long timestamp, double factor, double scale) {
        this.timestamp = timestamp;
        this.scale = scale;
        this.size = size;
        this.factor = factor;
    }

    public static void preloadConfig() {
    	CountDownLatch cdl = new CountDownLatch(1);
        ConfigCacheWriter cacheWriter = new ConfigCacheWriter(cdl);
        Thread thread = new Thread(cacheWriter);
        thread.start();

        NorratiaLogger.log("Attempting to get cached device configuration...");
        try {
        	// Without a cached file, give the download a few seconds to write one
        	if (!CachedConfig.hasCachedConfig()) {
            	// If the wait times out, the result is ignored and the read goes ahead anyway;
            	// with still no file it returns null and the fallback message is logged.
            	cdl.await(5000, TimeUnit.MILLISECONDS);
        	}
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }

        // When a cache file already existed, this reads it at once without waiting, so a download
        // finishing later only takes effect on a later call.
        EncoderConfig encoderConfig = CachedConfig.readCachedConfig();
        if (encoderConfig != null) {
            ConfigSection configSection = encoderConfig.build();
            NorratiaLogger.log("Device configured!");
            CodecManager.setOverrideProfile(configSection);
        } else {
        	NorratiaLogger.log("Unable to get cached device configuration. Falling back to configuration list.");
        }
    }

    public static EncoderConfig readCachedConfig() {
        try {
            if (CachedConfig.hasCachedConfig()) {
                // The path is the data directory plus "/.configv2", the same one ConfigCacheWriter
                // writes and hasCachedConfig checks.
                BufferedReader br = new BufferedReader(new FileReader(MediaUtils.getDataDir()+"/.configv2"));
                StringBuilder sb = new StringBuilder();
                String line;

                // Lines are joined without separators, which keeps valid JSON intact because line
                // breaks there are only whitespace.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                br.close();
                String cachedJson = sb.toString();
                Gson gson = new Gson();
                return gson.fromJson(cachedJson, EncoderConfig.class);
            }
        } catch (Exception e) {
            // Any read or parse failure is printed and falls through to the null result, which
            // callers treat as "no cached configuration".
            e.printStackTrace();
        }

        return null;
    }

    public static boolean hasCachedConfig() {
        File cachedConfigFile = new File(MediaUtils.getDataDir()+"/.configv2");
        return cachedConfigFile.exists();
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final double getScale() {
        return scale;
    }

    public final long getSize() {
        return size;
    }

    public final double getFactor() {
        return factor;
    }

}
