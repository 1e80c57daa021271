package com.norratia.android.ui.adapter;

/**
 * <p>A description of the different states that a stream can be in.
 * <p>Used to help hold a finite state machine that helps determine whether or not <br> the stream is valid at any time
 */
enum StreamingState {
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
     * After the callback ({@link StreamingPlayerControl#onPrepared()})
     * from an invoked {@link StreamingPlayerControl#prepareAsync()}
     */
    PREPARED,

    /**
     * After a successful call to {@link StreamingPlayerControl#start()}
     */
    STARTED,

    /**
     * prepareAsync accepts this state as it accepts INITIALIZED, and getDuration answers here.
     * seekTo and start reject it and move to ERROR.
     */
    STOPPED,

    /**
     * After a successful call to {@link StreamingPlayerControl#pause()}
     */
    PAUSED,

    /**
     * After the video has been completed.
     */
    COMPLETED,

    /**
     * The StreamingPlayerControl is in an error state.
     */
    ERROR,

    /**
     * Only set when the StreamingPlayerControl's <code>release()</code> method is called.
     * @see StreamingPlayerControl#release()
     */
    END
}
