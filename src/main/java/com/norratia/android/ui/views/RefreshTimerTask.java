/*
 * Runs on the Timer's own thread five seconds after an upload finishes, replacing any pending
 * count request with a new CountTask that reports back to the tab bar.
 */
package com.norratia.android.ui.views;

import com.norratia.android.ui.social.CountTask;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    private TabBarView owner;

    RefreshTimerTask(TabBarView tabBarView) {
        this.owner = tabBarView;
    }

    @Override
    public void run() {
        if (owner.notifsLoadTask != null) {
            owner.notifsLoadTask.cancel(true);
        }
        owner.notifsLoadTask = new CountTask(owner);
        owner.notifsLoadTask.execute();
    }
}
