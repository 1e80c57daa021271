package com.norratia.android.ui.adapter;

/**
 * Seeks the secondary player to the primary player's position if playback has started.
 */
final class SecondarySeekTask implements Runnable {
    private ReplayPlayerControl owner;

    SecondarySeekTask(ReplayPlayerControl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Skips the sync if playback has left STARTED during the delay, for example after a pause.
        if (owner.state == ReplayState.STARTED) {
            owner.secondaryPlayer.seekTo(owner.primaryPlayer.getCurrentPosition());
        }
    }
}
