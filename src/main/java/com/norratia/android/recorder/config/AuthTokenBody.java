/*
 * Username and password for a sign-in, both set by the one constructor with no checks.
 */
package com.norratia.android.recorder.config;

/**
 * The body of a sign-in.
 */
public class AuthTokenBody {
    public String username;
    public String password;

    public AuthTokenBody(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
