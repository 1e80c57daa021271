/*
 * Request body with one username field, set from the constructor's single argument.
 */
package com.norratia.android.recorder.config;

/**
 * A username to check before sign-up.
 */
public class UsernameValidateBody {
    public String username;

    public UsernameValidateBody(String username) {
        this.username = username;
    }
}
