package com.norratia.android.ui.social;

/**
 * The commands a {@link LikeTask} can issue.
 * 
 */
public enum LikeAction {

    /**
     * Each constant needs a case in LikeTask.doInBackground, otherwise it ends as onLikeFailed.
     */
    LIKE,

    UNLIKE,

}
