/* Stand-in for the KakaoTalk link SDK's message builder (not served; outside code). */
package com.c;

import android.net.Uri;

public final class e {
    private final Uri.Builder query = new Uri.Builder();

    e() {
    }

    public e a(String text) throws c_2 {
        if (text == null) {
            throw new c_2("text is null");
        }
        query.appendQueryParameter("text", text);
        return this;
    }

    public e a(String text, String url) throws c_2 {
        if (url == null) {
            throw new c_2("url is null");
        }
        query.appendQueryParameter("linkText", text).appendQueryParameter("linkUrl", url);
        return this;
    }

    /** The message as the link's query. */
    public String a() {
        return query.build().getEncodedQuery();
    }
}
