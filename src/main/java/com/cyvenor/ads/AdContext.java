package com.cyvenor.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.cyvenor.analytics.Analytics;
import com.cyvenor.common.AppLogger;
import com.cyvenor.common.Config;
import com.cyvenor.common.NotificationQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds package info, config and the notification queue. Construction returns once the init thread
 * holds the lock, not once the config is loaded.
 */
final class AdContext{
    private final PackageManager packageManager;
    private final String packageName;

    Config config;
    private final SparseArray pendingAds;

	// Thread pool of 5 threads
	private final ExecutorService executor = Executors.newFixedThreadPool(5);

    // Notification queue manager
    NotificationQueue notifQueue;
    Object lock=new Object();

	protected AdContext(Context context){
		this.pendingAds=new SparseArray();
        this.packageManager=context.getPackageManager();
        this.packageName=context.getPackageName();
        this.initBlocking(context);
    }

    // Initializes config and notification queue
    private void initBlocking(Context context){
        // AdInitThread counts down only while holding lock, so any getConfig call after this
        // returns waits for the config.
        final CountDownLatch startup = new CountDownLatch(1);
        new AdInitThread(this,startup,context).start();
        try {
            startup.await();
        } catch ( InterruptedException e) {
            // On interrupt the constructor returns without waiting for the init thread.
            AppLogger.debug(Analytics.class.toString(),"separateInit process failed",e);
        }
    }

    // Starts notification queue from the separate thread
    final void startNotifications(Context context) {
        List types = new ArrayList();
        types.add(AdItem.class);
        types.add(Impression.class);
        SharedPreferences preferences = context.getSharedPreferences("mADS", Context.MODE_PRIVATE);
        // The config value is in seconds, for example 30 becomes 30000 ms.
        notifQueue = new NotificationQueue(types, preferences, "notifs.list", this.config.getLong("ads.notif.sleep") * 1000L);

        // The first queue check runs 5 seconds after startup, on its own single thread, which ends
        // after it.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(new AdSyncTask(this), 5, TimeUnit.SECONDS);
        scheduler.shutdown();
    }

    // Returns the configuration from the separate thread
    protected Config getConfig() {
        // The empty block waits until AdInitThread releases lock, so config is set and visible to
        // this thread.
        synchronized (lock) {}
        return config;
    }

    // Checks if package identified by 'packageName' is installed
    protected boolean isPackageInstalled(String packageName) {
        try {
            packageManager.getApplicationInfo(packageName,0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Returns app package name
    protected String getPackageName() {
        return packageName;
    }
}
