/* Stand-in for the in-app billing helper's listener of a finished setup (outside code, not served). */
package com.b.a.b;

public interface n {
    void a(p result);
}
