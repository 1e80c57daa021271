/*
 * Opens a community page for a game. If one particular community app has no launch intent on the
 * device, a web page for the game id is opened. Otherwise the app's own URL scheme is opened with
 * the category. Both URLs carry backScheme.
 */
package jp.jalrito.cocos2dx.extension;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Lobi extends Cocos2dxActivity {

    // 公式コミュニティを開く
    public static void openOfficialCommunity(String gameId, String category, String backScheme) {
        Context context = getContext();
        PackageManager pMgr = context.getPackageManager();
        Intent intent = null;
        String url = null;
        if (pMgr.getLaunchIntentForPackage("com.kayac.nakamap") == null) {
            url = String.format("https://web.lobi.co/game/%s?backScheme=%s", gameId, backScheme);
        } else {
            url = String.format("lobi://public_groups_tree?category=%s&backScheme=%s", category, backScheme);
        }
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);

        Log.d(Lobi.class.getSimpleName(), url);
    }
}
