/*
 * Copies a string to the system clipboard as plain text. copyText posts the work to the UI thread
 * of the running Cocos2dx activity, where copyTextImpl builds a single-item clip and hands it to
 * the clipboard service.
 */
package jp.jalrito.cocos2dx.extension;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Clipboard extends Cocos2dxActivity {

    // クリップボードにコピー
    public static void copyText(final String str) {
        // Clipboard access is done on the UI thread, so the copy may happen after this method has
        // returned to the caller.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                copyTextImpl(str);
            }
        });
    }

    // クリップボードにコピー
    static void copyTextImpl(String str) {
        ClipData.Item item = new ClipData.Item(str);
        String[] mimeType =
                new String[1];
        mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
        ClipData cd = new ClipData(
                new ClipDescription("text_data", mimeType), item);

        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(cd);

        Log.d(Clipboard.class.getSimpleName(), str);
    }
}
