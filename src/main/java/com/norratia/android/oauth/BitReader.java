/*
 * Reads unsigned big-endian bit fields from a ByteBuffer. It counts bits from the position the
 * buffer had at construction, and after each read it moves the position to the first byte not
 * fully read. The static makePublic shares no state with the reader: it sends a VideoPublicRequest
 * and parses a 200 body with Gson.
 */
package com.norratia.android.oauth;

import com.google.gson.Gson;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.api.http.request.VideoPublicRequest;

import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class BitReader {
    private ByteBuffer buffer;
    private int bitOffset;
    private int startPosition;

    public BitReader(ByteBuffer buffer) {
        this.buffer = buffer;
        startPosition = buffer.position();
    }

    /**
     * Yields null on a non-200 status or on any exception, after printing the stack trace.
     */
    public static ApiResponse makePublic(String videoId) {
        ApiResponse apiResponse = null;
        VideoPublicRequest request = new VideoPublicRequest(videoId);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new MakePublicResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    public final int getRemainingBits() {
        return (buffer.limit() << 3) - bitOffset;
    }

    // Reads the next bits as an unsigned big-endian value and moves the buffer position past them
    public final int readBits(int bits) {
        int pos = startPosition + (bitOffset / 8);
        int val = buffer.get(pos);
        if (val < 0) {
            val += 256;
        }
        val = val << (bitOffset % 8) & 0xff;
        int bitsToBytesEnd = 8 - (bitOffset % 8);
        if (bits <= bitsToBytesEnd) {
            // Example: at offset 3 the byte 10110110 becomes 10110000 after the shift and mask,
            // and a 4-bit read then shifts right by 4 to give 1011, or 11.
            val = val >> (bitsToBytesEnd - bits + (bitOffset % 8));
            bitOffset += bits;
        } else {
            // A read that crosses a byte end is split into the rest of this byte and a recursive
            // read of the remainder.
            val = (readBits(bitsToBytesEnd) << (bits - bitsToBytesEnd)) + readBits(bits - bitsToBytesEnd);
        }
        ((Buffer) this.buffer).position(startPosition + (int) Math.ceil(bitOffset / 8.0d));
        return val;
    }
}
