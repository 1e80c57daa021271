package com.norratia.android.ui.adapter;

import android.media.MediaPlayer;
import android.os.Handler;

import com.norratia.android.Norratia.NorratiaLogger;

import java.io.IOException;

/**
 * Fulfills the MediaController.MediaPlayerControl to allow a user to control two MediaPlayers
 * as if they were a single media player.
 */
public final class ReplayPlayerControl implements PlayerControl {
    /**
     * Both players share one state. The secondary is used only while hasSecondary is true, and
     * that flag is cleared once the secondary is dropped.
     */
    MediaPlayer primaryPlayer;
    MediaPlayer secondaryPlayer = null;
    private boolean hasSecondary = false;
    ReplayState state = ReplayState.IDLE;
    private boolean primaryPrepared = false, secondaryPrepared = false;

    /**
     * A null secondary makes this control drive the primary player alone.
     */
    public ReplayPlayerControl(MediaPlayer primaryPlayer, MediaPlayer secondaryPlayer) {
        this.primaryPlayer = primaryPlayer;
        this.secondaryPlayer = secondaryPlayer;
        if (this.secondaryPlayer != null) {
            hasSecondary = true;
        }
    }

    /**
     * Schedules a task that, after 100 ms, seeks the secondary player to the primary player's
     * position if playback has started.
     */
    private synchronized void scheduleSecondarySync() {
        // The secondary copies the primary's position 100 ms after the seek or start, not at once.
        // The Handler binds to the calling thread's Looper, so the caller needs one.
        if (hasSecondary) {
            new Handler().postDelayed(new SecondarySeekTask(this), 100);
        }
    }

    /**
     * Each player reports here once per prepare cycle. The pair becomes PREPARED only when every
     * present player has reported. The flags are then cleared, so the next cycle waits for all
     * players again.
     */
    public final synchronized void onPlayerPrepared(MediaPlayer player) {
        if (player == primaryPlayer) {
            primaryPrepared = true;
        }
        if (player == secondaryPlayer) {
            secondaryPrepared = true;
        }
        if (primaryPrepared && (secondaryPrepared || !hasSecondary)) {
            state = ReplayState.PREPARED;
            primaryPrepared = false;
            secondaryPrepared = false;
        }
    }

    /**
     * If the current state isn't IDLE, the player is put in an error state
     * @see android.media.MediaPlayer#setDataSource(String)
     */
    public final synchronized void setDataSources(String primary, String secondary) throws IOException {
        NorratiaLogger.debug("ReplayPlayerControl", "setDataSource(" + primary + ")");
        // The state moves to INITIALIZED before the players are called. If setDataSource throws
        // IOException, the state stays INITIALIZED.
        if (state == ReplayState.IDLE) {
            state = ReplayState.INITIALIZED;
            primaryPlayer.setDataSource(primary);
            if (hasSecondary) {
                if (secondary != null) {
                    secondaryPlayer.setDataSource(secondary);
                } else {
                    // A null secondary path drops the secondary for the life of this control: it
                    // is released, and every later call skips it.
                    secondaryPlayer.release();
                    secondaryPlayer = null;
                    hasSecondary = false;
                }
            }
        } else {
            NorratiaLogger.error("ReplayPlayerControl", "Could not set data source in state " + state + "!");
            state = ReplayState.ERROR;
        }
    }

    @Override
    public final synchronized boolean isComplete() {
        return state == ReplayState.COMPLETED;
    }

