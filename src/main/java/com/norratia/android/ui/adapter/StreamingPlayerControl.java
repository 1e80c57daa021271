package com.norratia.android.ui.adapter;

import android.media.MediaPlayer;

import com.norratia.android.Norratia.NorratiaLogger;

import java.io.IOException;

/**
 * Fulfills the MediaController.MediaPlayerControl for a single streaming MediaPlayer.
 */
public final class StreamingPlayerControl implements PlayerControl {
    private MediaPlayer mediaPlayer;
    /**
     * Current state of the media player
     *
     * @see StreamingState
     */
    private StreamingState state;
    /**
     * How many percent of the video we've buffered
     */
    private int bufferPercentage;

    /**
     * Creates a new StreamingPlayerControl.
     *
     * @param media_player The player to control.
     */
    public StreamingPlayerControl(MediaPlayer media_player) {
        // Set the current state of the streaming video to idle
        state = StreamingState.IDLE;
        // Stays 0 until setBufferPercentage is called. getBufferPercentage reports it as it is.
        bufferPercentage = 0;
        mediaPlayer = media_player;
    }

    /**
     * Sets the buffering percentage data.
     *
     * @param percentage How much of the stream has buffered.
     */
    public final void setBufferPercentage(int percentage) {
        // Stored as given, without a range check.
        bufferPercentage = percentage;
    }

    /**
     * If the current state isn't IDLE, the player is put in an error state
     *
     * @see android.media.MediaPlayer#setDataSource(String)
     */
    public final synchronized void setDataSource(String url) throws IOException {
        NorratiaLogger.debug("StreamingPlayerControl", "setDataSource(" + url + ")");
        // The state becomes INITIALIZED after the call, so it stays IDLE if setDataSource throws.
        if (state == StreamingState.IDLE) {
            mediaPlayer.setDataSource(url);
            state = StreamingState.INITIALIZED;
        } else {
            NorratiaLogger.error("StreamingPlayerControl", "Could not set data source in state " + state + "!");
            state = StreamingState.ERROR;
        }
    }

    @Override
    public final synchronized boolean isComplete() {
        return state == StreamingState.COMPLETED;
    }

    /**
     * Marks the player as prepared.
     */
    public final synchronized void onPrepared() {
        // Sets PREPARED whatever the prior state was. From here start and seekTo are accepted.
        state = StreamingState.PREPARED;
    }

    /**
     * Marks the player as having reached the end of its stream.
     *
     * @see StreamingState#COMPLETED COMPLETED
     */
    public final synchronized void onCompletion() {
        state = StreamingState.COMPLETED;
    }

    public final synchronized void showFirstFrame() {
        // Starting and at once pausing leaves the player paused at its position. The control's
        // state stays PAUSED, so isPlaying stays false. In other states nothing happens.
        if (state == StreamingState.PAUSED) {
            mediaPlayer.start();
            mediaPlayer.pause();
        }
    }

    /**
     * Sets the {@link #mediaPlayer} to use the {@link android.media.MediaPlayer#prepareAsync()} method on.
     * Sets the internal state to PREPARING.
     * Assumes they're in the INITIALIZED or STOPPED state, if not then sets an error state.
     *
     * @see android.media.MediaPlayer#prepareAsync()
     */
    public final synchronized void prepareAsync() {
        NorratiaLogger.debug("StreamingPlayerControl", "prepareAsync()");
        // The state leaves PREPARING only when onPrepared is called from the player's prepared
        // callback.
        if (state == StreamingState.INITIALIZED || state == StreamingState.STOPPED) {
            state = StreamingState.PREPARING;
            mediaPlayer.prepareAsync();
        } else {
            NorratiaLogger.error("StreamingPlayerControl", "Could not call prepareAsync() in state " + state + "!");
            state = StreamingState.ERROR;
        }
    }

    /**
     * Puts the player into the error state unless <code>what</code> is MEDIA_ERROR_UNKNOWN.
     *
     * @param what The type of error that has occurred.
     * @return True if <code>what</code> is MEDIA_ERROR_UNKNOWN, otherwise false
     * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
     */
    public final synchronized boolean onError(int what) {
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
            return true;

        state = StreamingState.ERROR;
        return false;
    }

