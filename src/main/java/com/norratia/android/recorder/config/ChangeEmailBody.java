/*
 * Pairs the password that confirms the change with the new email; the constructor takes the
 * password first.
 */
package com.norratia.android.recorder.config;

/**
 * The body of an email change: the account's password and the new email.
 */
public class ChangeEmailBody {
    public String password;
    public String email;

    public ChangeEmailBody(String password, String email) {
        this.password = password;
        this.email = email;
    }
}
