/*
 * Callback pair for sign-in changes and username updates, both keyed by network name.
 */
package com.norratia.android;

/** Hears, through Norratia.getAuthCenter(), when a network's sign-in changes. */
public interface AuthListener {
    void onAuthChange(String network, boolean loggedIn);

    void onUsernameUpdate(String network);
}
