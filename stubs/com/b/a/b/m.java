/* Stand-in for the in-app billing helper's listener of a finished purchase (outside code, not served). */
package com.b.a.b;

public interface m {
    void a(p result, r purchase);
}
