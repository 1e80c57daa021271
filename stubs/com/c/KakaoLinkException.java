/* Stand-in for the KakaoTalk link SDK's exception (not served; outside code). */
package com.c;

public class KakaoLinkException extends Exception {
    public KakaoLinkException(String message) {
        super(message);
    }
}
