package com.norratia.android.ui.social;

/**
 * The sources a gallery can load its videos from.
 * 
 */
public enum GallerySource {

    /**
     * Videos are loaded from the game feed.
     */
    GAME,

    /**
     * Videos are loaded for the current account.
     */
    ACCOUNT,

    /**
     * Videos are loaded for the user whose id is given to the task.
     */
    USER;
}
