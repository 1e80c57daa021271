/*
 * Runnable that asks the shared notification queue to start if anything is pending.
 */
package com.cyvenor.ads;

class AdSyncTask implements Runnable {
    final AdContext adContext;

    AdSyncTask(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public void run() {
        adContext.notifQueue.startIfPending();
    }
}
