/*
 * Three constants, one for each sign-up field the server checks.
 */
package com.norratia.android.api.request;

/**
 * The sign-up fields the server checks one by one.
 */
public enum ValidatedField {
    EMAIL,
    USERNAME,
    PASSWORD
}
