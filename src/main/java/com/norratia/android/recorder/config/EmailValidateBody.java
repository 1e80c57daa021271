/*
 * Holds one email, set by the constructor and not checked.
 */
package com.norratia.android.recorder.config;

/**
 * An email to check before sign-up.
 */
public class EmailValidateBody {
    public String email;

    public EmailValidateBody(String email) {
        this.email = email;
    }
}
