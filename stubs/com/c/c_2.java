/* Stand-in for the KakaoTalk link SDK's exception (not served; outside code). */
package com.c;

public class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
