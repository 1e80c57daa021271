/*
 * Builds and drives the share screen for a recorded video: thumbnail, title and description
 * inputs, a voice overlay status and toggle, and a grid of per-network share target buttons.
 * onCreateView restores state from the Bundle written by onSaveInstanceState, or else reads the
 * current share video and voice overlay settings. It then registers the fragment with three
 * listener sources, which onDestroy unregisters, and inflates and wires the views. Each target's
 * on/off state lives in shared preferences under "shareOn" plus the target name and is applied
 * through ShareTargetUpdater on the UI thread. Callbacks that change views post runnables with
 * runOnUiThread. shareTo dispatches a share to each requested target, holding LINE back when LINE
 * and email are both requested until a call with request code 12345.
 */
package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;

import app.util.core.ui.ContentFragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.norratia.android.AuthListener;
import com.norratia.android.Norratia;
import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.UploadListenerRegistry;
import com.norratia.android.UploadListener;
import com.norratia.android.VoiceOverlayManager;
import com.norratia.android.core.Video;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.login.AuthProvider;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;
import com.norratia.android.ui.adapter.ColorFilterTouchListener;
import com.norratia.android.ui.adapter.NewlineStrippingFilter;
import com.norratia.android.ui.views.RoundedImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public final class ShareFragment extends ContentFragment implements AuthListener, VoiceOverlayManager.Listener, UploadListener {
    
    /**
     * Counts the stages of onCreateView that have finished, from 0 to 3, so the error log shows
     * how far setup got before an exception.
     */
    private int createProgress;
    private View rootView;
    RoundedImageView thumbnail;
    private ImageView thumbnailPlayOverlay;
    Button shareButton;
    EditText titleEdit;
    EditText descriptionEdit;
    View titleDescriptionDivider;
    ToggleButton voiceOverlayToggle;
    ImageView[] shareTargetViews;
    /**
     * Parallel to shareTargetViews: index i in both refers to the same network, in the order
     * returned by getEnabledPlatformCodes.
     */
    AuthProvider[] shareTargets;
    /**
     * Looks up targets by provider id for shareTo and the held-back LINE share. If two targets
     * have the same provider id, the later one wins.
     */
    private HashMap<AuthProviderId, AuthProvider> shareTargetsByType = new HashMap<AuthProviderId, AuthProvider>();
    private TextView voiceOverlayStatus;
    
    /**
     * Video handed in for sharing, either from Norratia.getVideoToShare or from saved state. When
     * it is null the screen shows the no-video state.
     */
    private Video shareVideo = null;
    
    /**
     * Video currently shown and shared, set by showVideo. Upload callbacks and shareTo act only
     * when their local id matches this video's.
     */
    Video video;
    
    /**
     * Device support for voice overlay. When false, updateVoiceOverlayUi hides both the status
     * label and the toggle.
     */
    private boolean voiceOverlayDeviceEnabled = false;
    /**
     * Player-level setting, re-read in onVoiceOverlayChanged.
     */
    private boolean voiceOverlayPlayerEnabled = false;
    /**
     * Whether the shared video has a voice track. It is forced to false on restore if the native
     * library fails to load.
     */
    private boolean voiceTrackExists = false;
    /**
     * Set by shareTo when LINE and email are both requested and both on this screen. While it is
     * true, LINE is skipped in shareTo. It is cleared once a(12345) sends the held LINE share.
     */
    private boolean lineAndEmail = false;
    /**
     * Held details for the deferred LINE share. All three are reset to null after it is sent.
     */
    private String pendingShareId = null;
    private String pendingShareMessage = null;
    private ShareInfo pendingLineTarget = null;
    
    // Applies the saved on/off state of each share target
    private void updateShareToggles () {
        // Null targets are skipped, and a target with no stored value reads as off. Any failure is
        // logged and swallowed so that setup and resume carry on.
        try {
            SharedPreferences prefs = Norratia.getSharedPreferences();
            
            for (int i = 0; i < shareTargets.length; i++) {
                if (shareTargets[i] != null) {
                    setShareOn(i,
                               prefs.getBoolean("shareOn" + shareTargets[i].getName(),
                                                false));
                }
            }
            
        } catch (Throwable t) {
            Norratia.NorratiaLogger.logError("Something went wrong in onResume()!");
            t.printStackTrace();
        }
    }
    
    void setShareOn (int targetIndex, boolean on) {
        // Activity.runOnUiThread runs the updater immediately when called on the UI thread, so
        // from a click the preference is written before this returns. ShareTargetClickListener
        // depends on that.
        getActivity().runOnUiThread(new ShareTargetUpdater(this, targetIndex, on));
    }
    
    private void updateVoiceOverlayUi () {
        // Resets the label to its default text with no click handler first. This method runs again
        // on every voice overlay change, and without the reset an old prompt handler would stay
        // attached after the setting is enabled.
        voiceOverlayStatus.setOnClickListener(null);
        voiceOverlayStatus.setText(MediaUtils.getResourceId("string",
                                                 "norratiaVoiceOverlay"));
        
        // Four states: unsupported device hides everything; with a voice track the toggle mirrors
        // the player setting; without one the toggle is hidden and the label either prompts to
        // enable (clickable) or confirms enabled.
        if (voiceOverlayDeviceEnabled) {
            if (voiceTrackExists) {
                voiceOverlayToggle.setChecked(voiceOverlayPlayerEnabled);
            } else {
                if (!voiceOverlayPlayerEnabled) {
                    voiceOverlayStatus
                            .setText(MediaUtils.getResourceId("string",
                                                   "norratiaEnableVoiceOverlay"));
                    voiceOverlayStatus
                            .setOnClickListener(new VoiceOverlayPromptClickListener(this));
                    voiceOverlayStatus
                            .setOnTouchListener(new ColorFilterTouchListener());
                } else {
                    voiceOverlayStatus
                            .setText(MediaUtils.getResourceId("string",
                                                   "norratiaVoiceOverlayEnabledExclamation"));
                }
                voiceOverlayToggle.setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(MediaUtils.getResourceId("id",
                                                "voiceOverlayStatus"))
                    .setVisibility(View.GONE);
            voiceOverlayToggle.setVisibility(View.GONE);
        }
    }
    
    @Override
    public View onCreateView (LayoutInflater inflater,
                   final ViewGroup container,
                   Bundle savedInstanceState) {
        // Any exception during setup is logged together with createProgress, and null is returned
        // instead of a view.
        try {
            createProgress = 0;
            
            // Keys must match those written in onSaveInstanceState(Bundle). Missing ids default to "" and missing
            // metadata to an empty JSON array.
            if (savedInstanceState != null) {
                shareVideo = new Video(savedInstanceState.getString(
                        "video_share_local_id", ""), savedInstanceState.getString(
                        "video_share_directory_path", ""));
                // Missing booleans read as false and a missing duration reads as 0. Because the
                // Bundle is non-null, both videos are rebuilt even if they were not saved, with an
                // empty id and path.
                shareVideo.ready = savedInstanceState
                        .getBoolean("video_share_ready");
                shareVideo.uploaded = savedInstanceState
                        .getBoolean("video_share_successfully_uploaded");
                shareVideo.title = savedInstanceState.getString(
                        "video_share_title", null);
                // One TypeToken subclass supplies the List<NorratiaMetadata> type for both Gson
                // reads, so the metadata comes back as NorratiaMetadata elements rather than
                // generic maps.
                Type metadataType = new ShareMetadataType().getType();
                shareVideo.metadata = (new Gson()).fromJson(
                        savedInstanceState.getString("video_share_metadata",
                                                     "[]"), metadataType);
                shareVideo.duration = savedInstanceState.getDouble(
                        "video_share_duration", 0);
                shareVideo.serverId = savedInstanceState.getString(
                        "video_share_server_id", null);
                
                video = new Video(savedInstanceState.getString("video_local_id",
                                                               ""), savedInstanceState.getString("video_directory_path", ""));
                video.ready = savedInstanceState
                        .getBoolean("video_ready");
                video.uploaded = savedInstanceState
                        .getBoolean("video_successfully_uploaded");
                video.title = savedInstanceState.getString(
                        "video_title", null);
                video.metadata = (new Gson()).fromJson(
                        savedInstanceState.getString("video_metadata", "[]"),
                        metadataType);
                video.duration = savedInstanceState.getDouble(
                        "video_duration", 0);
                video.serverId = savedInstanceState.getString(
                        "video_server_id", null);
                
                voiceOverlayDeviceEnabled = savedInstanceState
                        .getBoolean("vo_dev_enabled");
                voiceOverlayPlayerEnabled = savedInstanceState
                        .getBoolean("vo_player_enabled");
                voiceTrackExists = savedInstanceState
                        .getBoolean("vo_track_exists");
                lineAndEmail = savedInstanceState.getBoolean("line_and_email");
                // A restored voice track needs the native library. If loading fails, the flag is
                // cleared so the rest of the screen treats the video as having no voice track.
                if (voiceTrackExists) {
                    try {
                        System.loadLibrary("kamcordcore");
                    } catch (Throwable t) {
                        Norratia.NorratiaLogger
                                .log("Couldn't load libkamcordcore! Disabling voice track.");
                        t.printStackTrace();
                        voiceTrackExists = false;
                    }
                }
            } else {
                // Fresh start: the video and settings are read from their current sources. A null
                // video leaves voiceTrackExists false.
                shareVideo = Norratia.getVideoToShare();
                voiceOverlayDeviceEnabled = DeveloperKeyProvider.isVoiceOverlaySupported();
                voiceOverlayPlayerEnabled = DeveloperKeyProvider.isVoiceOverlayEnabled();
                voiceTrackExists = shareVideo != null
                                   && shareVideo.hasVoiceTrack();
            }
            
            // Progress values in the error log: 0 means restoring state failed, 1 means
            // registering listeners failed, 2 means inflating or wiring views failed, and 3 means
            // showing the video failed.
            createProgress++;
            
            // Every listener registered here is removed in onDestroy().
            VoiceOverlayManager.addListener(this);
            UploadListenerRegistry.register(this);
            Norratia.getAuthCenter().addListener(this);
            
            createProgress++;
            rootView = inflater.inflate(
                    MediaUtils.getResourceId("layout",
                                  "z_norratia_fragment_share"),
                    container, false);
            thumbnail = (RoundedImageView) rootView
                    .findViewById(MediaUtils.getResourceId("id", "thumbnailButton"));
            thumbnailPlayOverlay = (ImageView) rootView
                    .findViewById(MediaUtils.getResourceId("id", "thumbnailPlayOverlay"));
            shareButton = (Button) rootView
                    .findViewById(MediaUtils.getResourceId("id", "share"));
            
            shareButton.setTypeface(FontLoader
                                            .getTypeface(FontWeight.SEMIBOLD));
            
            titleEdit = (EditText) rootView
                    .findViewById(MediaUtils.getResourceId("id", "title"));
            descriptionEdit = (EditText) rootView
                    .findViewById(MediaUtils.getResourceId("id", "description"));
            titleDescriptionDivider = rootView.findViewById(MediaUtils.getResourceId("id",
                                                                          "titleDescriptionDivider"));
            
            // The description input starts hidden for this app id
            if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
                descriptionEdit.setVisibility(View.GONE);
                titleDescriptionDivider.setVisibility(View.GONE);
            }
            
            // TitleTextWatcher caps the title at 100 characters and, for the fixed key hash, shows
            // or hides the description input.
            titleEdit.setOnFocusChangeListener(new TitleFocusListener());
            titleEdit.addTextChangedListener(new TitleTextWatcher(this));
            titleEdit.setFilters(new InputFilter[]{new NewlineStrippingFilter()});
            
            descriptionEdit
                    .setOnFocusChangeListener(new DescriptionFocusListener());
            // DescriptionTextWatcher caps the description at 500 characters.
            descriptionEdit.addTextChangedListener(new DescriptionTextWatcher());
            
            voiceOverlayStatus = (TextView) rootView
                    .findViewById(MediaUtils.getResourceId("id", "voiceOverlayStatus"));
            voiceOverlayToggle = (ToggleButton) rootView
                    .findViewById(MediaUtils.getResourceId("id", "voiceOverlayToggle"));
            // Called before the toggle listener is attached, so the setChecked inside cannot fire
            // VoiceOverlayToggleListener and open a dialog during setup.
            updateVoiceOverlayUi();
            
            voiceOverlayToggle
                    .setOnCheckedChangeListener(new VoiceOverlayToggleListener(this));
            
            FrameLayout touchInterceptor = (FrameLayout) rootView
                    .findViewById(MediaUtils.getResourceId("id", "touchInterceptor"));
            // Touches outside the two inputs clear their focus. The listener returns false, so the
            // touch is not consumed.
            touchInterceptor.setOnTouchListener(new TouchOutsideListener(this));
            
            // Each enabled platform code maps to one target, in order, so shareTargets and
            // shareTargetViews share indexes.
            int[] targetSequence = DeveloperKeyProvider.getEnabledPlatformCodes();
            
            shareTargets = new AuthProvider[targetSequence.length];
            for (int i = 0; i < shareTargets.length; i++) {
                shareTargets[i] = AuthProviders.getByCode(targetSequence[i]);
                shareTargetsByType.put(shareTargets[i].getProviderId(), shareTargets[i]);
            }
            
            // The views must exist before updateShareToggles runs, because ShareTargetUpdater sets
            // each view's background and icon by index.
            shareTargetViews = new ImageView[targetSequence.length];
            GridLayout shareTargetsContainer = (GridLayout) rootView.findViewById(MediaUtils.getResourceId("id",
                                                                                                "shareTargetsContainer"));
            // A column count of 0 is tested first below, so the modulo never divides by zero.
            int columnCount = shareTargetsContainer.getColumnCount();
            shareTargetsContainer.getRowCount();
            
            // dynamically create share target views
            for (int i = 0; i < shareTargetViews.length; i++) {
                shareTargetViews[i] = new ImageView(getActivity());
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = MediaUtils.getDimenResource("norratiaShareTargetButtonSize");
                lp.height = MediaUtils.getDimenResource("norratiaShareTargetButtonSize");
                // if not gridlayout end-of-row view and not final share
                // target view in the array, set spacing
                if ( (columnCount == 0 || ( ( (i + 1) % columnCount) != 0))
                     && i < shareTargetViews.length - 1) {
                    lp.rightMargin = MediaUtils.getDimenResource("norratiaShareTargetButtonSpacing");
                }
                
                lp.bottomMargin = MediaUtils.getDimenResource("norratiaShareTargetButtonSpacing");
                shareTargetViews[i].setLayoutParams(lp);
                
                shareTargetViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                shareTargetViews[i]
                        .setOnTouchListener(new ColorFilterTouchListener());
                
                shareTargetsContainer.addView(shareTargetViews[i]);
            }
            
            // updateShareToggles() will set up the initial toggle states & switch images
            updateShareToggles();
            
            // Set click listeners
            for (int i = 0; i < shareTargetViews.length; i++) {
                shareTargetViews[i]
                        .setOnClickListener(new ShareTargetClickListener(this, i));
            }
            
            createProgress++;
            
            // Three outcomes. No video shows the empty state. A video that is not ready shows a
            // spinner and a disabled "working" button until a local-video callback posts an
            // update. A ready video is shown at once.
            if (shareVideo == null) {
                showNoVideo();
            } else if (!shareVideo.ready) {
                // Disable until loaded asynchronously
                thumbnail.setVisibility(View.VISIBLE);
                thumbnailPlayOverlay.setVisibility(View.GONE);
                ProgressBar progressBar = (ProgressBar) rootView.findViewById(MediaUtils.getResourceId("id", "thumbnailProgress"));
                progressBar.setVisibility(View.VISIBLE);
                shareButton.setText(MediaUtils.getResourceId("string",
                                                  "norratiaWorking"));
                shareButton.setEnabled(false);
            } else {
                // Show new video
                showVideo(shareVideo);
            }
            
            return rootView;
        } catch (Exception e) {
            Norratia.NorratiaLogger
                    .error("ShareFragment",
                               "There was an error in onCreateView, progress = "
                                       + createProgress);
            e.printStackTrace();
        }
        
        return null;
    }
    
    @Override
    public void a (final int requestCode) {
        // For request code 12345, sends the LINE share held back by shareTo, but only if the held
        // id still matches the shown video. It then clears the held state so the share goes out
        // once. The keyboard is hidden for that code whether or not a share was pending.
        if (requestCode == 12345) {
            if (lineAndEmail && video.localId != null
                    && video.localId.equals(pendingShareId)) {
                AuthProvider lineProvider = shareTargetsByType
                        .get(AuthProviderId.LINE);
                lineProvider.share(this, pendingShareMessage, pendingLineTarget);
                
                lineAndEmail = false;
                pendingShareId = null;
                pendingShareMessage = null;
                pendingLineTarget = null;
            }
            
            MediaUtils.hideKeyboard(getActivity(), getView());
        }
    }
    
    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Stores the video as the one that callbacks and shareTo match against. It decodes the
     * thumbnail on a new thread, because ThumbnailLoadRunnable reads the file and posts the bitmap
     * back to the UI thread. It then wires replay, dimming and sharing, and enables the share
     * button.
     */
    final synchronized void showVideo (final Video video) {
        this.video = video;
        
        // Asynchronously set the bitmap for the thumbnail
        new Thread(new ThumbnailLoadRunnable(this, video)).start();
        
        // Set up click listener and touch feedback
        thumbnail
                .setOnClickListener(new ReplayShareClickListener(this, getActivity()));
        thumbnail.setOnTouchListener(new ImageDimmingTouchListener(this));
        
        // Set up visuals
        shareButton.setOnClickListener(new ShareClickListener(this, this,
                                                              video));
        shareButton.setOnTouchListener(new ColorFilterTouchListener());
        shareButton.setText(MediaUtils.getResourceId("string", "norratiaShareButton"));
        shareButton.setEnabled(true);
        
        thumbnail.setVisibility(View.VISIBLE);
        thumbnailPlayOverlay.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
    }
    
    /** A network signed out: its toggle goes off. */
    void onTargetSignedOut (int targetIndex) {
        setShareOn(targetIndex, false);
    }
    
    final void showNoVideo () {
        // Uses INVISIBLE for the thumbnail and inputs, so they keep their layout space. The share
        // button becomes a disabled notice and the spinner is removed.
        thumbnail.setVisibility(View.INVISIBLE);
        thumbnailPlayOverlay.setVisibility(View.GONE);
        titleEdit.setVisibility(View.INVISIBLE);
        descriptionEdit.setVisibility(View.INVISIBLE);
        shareButton.setText(MediaUtils.getResourceId("string",
                                          "norratiaNoVideoAvailable"));
        shareButton.setEnabled(false);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(MediaUtils.getResourceId("id", "thumbnailProgress"));
        progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void onVoiceOverlayChanged () {
        // Re-reads only the player setting. Device support and the voice track flag stay as
        // onCreateView left them.
        voiceOverlayPlayerEnabled = DeveloperKeyProvider.isVoiceOverlayEnabled();
        updateVoiceOverlayUi();
    }
    
    @Override
    public void onSaveInstanceState (final Bundle outState) {
        // A video is written only when non-null, yet onCreateView rebuilds both on restore. A
        // missing one comes back with an empty id and path, not as null.
        if (shareVideo != null) {
            outState.putString("video_share_local_id", shareVideo.localId);
            outState.putString("video_share_directory_path", shareVideo.directoryPath);
            outState.putBoolean("video_share_ready", shareVideo.ready);
            outState.putBoolean("video_share_successfully_uploaded",
                                shareVideo.uploaded);
            outState.putString("video_share_title", shareVideo.title);
            // Metadata is stored as JSON and read back with ShareMetadataType.
            String json = (new Gson()).toJson(shareVideo.metadata);
            outState.putString("video_share_metadata", json);
            outState.putDouble("video_share_duration", shareVideo.duration);
            outState.putString("video_share_server_id", shareVideo.serverId);
        }
        if (video != null) {
            outState.putString("video_local_id", video.localId);
            outState.putString("video_directory_path", video.directoryPath);
            outState.putBoolean("video_ready", video.ready);
            outState.putBoolean("video_successfully_uploaded",
                                video.uploaded);
            outState.putString("video_title", video.title);
            String json = (new Gson()).toJson(video.metadata);
            outState.putString("video_metadata", json);
            outState.putDouble("video_duration", video.duration);
            outState.putString("video_server_id", video.serverId);
        }
        // The pending share id, message and LINE target are not saved. After a restore they are
        // null, so a(12345) finds no matching id and sends nothing.
        outState.putBoolean("vo_dev_enabled", voiceOverlayDeviceEnabled);
        outState.putBoolean("vo_player_enabled", voiceOverlayPlayerEnabled);
        outState.putBoolean("vo_track_exists", voiceTrackExists);
        outState.putBoolean("line_and_email", lineAndEmail);
        
        super.onSaveInstanceState(outState);
    }
    
    public void localVideoFailed (Video video) {
        // Both local-video callbacks hand their view changes to the UI thread as runnables.
        getActivity().runOnUiThread(new ShareResetRunnable(this));
    }
    
    public void localVideoReady (Video video) {
        getActivity().runOnUiThread(new ShareResultRunnable(this, video));
    }
    
    @Override
    public void receivedVideoId (String localVideoId, String videoId) {
        // Ids for other videos are ignored. A match stores the server id on the shown video.
        if (video != null && video.localId != null && video.localId.equals(localVideoId)) {
            video.serverId = videoId;
        }
    }
    
    @Override
    public void onAuthChange (String network, boolean loggedIn) {
        // The login change is applied to the views by ShareAuthChangeRunnable on the UI thread.
        getActivity().runOnUiThread(new ShareAuthChangeRunnable(this, loggedIn, network));
    }
    
    @Override
    public void onUsernameUpdate (String network) {
        // do nothing
    }
    
    @Override
    public void onResume () {
        super.onResume();
        // Re-applies the saved toggle states every time onResume() runs.
        updateShareToggles();
    }
    
    @Override
    public void onPause () {
        super.onPause();
    }
    
    @Override
    public void onDestroy () {
        // Unregisters the three sources added in onCreateView, so they stop calling back into this
        // fragment.
        super.onDestroy();
        
        VoiceOverlayManager.removeListener(this);
        UploadListenerRegistry.unregister(this);
        Norratia.getAuthCenter().removeListener(this);
    }
    
    @Override
    public void uploadStarted (String localVideoId, int tasks) {
        // no-op
    }
    
    @Override
    public void uploadFinished (String localVideoId) {
        // no-op
    }
    
    @Override
    public void uploaderDone (String localVideoId, boolean success) {
        // Only the shown video's completion counts. Its uploaded flag takes the result, which
        // onSaveInstanceState then saves, and the UI update is posted.
        if (video != null && video.localId != null
                && video.localId.equals(localVideoId)) {
            video.uploaded = success;
            getActivity()
                    .runOnUiThread(new UploadFinishedRunnable(this, success));
        }
    }
    
    @Override
    public void videoUploadStarted (String localVideoId) {
        if (video != null && video.localId != null
                && video.localId.equals(localVideoId)) {
            // An upload start for another video is ignored.
            getActivity().runOnUiThread(new UploadStartedRunnable(this));
        }
    }
    
    @Override
    public void videoUploadFinished (String localVideoId) {
        // no-op
    }
    
    @Override
    public void voiceUploadStarted (String localVideoId) {
        // no-op
    }
    
    @Override
    public void voiceUploadFinished (String localVideoId) {
        // no-op
    }
    
    @Override
    public void uploadProgressed (String localVideoId,
                                  float progressChange) {
        // no-op
    }
    
    @Override
    public void shareTo (List specificTargets,
                         String localVideoId,
                         String message) {
        if (video != null && video.localId != null
                && video.localId.equals(localVideoId)) {
            // Keyed by provider id, so a later entry for the same provider replaces an earlier
            // one.
            HashMap<AuthProviderId, ShareInfo> targetMap = new HashMap<AuthProviderId, ShareInfo>();
            for (ShareInfo target : (List<ShareInfo>) specificTargets) {
                targetMap.put(target.provider, target);
            }
            // Deferral needs LINE and email both requested and both on this screen. For example,
            // requesting LINE, email and a third network shares email and the third now, and holds
            // LINE until a(12345).
            if (targetMap.containsKey(AuthProviderId.LINE)
                    && targetMap.containsKey(AuthProviderId.EMAIL)
                    && shareTargetsByType.containsKey(AuthProviderId.LINE)
                    && shareTargetsByType.containsKey(AuthProviderId.EMAIL)) {
                lineAndEmail = true;
                pendingShareId = localVideoId;
                pendingShareMessage = message;
                pendingLineTarget = targetMap.get(AuthProviderId.LINE);
            }
            
            for (AuthProviderId targetId : targetMap.keySet()) {
                // Skips targets not enabled on this screen, and skips LINE while deferral is on.
                if ( (lineAndEmail && targetId == AuthProviderId.LINE)
                     || !shareTargetsByType.containsKey(targetId)) {
                    continue;
                }
                
                AuthProvider target = shareTargetsByType.get(targetId);
                target.share(this, message, targetMap.get(targetId));
            }
        }
    }
}
