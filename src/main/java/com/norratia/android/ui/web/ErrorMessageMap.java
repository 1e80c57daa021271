/*
 * Maps eleven ApiError values to user-facing message strings read from resources; Formatters wraps
 * one instance in an unmodifiable map and reads it through errorMessage.
 */
package com.norratia.android.ui.web;

import app.util.media.MediaUtils;

import com.norratia.android.recorder.config.ApiError;

import java.util.HashMap;

final class ErrorMessageMap extends HashMap {

	/**
	 * Every string is looked up once, when the map is built, so each message is the resource text
	 * at that moment rather than at display time.
	 */
	ErrorMessageMap() {
		super();
        put(ApiError.EMAIL_TOO_LONG, MediaUtils.getStringResource("norratiaEmailMaxCharacters"));
        put(ApiError.EMAIL_IN_USE, MediaUtils.getStringResource("norratiaEmailInUse"));
        put(ApiError.EMAIL_INVALID, MediaUtils.getStringResource("norratiaEmailInvalid"));
        put(ApiError.PASSWORD_TOO_SHORT, MediaUtils.getStringResource("norratiaPasswordMinCharacters"));
        put(ApiError.PASSWORD_TOO_LONG, MediaUtils.getStringResource("norratiaPasswordMaxCharacters"));
        put(ApiError.PASSWORD_INVALID, MediaUtils.getStringResource("norratiaInvalidPassword"));
        put(ApiError.USERNAME_TOO_SHORT, MediaUtils.getStringResource("norratiaUsernameMinCharacters"));
        put(ApiError.USERNAME_TOO_LONG, MediaUtils.getStringResource("norratiaUsernameMaxCharacters"));
        put(ApiError.USERNAME_ILLEGAL_CHARACTERS, MediaUtils.getStringResource("norratiaUsernameIllegalCharacters"));
        put(ApiError.USERNAME_IN_USE, MediaUtils.getStringResource("norratiaUsernameInUse"));
        put(ApiError.INVALID_CREDENTIALS, MediaUtils.getStringResource("norratiaInvalidUsernameOrPassword"));
	}
}
