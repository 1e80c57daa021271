/*
 * Fetches the encoder configuration from the API on a background thread and writes it as JSON to
 * the cache file CachedConfig reads. It then releases the latch that preloadConfig may be waiting
 * on.
 */
package com.norratia.android.device;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.recorder.config.EncoderConfig;
import com.google.gson.Gson;

import app.util.media.MediaUtils;

import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;

final class ConfigCacheWriter implements Runnable {

	private CountDownLatch cdl;
	
	ConfigCacheWriter(CountDownLatch cdl)
	{
		this.cdl = cdl;
	}

	@Override
	public final void run() {
        try {
            EncoderConfig encoderConfig = NorratiaApiClient.fetchConfig();
            if (encoderConfig != null) {
                Gson gson = new Gson();
                // FileWriter replaces whatever the cache file held before.
                FileWriter writer = new FileWriter(MediaUtils.getDataDir()+"/.configv2");
                writer.write(gson.toJson(encoderConfig));
                writer.close();

                NorratiaLogger.log("Successfully cached device configuration response.");
                // Reached only after a successful write. A null result or an exception leaves the
                // latch held, so preloadConfig sits out its full five-second wait.
                cdl.countDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
