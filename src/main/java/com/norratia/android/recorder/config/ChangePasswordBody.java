/*
 * Old and new password, in that order in the constructor, so swapped arguments would swap them.
 */
package com.norratia.android.recorder.config;

/**
 * The body of a password change.
 */
public class ChangePasswordBody {
    public String oldPassword;
    public String newPassword;

    public ChangePasswordBody(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
