package com.norratia.android.ui.social;

/**
 * The kinds of user lists.
 * 
 */
public enum UserListType {

    /**
     * This type represents users who are followers of the current user.
     */
    FOLLOWERS,

    /**
     * This type represents users who are followed by the current user.
     */
    FOLLOWING,

    /**
     * This type represents users who are recommended to the current user.
     */
    RECOMMENDED;
}
