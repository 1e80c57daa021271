/*
 * Collapses the progress bar to zero width while leaving it visible, so the next upload starts
 * from an empty bar.
 */
package com.norratia.android.ui.views;

import android.view.View;
import android.view.ViewGroup;

class ResetWidthRunnable implements Runnable {

    private TabBarView owner;

    ResetWidthRunnable(TabBarView tabBarView) {
        this.owner = tabBarView;
    }

    @Override
    public void run() {
        try {
            View v = owner.progressBar;
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            v.setVisibility(View.VISIBLE);
            // Any tab bar width times 0.0f gives 0. The fade does not keep its final alpha, so the
            // zero width is what keeps the bar from showing again.
            layoutParams.width = (int)((float)(owner.tabBar.getWidth()) * 0.0f);
            v.setLayoutParams(layoutParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
