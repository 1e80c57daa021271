/* Stand-in for the in-app billing helper's listener of a finished consume (outside code, not served). */
package com.b.a.b;

public interface k {
    void a(r purchase, p result);
}
