/*
 * Request body with one email field, set from the constructor's single argument.
 */
package com.norratia.android.recorder.config;

/**
 * The email of an account whose password is to be reset.
 */
public class ResetPasswordBody {
    public String email;

    public ResetPasswordBody(String email) {
        this.email = email;
    }
}
