/*
 * Re-runs setupNotifications on the UI thread, which resets the badge and starts a new count
 * request.
 */
package com.norratia.android.ui.views;

class RefreshRunnable implements Runnable {

    private TabBarView owner;

    RefreshRunnable(TabBarView tabBarView) {
        this.owner = tabBarView;
    }

    @Override
    public void run() {
        owner.setupNotifications();
    }
}
