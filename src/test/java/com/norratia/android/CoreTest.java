/*
 * Robolectric tests that launch GameActivity before each test, so that its onCreate starts the
 * video SDK with the game's resource keys. They then check MediaUtils' resource lookups by name
 * and the signature header it adds to SDK requests. hmacSha1 computes the expected signature
 * independently with javax.crypto.
 */
package com.norratia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.util.media.MediaUtils;

import java.math.BigInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.jalrito.cocos2dx.GameActivity;
import jp.jalrito.cocos2dx.R;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private GameActivity game;

    @Before
    public void startGame() {
        // setup runs create, start and resume, so every test begins after onCreate has set the key
        // and secret again, undoing the change made in the signature test.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void gameStartsSdkWithItsSettings() {
        assertEquals(game.getString(R.string.norratia_key), DeveloperKeyProvider.getAppKey());
        assertEquals(game.getString(R.string.norratia_secret), DeveloperKeyProvider.getSecretKey());
        assertEquals("Game", DeveloperKeyProvider.getAppName());
    }

    @Test
    public void resourcesAreFoundByName() {
        // Lookups go by type and name in the app's resources and return the generated id; a
        // missing name gives 0, as the asserts below show.
        assertEquals(R.string.norratia_app_name, MediaUtils.getResourceId("string", "norratia_app_name"));
        assertEquals("Game", MediaUtils.getStringResource("norratia_app_name"));
        // The first number picks the plural form and the second fills the format, so 1 gives the
        // singular text and 3 gives the plural.
        assertEquals("1 follower", MediaUtils.getPluralString("norratiaFollowers", 1, 1));
        assertEquals("3 followers", MediaUtils.getPluralString("norratiaFollowers", 3, 3));
        assertEquals(16, MediaUtils.getDimenResource("norratiaWatchPadding"));
        assertArrayEquals(R.styleable.NorratiaCoreText, MediaUtils.getStyleableArray("NorratiaCoreText"));
        // The attribute id is the index of android_text inside the NorratiaCoreText array, which
        // here is 1.
        assertEquals(1, MediaUtils.getStyleableAttrId("NorratiaCoreText", "android_text"));

        // Unknown names give the documented empty values instead of throwing.
        assertEquals(0, MediaUtils.getResourceId("string", "norratia_missing"));
        assertEquals("", MediaUtils.getStringResource("norratia_missing"));
        assertEquals("", MediaUtils.getPluralString("norratia_missing", 2, 2));
        assertEquals(0, MediaUtils.getDimenResource("norratia_missing"));
        assertEquals(0, MediaUtils.getStyleableArray("NorratiaMissing").length);
    }

    @Test
    public void signatureIsHmacSha1OfKeyTokensAndBody() throws Exception {
        HttpPost post = new HttpPost("https://sdk.recorder.example/sdk/v1/account/");
        post.addHeader("device-token", "dev-1");
        post.addHeader("user-token", "user-1");
        post.setEntity(new StringEntity("{\"a\":1}"));
        MediaUtils.signRequest(post);
        // The signed data is the key, the user token, the device token and the body, joined in
        // that order without separators.
        assertEquals(hmacSha1(DeveloperKeyProvider.getSecretKey(), "game-dev-keyuser-1dev-1{\"a\":1}"), signature(post));

        // A secret past the 64-byte block is hashed first; a request without user token or body
        // signs only key and device token.
        String longSecret = "0123456789012345678901234567890123456789012345678901234567890123456789";
        // This changes the key and secret for the rest of this test; the next test's setup sets
        // them back from resources.
        Norratia.initKeyAndSecret("game-dev-key", longSecret, "Game");
        HttpGet get = new HttpGet("https://sdk.recorder.example/sdk/v1/feeds/get");
        get.addHeader("device-token", "dev-1");
        MediaUtils.signRequest(get);
        assertEquals(hmacSha1(longSecret, "game-dev-keydev-1"), signature(get));
    }

    private static String signature(HttpRequestBase request) {
        return request.getFirstHeader("signature").getValue();
    }

    private static String hmacSha1(String secret, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
        // BigInteger(1, ...) reads the 20-byte MAC as a positive number, and %040x pads it to 40
        // hex digits so that leading zero bytes are kept.
        return String.format("%040x", new BigInteger(1, mac.doFinal(data.getBytes("UTF-8"))));
    }
}
