/*
 * Request body with one public field, set from the constructor's single argument.
 */
package com.norratia.android.recorder.config;

/**
 * A password to check before sign-up.
 */
public class PasswordValidateBody {
    public String password;

    public PasswordValidateBody(String password) {
        this.password = password;
    }
}
