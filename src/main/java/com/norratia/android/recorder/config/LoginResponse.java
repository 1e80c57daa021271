/*
 * Public-field holder for a sign-in or sign-up reply, with the player given as a nested User.
 */
package com.norratia.android.recorder.config;

/**
 * The answer to signing in or up: the player, the token for later requests, and whether videos
 * made while signed out wait to be claimed.
 */
public class LoginResponse {
    public User user;
    public String authToken;
    public boolean hasUnclaimedVideos;
}
