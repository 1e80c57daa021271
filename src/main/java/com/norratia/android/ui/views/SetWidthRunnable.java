/*
 * Applies one animated width value to the progress bar's layout params and makes the bar visible.
 * TabBarView posts one of these for each animation frame.
 */
package com.norratia.android.ui.views;

import android.view.View;
import android.view.ViewGroup;

class SetWidthRunnable implements Runnable {

    private TabBarView owner;
    private int width;

    SetWidthRunnable(TabBarView tabBarView, int newWidth) {
        this.owner = tabBarView;
        this.width = newWidth;
    }

    @Override
    public void run() {
        try {
            View v = owner.progressBar;
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            v.setVisibility(View.VISIBLE);
            layoutParams.width = width;
            // Setting the params back makes the view request a new layout with the changed width.
            v.setLayoutParams(layoutParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
