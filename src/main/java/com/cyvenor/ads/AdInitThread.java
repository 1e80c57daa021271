/*
 * Builds the ad configuration and starts the notification queue on a background thread, all while
 * holding the owner's lock.
 */
package com.cyvenor.ads;

import android.content.Context;

import com.cyvenor.common.Config;
import com.cyvenor.common.HttpClient;

import java.util.concurrent.CountDownLatch;

class AdInitThread extends Thread {
    final AdContext owner;
    final CountDownLatch latch;
    final Context context;

    AdInitThread(AdContext owner, CountDownLatch latch, Context context) {
        this.owner = owner;
        this.latch = latch;
        this.context = context;
    }

    @Override
    public void run(){
        synchronized(owner.lock){
            // Counting down first lets the waiting AdContext constructor return at once, while
            // getConfig still blocks on the same lock until config is assigned.
            latch.countDown();
            owner.config = new Config(new HttpClient(),1);

            owner.startNotifications(context);
        }
    }
}
