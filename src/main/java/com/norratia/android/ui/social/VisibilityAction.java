package com.norratia.android.ui.social;

/**
 * The visibility states a {@link VisibilityTask} can set on a video.
 * 
 */
public enum VisibilityAction {

    /**
     * Set video state to private.
     */
    PRIVATE,

    /**
     * Set video state to public.
     */
    PUBLIC;
}
