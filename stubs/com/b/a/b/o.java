/* Stand-in for the in-app billing helper's listener of a finished inventory query (outside code, not served). */
package com.b.a.b;

public interface o {
    void a(p result, q inventory);
}
