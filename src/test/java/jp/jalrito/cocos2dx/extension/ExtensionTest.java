/*
 * Checks the static extension helpers of a cocos2dx game against a GameActivity that Robolectric
 * builds before each test. The helpers take no context argument, and their effects are read back
 * through that activity's system services, its recorded started intents, the package manager
 * shadow and external storage. Several tests change shared shadow state, such as the build tags,
 * ringer mode or resolvable intents, and then assert on that change.
 */
package jp.jalrito.cocos2dx.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;

import jp.jalrito.cocos2dx.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    private GameActivity activity;

    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume, so every helper runs
        // against a live, resumed game activity.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void copyTextPutsTextOnClipboard() {
        Clipboard.copyText("hello");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void deviceFactsAreTheDevicesOwn() {
        assertEquals("1", DeviceInfo.getAppVersionCode());
        assertEquals("1.0", DeviceInfo.getAppVersionName());
        assertEquals("en_US", LocalizedUtil.getLocaleDefault());
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Normal ringer mode reports not silent, while vibrate reports silent.
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(SoundInfo.isSilentMode());
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(SoundInfo.isSilentMode());
        // The temp path is the external storage directory followed by /Temp/, trailing slash
        // included.
        assertEquals(Environment.getExternalStorageDirectory() + "/Temp/", DirectoryPath.getTemp());
    }

    @Test
    public void identifierIsKeptEncryptedAndReadWithItsKey() throws Exception {
        // The same 16-character key must be given again to read the value back.
        String key = "fedcba9876543210";
        assertTrue(Identifier.setIdentifier("id.dat", "player-42", key));
        assertTrue(Identifier.hasIdentifier("id.dat"));
        // The identifier is kept in a hidden directory, named after the package, under external
        // storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/." + activity.getPackageName() + "/id.dat");
        // The plaintext must not appear in the file, which shows the value is stored transformed
        // rather than as written.
        assertFalse(jp.jalrito.cocos2dx.extension.util.FileUtil.readFile(file.getPath()).contains("player-42"));
        assertEquals("player-42", Identifier.getIdentifier("id.dat", key));
        // A wrong key of the same length yields null rather than an exception.
        assertNull(Identifier.getIdentifier("id.dat", "0000000000000000"));
        assertTrue(Identifier.deleteIdentifier("id.dat"));
        assertFalse(Identifier.hasIdentifier("id.dat"));
        // Once the file is deleted, reading gives null and a second delete returns false.
        assertNull(Identifier.getIdentifier("id.dat", key));
        assertFalse(Identifier.deleteIdentifier("id.dat"));
    }

    @Test
    public void udidIsStableAcrossCalls() {
        String udid = DeviceInfo.getUDIDForVendor("udid-test.dat", "fedcba9876543210");
        // Thirty-six lowercase hex-and-dash characters, the length of a UUID string, then a colon
        // and any suffix.
        assertTrue(udid.matches("[0-9a-f-]{36}:.*"));
        // A second call with the same file name and key returns the identical string, so the value
        // is kept rather than made anew.
        assertEquals(udid, DeviceInfo.getUDIDForVendor("udid-test.dat", "fedcba9876543210"));
    }

    @Test
    public void sendEmailStartsAChooserForMailto() {
        Email.sendEmailIntent("a@example.com", "b@example.com", "Hi", "Body");
        // The next recorded start is the chooser, which wraps the mail intent as its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The recipient travels in the mailto data, and the CC address travels as a string-array
        // extra.
        assertEquals("mailto", mail.getScheme());
        assertEquals("a@example.com", mail.getData().getSchemeSpecificPart());
        assertArrayEquals(new String[] {"b@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void keepScreenHoldsAndReleasesTheWakeLock() {
        // Turning the switch on creates a wake lock that the shadow records as the latest one.
        KeepScreenStateSwitcher.setKeepScreenStateSwitcherJni(true);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The flags are read by reflection, and the lock has to be a bright-screen lock.
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
        // One false after two trues must still release the lock, and a trailing false on an
        // already released lock must not throw.
        KeepScreenStateSwitcher.setKeepScreenStateSwitcherJni(true);
        KeepScreenStateSwitcher.setKeepScreenStateSwitcherJni(false);
        assertFalse(lock.isHeld());
        KeepScreenStateSwitcher.setKeepScreenStateSwitcherJni(false);
    }

    @Test
    public void officialCommunityOpensTheWebPageOrTheApp() {
        // With nothing resolving the launcher intent, the helper opens the web page and passes the
        // back scheme as a query parameter.
        Lobi.openOfficialCommunity("g1", "c1", "back");
        assertEquals("https://web.lobi.co/game/g1?backScheme=back",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Registering a launcher activity for that package makes the app look installed, so the
        // same call now starts the app's own URI, which carries both the category and the back
        // scheme.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.kayac.nakamap");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.kayac.nakamap";
        info.activityInfo.name = "com.kayac.nakamap.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
        Lobi.openOfficialCommunity("g1", "c1", "back");
        assertEquals("lobi://public_groups_tree?category=c1&backScheme=back",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rootDetectFindsItsSigns() {
        // The release-keys tag alone is not a sign, but test-keys in the build tags is.
        ShadowBuild.setTags("release-keys");
        assertFalse(RootDetect.isGlowingRed());
        ShadowBuild.setTags("test-keys");
        assertTrue(RootDetect.isGlowingRed());
        // The tags are put back to release-keys so that the final true can come only from the
        // installed package.
        ShadowBuild.setTags("release-keys");
        android.content.pm.PackageInfo su = new android.content.pm.PackageInfo();
        su.packageName = "eu.chainfire.supersu";
        su.applicationInfo = new android.content.pm.ApplicationInfo();
        su.applicationInfo.packageName = su.packageName;
        shadowOf(activity.getPackageManager()).installPackage(su);
        assertTrue(RootDetect.isGlowingRed());
    }
}