    /**
     * MEDIA_ERROR_UNKNOWN is reported as handled and leaves the state unchanged. Any other code
     * moves to ERROR and returns false.
     */
    public final synchronized boolean onError(int what) {
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            return true;
        } else {
            state = ReplayState.ERROR;
            return false;
        }
    }

    public final synchronized void release() {
        // END is terminal. Both players are released and cannot be reused.
        state = ReplayState.END;
        primaryPlayer.release();
        if (hasSecondary) {
            secondaryPlayer.release();
        }
    }

    public final synchronized void reset() {
        // Back to IDLE, so setDataSources is accepted again.
        state = ReplayState.IDLE;
        primaryPlayer.reset();
        if (hasSecondary) {
            secondaryPlayer.reset();
        }
    }

    @Override
    public final synchronized boolean canPause() {
        return state == ReplayState.STARTED || state == ReplayState.PAUSED || state == ReplayState.COMPLETED;
    }

    /**
     * The controller UI may always offer seeking. seekTo itself rejects states where it is not
     * allowed.
     */
    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    /**
     * Sets both internal players to use the {@link android.media.MediaPlayer#prepareAsync()} method on.
     * Sets the internal state to PREPARING.
     * Assumes they're in the INITIALIZED or STOPPED state, if not then sets an error state.
     *
     * @see android.media.MediaPlayer#prepareAsync()
     */
    public final synchronized void prepareAsync() {
        NorratiaLogger.debug("ReplayPlayerControl", "prepareAsync()");
        // Each player reports back through onPlayerPrepared. The state stays PREPARING until all
        // present players have done so.
        if (state == ReplayState.INITIALIZED || state == ReplayState.STOPPED) {
            state = ReplayState.PREPARING;
            primaryPlayer.prepareAsync();
            if (hasSecondary) {
                secondaryPlayer.prepareAsync();
            }
        } else {
            NorratiaLogger.error("ReplayPlayerControl", "Could not call prepareAsync() in state " + state + "!");
            state = ReplayState.ERROR;
        }
    }

    public final boolean isPrepared() {
        // True from the joint prepare callback until start, pause, completion or an error changes
        // the state.
        return state == ReplayState.PREPARED;
    }

    public final synchronized void onCompletion() {
        state = ReplayState.COMPLETED;
    }

    public final synchronized void onSeekComplete() {
        NorratiaLogger.debug("ReplayPlayerControl", "onSeekComplete");
    }

    @Override
    public final int getAudioSessionId() {
        // No session id is exposed, so 0 is returned whatever the players hold.
        return 0;
    }

    @Override
    public final int getBufferPercentage() {
        // Always reports the replay as fully buffered.
        return 100;
    }

    @Override
    public final synchronized int getCurrentPosition() {
        // The position comes only from the primary. -1 marks the ERROR state and released players.
        if (state != ReplayState.ERROR && state != ReplayState.END) {
            return primaryPlayer.getCurrentPosition();
        } else {
            NorratiaLogger.error("ReplayPlayerControl", "Could not get current position in state " + state + "!");
            return -1;
        }
    }

    @Override
    public final synchronized int getDuration() {
        // The duration is the primary's, and the secondary's length is not consulted.
        if (state == ReplayState.PREPARED || state == ReplayState.STARTED || state == ReplayState.PAUSED || state == ReplayState.STOPPED || state == ReplayState.COMPLETED) {
            return primaryPlayer.getDuration();
        } else {
            NorratiaLogger.error("ReplayPlayerControl", "Could not get duration in state " + state + "!");
            return -1;
        }
    }

    @Override
    public final synchronized boolean isPlaying() {
        return state == ReplayState.STARTED;
    }

    /**
     * Assumes they're in the STARTED, PAUSED, or COMPLETED state, if not then sets an error state.
     */
    @Override
    public final synchronized void pause() {
        NorratiaLogger.debug("ReplayPlayerControl", "pause()");
        if (state == ReplayState.STARTED || state == ReplayState.PAUSED || state == ReplayState.COMPLETED) {
            // PAUSED and COMPLETED are accepted too, so pausing twice does no harm.
            state = ReplayState.PAUSED;
            primaryPlayer.pause();
            if (hasSecondary) {
                secondaryPlayer.pause();
            }
        } else {
            NorratiaLogger.error("ReplayPlayerControl", "Could not pause playback in state " + state + "!");
            state = ReplayState.ERROR;
        }
    }

    /**
     * Assumes they're in the PREPARED, STARTED, PAUSED, or COMPLETED state, if not then sets an error state.
     */
    @Override
    public final synchronized void seekTo(int msec) {
        NorratiaLogger.debug("ReplayPlayerControl", "seekTo(" + msec + ")");
        if (state == ReplayState.PREPARED || state == ReplayState.STARTED || state == ReplayState.PAUSED || state == ReplayState.COMPLETED) {
            // Only the primary seeks here. The secondary follows through the delayed sync, which
            // acts only while STARTED. A seek made while paused is therefore matched on the next
            // start.
            primaryPlayer.seekTo(msec);
            if (hasSecondary) {
                scheduleSecondarySync();
            }
        } else {
            NorratiaLogger.error("ReplayPlayerControl", "Could not seek in state " + state + "!");
            state = ReplayState.ERROR;
        }
    }

    /**
     * Assumes they're in the PREPARED, STARTED, PAUSED, or COMPLETED state, if not then sets an error state.
     */
    @Override
    public final synchronized void start() {
        NorratiaLogger.debug("ReplayPlayerControl", "start()");
        if (state == ReplayState.PREPARED || state == ReplayState.STARTED || state == ReplayState.PAUSED || state == ReplayState.COMPLETED) {
            // STARTED is set after both players start. The sync task runs 100 ms later and sees
            // it.
            primaryPlayer.start();
            if (hasSecondary) {
                secondaryPlayer.start();
                scheduleSecondarySync();
            }
            state = ReplayState.STARTED;
        } else {
            NorratiaLogger.error("ReplayPlayerControl", "Could not start playback in state " + state + "!");
            state = ReplayState.ERROR;
        }
    }
}
