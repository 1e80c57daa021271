/*
 * Holds the three sign-up fields, all set by the one constructor, which checks none of them.
 */
package com.norratia.android.recorder.config;

/**
 * The body of a sign-up.
 */
public class AccountUpdateBody {
    public String username;
    public String password;
    public String email;

    public AccountUpdateBody(String username, String password, String email) {
        this.username = username;
        this.password = password;
        this.email = email;
    }
}
