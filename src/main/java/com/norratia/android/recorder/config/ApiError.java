/*
 * Status values made of a numeric code and a text reason, compared and hashed by code alone. The
 * constants group the codes by area: 0 to 3 for session and sign-in, the 10s for email, the 20s
 * for password and the 30s for username.
 */
package com.norratia.android.recorder.config;

/**
 * The status of every answer from the SDK's server: a code and its reason. Equal by code, so the
 * constants below match what the server sends whatever its reason text.
 */
public class ApiError {
    public static final ApiError SUCCESS = new ApiError(0, "success");
    public static final ApiError INVALID_SESSION = new ApiError(1, "invalid session");
    public static final ApiError MUST_SIGN_IN_REQUIRED = new ApiError(2, "must sign in");
    public static final ApiError INVALID_CREDENTIALS = new ApiError(3, "invalid credentials");
    public static final ApiError EMAIL_TOO_LONG = new ApiError(10, "email too long");
    public static final ApiError EMAIL_IN_USE = new ApiError(11, "email in use");
    public static final ApiError EMAIL_INVALID = new ApiError(12, "email invalid");
    public static final ApiError PASSWORD_TOO_SHORT = new ApiError(20, "password too short");
    public static final ApiError PASSWORD_TOO_LONG = new ApiError(21, "password too long");
    public static final ApiError PASSWORD_INVALID = new ApiError(22, "password invalid");
    public static final ApiError USERNAME_TOO_SHORT = new ApiError(30, "username too short");
    public static final ApiError USERNAME_TOO_LONG = new ApiError(31, "username too long");
    public static final ApiError USERNAME_ILLEGAL_CHARACTERS = new ApiError(32, "username illegal characters");
    public static final ApiError USERNAME_IN_USE = new ApiError(33, "username in use");

    /**
     * Public and mutable. The code is what equality and hashing rely on, so an instance must not
     * change it while it is kept in a hash set or used as a map key.
     */
    public int code;
    public String reason;

    public ApiError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        // An answer with code 11 and any reason equals EMAIL_IN_USE. Null and other types never
        // compare equal.
        return other instanceof ApiError && ((ApiError) other).code == code;
    }

    @Override
    public int hashCode() {
        // Hashing on the code keeps equal errors in the same hash bucket, as equals requires.
        return code;
    }
}