    /**
     * Puts the internal {@link #mediaPlayer} into the END state and tells it to release its
     * resources back to the system.
     *
     * @see android.media.MediaPlayer#release()
     */
    public final synchronized void release() {
        // END is terminal, and the player is unusable afterwards.
        state = StreamingState.END;
        mediaPlayer.release();
    }

    /**
     * @return Whether the player can currently be paused
     */
    @Override
    public final synchronized boolean canPause() {
        return state == StreamingState.STARTED || state == StreamingState.PAUSED || state == StreamingState.COMPLETED;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    /**
     * Calls the {@link android.media.MediaPlayer#reset()} method on the internal player and puts it
     * into the IDLE state.
     *
     * @see android.media.MediaPlayer#reset()
     */
    public final synchronized void reset() {
        // Back to IDLE, so setDataSource is accepted again.
        state = StreamingState.IDLE;
        mediaPlayer.reset();
    }

    @Override
    public final int getAudioSessionId() {
        // No session id is exposed, so 0 is always returned.
        return 0;
    }

    @Override
    public final int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public final synchronized int getCurrentPosition() {
        // -1 marks the ERROR and END states. Every other state reads from the player.
        if (state != StreamingState.ERROR && state != StreamingState.END) {
            return mediaPlayer.getCurrentPosition();
        } else {
            NorratiaLogger.error("StreamingPlayerControl", "Could not get current position in state " + state + "!");
            return -1;
        }
    }

    @Override
    public final synchronized int getDuration() {
        // -1 outside the states where a duration is known.
        if (state == StreamingState.PREPARED || state == StreamingState.STARTED || state == StreamingState.PAUSED || state == StreamingState.STOPPED || state == StreamingState.COMPLETED) {
            return mediaPlayer.getDuration();
        } else {
            NorratiaLogger.error("StreamingPlayerControl", "Could not get duration in state " + state + "!");
            return -1;
        }
    }

    @Override
    public final synchronized boolean isPlaying() {
        return state == StreamingState.STARTED;
    }

    /**
     * Assumes they're in the STARTED, PAUSED, or COMPLETED state, if not then sets an error state.
     */
    @Override
    public final synchronized void pause() {
        NorratiaLogger.debug("StreamingPlayerControl", "pause()");
        // PAUSED and COMPLETED are accepted too, so pausing twice does no harm.
        if (state == StreamingState.STARTED || state == StreamingState.PAUSED || state == StreamingState.COMPLETED) {
            state = StreamingState.PAUSED;
            mediaPlayer.pause();
        } else {
            NorratiaLogger.error("StreamingPlayerControl", "Could not pause playback in state " + state + "!");
            state = StreamingState.ERROR;
        }
    }

    /**
     * Assumes they're in the PREPARED, STARTED, PAUSED, or COMPLETED state, if not then sets an error state.
     */
    @Override
    public final synchronized void seekTo(int msec) {
        // Only these four states allow a seek. Any other state moves to ERROR instead.
        if (state == StreamingState.PREPARED || state == StreamingState.STARTED || state == StreamingState.PAUSED || state == StreamingState.COMPLETED) {
            mediaPlayer.seekTo(msec);
        } else {
            NorratiaLogger.error("StreamingPlayerControl", "Could not seek in state " + state + "!");
            state = StreamingState.ERROR;
        }
    }

    /**
     * Assumes they're in the PREPARED, STARTED, PAUSED, or COMPLETED state, if not then sets an error state.
     */
    @Override
    public final synchronized void start() {
        NorratiaLogger.debug("StreamingPlayerControl", "start()");
        if (state == StreamingState.PREPARED || state == StreamingState.STARTED || state == StreamingState.PAUSED || state == StreamingState.COMPLETED) {
            // The state is set before the player starts. The replay control sets it only after its
            // players have started.
            state = StreamingState.STARTED;
            mediaPlayer.start();
        } else {
            NorratiaLogger.error("StreamingPlayerControl", "Could not start playback in state " + state + "!");
            state = StreamingState.ERROR;
        }
    }
}
