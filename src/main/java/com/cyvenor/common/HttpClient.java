/*
 * Makes one blocking HTTP call per request, with 30 s connect and read timeouts and an optional
 * UTF-8 body. The reply becomes an HttpResult holding the status, whether it was a client error,
 * and the body parsed as JSON with its "code". Transport errors become CyvenorException, and the
 * connection is disconnected in finally on every path.
 */
package com.cyvenor.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the ad server and reads its answer.
 */
public final class HttpClient {
    private static final int TIMEOUT = 30000;

    /**
     * A null body sends none. Any failure to reach the server, a null URL included, throws.
     */
    public HttpResult request(String url, String body, String contentType, String method) throws CyvenorException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            HttpResult result = new HttpResult();
            result.status = connection.getResponseCode();
            // Example: 404 gives noRetry true and 500 gives false; NotificationQueue passes this
            // flag to setSent on a failed send.
            result.noRetry = result.status >= 400 && result.status < 500;
            // HttpURLConnection throws from getInputStream on error statuses, so the error stream
            // is read instead; it can be null, which reads as an empty body.
            InputStream in = result.status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            try {
                // An empty or non-JSON body leaves json null and code at its default empty string;
                // this is only logged, not thrown.
                result.json = new JSONObject(text);
                result.code = result.json.optString("code");
            } catch (JSONException e) {
                AppLogger.debug(HttpClient.class.toString(), "Answer is not JSON: " + text);
            }
            return result;
        } catch (IOException e) {
            throw new CyvenorException(method + " " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until end of stream, then decodes the whole body as UTF-8 at once,
        // so a multi-byte character split across chunks stays intact.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
