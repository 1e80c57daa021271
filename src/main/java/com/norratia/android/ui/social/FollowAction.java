package com.norratia.android.ui.social;

/**
 * The commands a {@link FollowTask} can issue.
 * 
 */
public enum FollowAction {

    /**
     * Each constant needs a case in FollowTask.doInBackground, otherwise it is reported as failed.
     */
    FOLLOW,

    UNFOLLOW,

}
