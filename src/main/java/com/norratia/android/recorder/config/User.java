/*
 * Public-field holder for a player. UserFollowListFragment changes the follow counts and the
 * followed flag in place.
 */
package com.norratia.android.recorder.config;

/**
 * A player as the server describes one.
 */
public class User {
    public String id;
    public String username;
    public String tagline;
    public String profileColor;
    public int followerCount;
    public int followingCount;
    public boolean followed;
}
