/*
 * Returns the default locale as text, such as "ja_JP".
 */
package jp.jalrito.cocos2dx.extension;

import java.util.Locale;

public class LocalizedUtil {
    public static String getLocaleDefault() {
        Locale locale = Locale.getDefault();
        return locale.toString();
    }
}
