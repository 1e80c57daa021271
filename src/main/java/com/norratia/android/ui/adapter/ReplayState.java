package com.norratia.android.ui.adapter;

/**
 * <p>A description of the different states that a Replay can be in.
 * <p>Used to help hold a finite state machine that helps determine whether or not <br> the replay is valid at any time
 */
enum ReplayState {
    /**
     * Immediately after the MediaPlayer is created.
     */
    IDLE,

    /**
     * After a successful call to {@link android.media.MediaPlayer#setDataSource(String)}.
     */
    INITIALIZED,

    /**
     * While the asynchronous preparation is in progress.
     * @see android.media.MediaPlayer#prepareAsync()
     */
    PREPARING,

    /**
     * After the successful callback ({@link com.norratia.android.ui.adapter.ReplayPlayerControl#onPlayerPrepared(android.media.MediaPlayer)})
     * from an invoked {@link com.norratia.android.ui.adapter.ReplayPlayerControl#prepareAsync()}
     */
    PREPARED,

    /**
     * After a successful call to {@link com.norratia.android.ui.adapter.ReplayPlayerControl#start()}
     */
    STARTED,

    /**
     * prepareAsync accepts this state as it accepts INITIALIZED, and getDuration answers here.
     * seekTo and start reject it and move to ERROR.
     */
    STOPPED,

    /**
     * After a successful call to {@link com.norratia.android.ui.adapter.ReplayPlayerControl#pause()}
     */
    PAUSED,

    /**
     * After the video has been completed.
     */
    COMPLETED,

    /**
     * The ReplayPlayerControl is in an error state.
     */
    ERROR,

    /**
     * Only set when the ReplayPlayerControl's <code>release()</code> method is called.
     * @see com.norratia.android.ui.adapter.ReplayPlayerControl#release()
     */
    END
}
