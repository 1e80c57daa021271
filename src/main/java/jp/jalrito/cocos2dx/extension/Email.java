/*
 * Opens the system chooser for an email app, with the recipient in the mailto URI and the cc,
 * subject and body passed as intent extras.
 */
package jp.jalrito.cocos2dx.extension;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Email extends Cocos2dxActivity {

	// メールの送信リストを表示（テキストあり）
	public static void sendEmailIntent(String sendTo, String cc, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", sendTo, null));
        // EXTRA_CC takes an array, so the single cc address is wrapped in one.
        intent.putExtra(Intent.EXTRA_CC, new String[] {cc});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		getContext().startActivity(Intent.createChooser(intent, "Send Email"));

        Log.d(Email.class.getSimpleName(), text);
	}
}
