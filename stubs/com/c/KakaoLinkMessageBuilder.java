/* Stand-in for the KakaoTalk link SDK's message builder (not served; outside code). */
package com.c;

import android.net.Uri;

public final class KakaoLinkMessageBuilder {
    private final Uri.Builder query = new Uri.Builder();

    KakaoLinkMessageBuilder() {
    }

    public KakaoLinkMessageBuilder addText(String text) throws KakaoLinkException {
        if (text == null) {
            throw new KakaoLinkException("text is null");
        }
        query.appendQueryParameter("text", text);
        return this;
    }

    public KakaoLinkMessageBuilder addLink(String text, String url) throws KakaoLinkException {
        if (url == null) {
            throw new KakaoLinkException("url is null");
        }
        query.appendQueryParameter("linkText", text).appendQueryParameter("linkUrl", url);
        return this;
    }

    /** The message as the link's query. */
    public String build() {
        return query.build().getEncodedQuery();
    }
}
