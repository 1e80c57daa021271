/*
 * Drives the tab bar header: the sliding tabs, a search button, a notifications badge and a
 * progress bar that shows the upload of the shared video. Upload callbacks arrive through
 * UploadListener, are filtered to the video from Norratia.getVideoToShare, and are posted to the
 * UI thread as runnables. Width changes go through the single widthAnimator field, whose frames
 * come back to onAnimationUpdate and then to SetWidthRunnable. The badge count comes from a
 * CountTask that calls back onCount or onError. Each UI post first checks that the weakly held
 * fragment is not null, and release must be called when the view goes away.
 */
package com.norratia.android.ui.views;

import app.util.core.ui.ContentFragment;
import app.util.core.ui.HostActivity;
import android.support.v4.view.ViewPager;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.norratia.android.AuthListener;
import com.norratia.android.UploadListener;
import com.norratia.android.UploadListenerRegistry;
import com.norratia.android.Norratia;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.ui.adapter.ColorFilterTouchListener;
import com.norratia.android.ui.social.CountCallback;
import com.norratia.android.ui.social.CountTask;
import com.norratia.android.ui.web.Formatters;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabBarView implements ValueAnimator.AnimatorUpdateListener, AuthListener, UploadListener, CountCallback {

    /**
     * Weak reference to the ContentFragment passed in, read by the helper runnables and listeners.
     * It yields null once the fragment is collected.
     */
    WeakReference activityRef;
    RelativeLayout tabBar;
    View progressBar;
    /**
     * The one width animator for the progress bar; each new start or finish cancels the previous
     * animator before replacing it.
     */
    ValueAnimator widthAnimator;
    private SlidingTabLayout tabLayout;
    private View searchButton;
    private TextView notifsText;
    private View notifsContainer;
    /**
     * The newest count request. setupNotifications and RefreshTimerTask cancel the old one before
     * assigning a new one.
     */
    CountTask notifsLoadTask;
    /**
     * Set together with refreshTimer in uploadFinished, so a non-null refreshTask means
     * refreshTimer is set too.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;

    public TabBarView(ContentFragment activity, View bar, int position,
                      int tabHeight) {
        activityRef = new WeakReference(activity);
        this.tabBar = (RelativeLayout) bar.findViewById(MediaUtils.getResourceId("id", "tabbar"));
        this.progressBar = bar.findViewById(MediaUtils.getResourceId("id", "tabbar_progress"));
        tabLayout = (SlidingTabLayout) bar.findViewById(MediaUtils.getResourceId("id", "tabbar_items"));
        // setupNotifications searches inside tabBar, so tabBar has to be found first.
        setupNotifications();
        this.searchButton = tabBar.findViewById(MediaUtils.getResourceId("id", "tabbar_search"));
        searchButton.setOnClickListener(new SearchClickListener(this));
        // From here on, upload callbacks can arrive; release undoes this registration.
        UploadListenerRegistry.register(this);
    }

    private void resetNotifsWidth() {
        ViewGroup.LayoutParams newWidth = notifsContainer.getLayoutParams();
        // WRAP_CONTENT lets the container measure itself again to fit badge text of a new length.
        newWidth.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        notifsContainer.setLayoutParams(newWidth);
    }

    public void setupNotifications() {
        notifsText = (TextView) tabBar.findViewById(MediaUtils.getResourceId("id", "tabbar_notifs"));
        // mutate gives this TextView its own drawable state, so the multiply tint does not spread
        // to other views that share the background.
        notifsText.getBackground().mutate().setColorFilter(MediaUtils.getColorResource("norratiaButtonActive"), PorterDuff.Mode.MULTIPLY);
        notifsText.setTypeface(FontLoader.loadFont(FontWeight.SEMIBOLD));
        notifsContainer = tabBar.findViewById(MediaUtils.getResourceId("id", "tabbar_notifs_container"));
        // Shows the zero state until the count request answers through onCount or onError.
        resetNotifsWidth();
        notifsText.setVisibility(View.GONE);
        notifsContainer.findViewById(MediaUtils.getResourceId("id", "tabbar_zero_notifs")).setVisibility(View.VISIBLE);
        notifsContainer.setOnClickListener(new NotificationsClickListener(this));
        notifsContainer.setOnTouchListener(new ColorFilterTouchListener());
        if (notifsLoadTask != null) {
            notifsLoadTask.cancel(true);
        }
        notifsLoadTask = new CountTask(this);
        notifsLoadTask.execute();
    }

    public void setUploadProgress(float fraction) {
        ContentFragment activity = (ContentFragment)activityRef.get();
        if (activity != null) {
            activity.getHostActivity().runOnUiThread(new StartProgressRunnable(this, fraction));
        }
    }

    @Override
    public void onCount(int count) {
        resetNotifsWidth();
        // E.g. a count of 3 shows the formatted number and hides the zero placeholder; a count of
        // zero or below shows the placeholder instead.
        if (count > 0) {
            notifsText.setText(Formatters.formatCount(count));
            notifsText.setVisibility(View.VISIBLE);
            notifsContainer.findViewById(MediaUtils.getResourceId("id", "tabbar_zero_notifs")).setVisibility(View.GONE);
        } else {
            notifsText.setVisibility(View.GONE);
            notifsContainer.findViewById(MediaUtils.getResourceId("id", "tabbar_zero_notifs")).setVisibility(View.VISIBLE);
        }
    }

    public void setPager(ViewPager pager) {
        tabLayout.setViewPager(pager);
    }

    @Override
    public void onError(ApiError error) {
        // A failed count request shows the zero state.
        onCount(0);
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        tabLayout.setOnTabSelectedListener(listener);
    }
    public void release() {
        UploadListenerRegistry.unregister(this);
        progressBar.clearAnimation();
        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
        // The timer is cancelled together with its task so that no reload runs after release.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTimer.cancel();
        }
        if (notifsLoadTask != null) {
            notifsLoadTask.cancel(true);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator was started on the UI thread, and runOnUiThread runs SetWidthRunnable at
        // once when it is already on that thread.
        int animatedValue = (Integer)valueAnimator.getAnimatedValue();
        ContentFragment activity = (ContentFragment)activityRef.get();
        if (activity != null) {
            activity.getHostActivity().runOnUiThread(new SetWidthRunnable(this, animatedValue));
        }
    }

    @Override
    public void onAuthChange(String network, boolean loggedIn) {
        ContentFragment fragment = (ContentFragment) activityRef.get();
        HostActivity activity = null;
        if (fragment != null) {
            activity = fragment.getHostActivity();
        }
        if (activity != null) {
            activity.runOnUiThread(new RefreshRunnable(this));
        }
    }

    @Override
    public void onUsernameUpdate(String network) {

    }

    @Override
    public void videoUploadStarted(String videoId) {

    }

    @Override
    public void voiceUploadStarted(String videoId) {

    }

    @Override
    public void voiceUploadFinished(String videoId) {

    }

    @Override
    public void videoUploadFinished(String videoId) {

    }

    @Override
    public void receivedVideoId(String videoId, String voiceId) {

    }

    @Override
    public void shareTo(List services, String message, String webhookURL) {

    }

    @Override
    public void uploadStarted(String videoId, int uids) {
        com.norratia.android.core.Video video = Norratia.getVideoToShare();
        // Only events for the video being shared move the bar; other uploads are ignored.
        if (video != null && video.localId.equals(videoId)) {
            // Starting at 0.0f animates the bar from its current width back toward zero.
            setUploadProgress(0.0f);
            ContentFragment activity = (ContentFragment)activityRef.get();
            if (activity != null) {
                // uids is passed on as the runnable's progress, and the toast only shows when it
                // is 0.
                activity.getHostActivity().runOnUiThread(new UploadingToastRunnable(this, uids));
            }
        }
    }

    @Override
    public void uploadFinished(String videoId) {
        com.norratia.android.core.Video video = Norratia.getVideoToShare();
        if (video != null && video.localId.equals(videoId)) {
            ContentFragment activity = (ContentFragment)activityRef.get();
            if (activity != null) {
                activity.getHostActivity().runOnUiThread(new FinishProgressRunnable(this));
            }
            // Reload the notification count shortly after the upload completes.
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTimer.cancel();
            }
            // A cancelled Timer cannot take new tasks, so a fresh one is built each time. A second
            // finish 2 s after the first moves the reload to 7 s after the first.
            refreshTimer = new Timer();
            refreshTask = new RefreshTimerTask(this);
            refreshTimer.schedule(refreshTask, 5000);
        }
    }

    @Override
    public void uploadProgressed(String videoId, float fraction) {
        com.norratia.android.core.Video video = Norratia.getVideoToShare();
        if (video != null && video.localId.equals(videoId)) {
            setUploadProgress(fraction);
        }
    }

    @Override
    public void uploaderDone(String videoId, boolean success) {
        // Unlike the other upload callbacks, this one does not compare videoId, so the result of
        // any upload is shown.
        ContentFragment activity = (ContentFragment)activityRef.get();
        if (activity != null) {
            activity.getHostActivity().runOnUiThread(new UploadResultToastRunnable(this, success));
        }
    }
}
