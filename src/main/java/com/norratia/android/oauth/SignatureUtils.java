/*
 * Holds two unrelated static helpers. fetchUser sends a FeedRequest and parses a 200 body with
 * Gson as a user. hmacSha1Signature signs an OAuth base string with HMAC-SHA1 and returns it
 * Base64-encoded.
 */
package com.norratia.android.oauth;

import com.google.gson.Gson;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.api.request.FeedRequest;
import org.scribe.services.Base64Encoder;
import org.scribe.exceptions.OAuthSignatureException;
import org.scribe.utils.OAuthEncoder;
import org.scribe.utils.Preconditions;

import java.lang.reflect.Type;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class SignatureUtils {
    /**
     * Fetches the player with the given id; returns null on a non-200 status or any failure,
     * after printing the stack trace.
     */
    public static ApiResponse fetchUser(String userId) {
        ApiResponse apiResponse = null;
        FeedRequest request = new FeedRequest(userId);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new UserResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    public static String hmacSha1Signature(String baseString, String apiSecret, String tokenSecret) {
        try {
            // Both checks run inside the try, so an empty or null base string or API secret also
            // surfaces as OAuthSignatureException; tokenSecret is not checked.
            Preconditions.checkEmptyString(baseString, "Base string cant be null or empty string");
            Preconditions.checkEmptyString(apiSecret, "Api secret cant be null or empty string");
            // The key is the percent-encoded API secret and token secret joined by '&', as OAuth
            // 1.0 HMAC-SHA1 signing defines.
            String key = OAuthEncoder.encode(apiSecret) + '&' + OAuthEncoder.encode(tokenSecret);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac;
            mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
            // Both the key and the base string are taken as UTF-8 bytes before signing.
            byte[] text = mac.doFinal(baseString.getBytes("UTF-8"));
            // CRLF line breaks that the encoder may insert are removed, so the signature stays on
            // one line.
            return Base64Encoder.getInstance().encode(text).replace("\r\n","");
        } catch (Exception e) {
            throw new OAuthSignatureException(baseString, e);
        }
    }
}
