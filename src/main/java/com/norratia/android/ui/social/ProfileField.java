/*
 * Names the profile fields an update task can change.
 */
package com.norratia.android.ui.social;

public enum ProfileField {
    EMAIL,
    PASSWORD,
    TAGLINE
}
