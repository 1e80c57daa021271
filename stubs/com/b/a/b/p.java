/* Stand-in for the in-app billing helper's result of an operation (IabResult; outside code, not served). */
package com.b.a.b;

public class p {
    private final int mResponse;
    private final String mMessage;

    public p(int response, String message) {
        mResponse = response;
        // Kept as given; IabResult appends the response's description to it.
        mMessage = message;
    }

    /** The response code: 0 is success. */
    public int a() {
        return mResponse;
    }

    public String b() {
        return mMessage;
    }

    /** Whether the operation failed. */
    public boolean d() {
        return mResponse != 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
