/*
 * Most static methods here build one backend request and execute it on a new DefaultHttpClient.
 * Only when the status is 200 do they read the body as UTF-8 and parse it with Gson into the shape
 * named by a per-call type token, and send does the same for a request and type passed in. Every
 * other status leaves the result null, and every exception is printed and also yields null, so
 * callers see failures only as null. The static methods share no state. An instance instead holds
 * a Movie and a fragment length in seconds, and builds a seek table for one track from its sample
 * durations.
 */
package com.norratia.android.oauth;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norratia.android.NorratiaSortModel;
import com.norratia.android.recorder.config.ApiResponse;
import com.norratia.android.recorder.config.EncoderConfig;
import com.norratia.android.recorder.config.property.PropertyFilter;
import com.norratia.android.recorder.config.property.PropertyValue;
import com.norratia.android.api.request.DeviceConfigRequest;
import com.norratia.android.api.request.FeedType;
import com.norratia.android.api.request.FollowOrCommentRequest;
import com.norratia.android.api.request.NotificationPostRequest;
import com.norratia.android.api.request.SdkPostRequest;
import com.norratia.android.api.request.ValidatedField;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class NorratiaApiClient {
    /**
     * Fragment length in seconds for buildSeekTable; both the initializer and the constructor set
     * it to 2.
     */
    private int chunkDivisor = 2;
    /**
     * Movie whose tracks together fix how many entries buildSeekTable returns.
     */
    private Movie source;

    public NorratiaApiClient(Movie source) {
        this.source = source;
        this.chunkDivisor = 2;
    }

    /**
     * Sends a NotificationPostRequest with no arguments and parses a 200 body with
     * ClearBadgesResponseType. Any other status, or any exception while sending, reading or
     * parsing, yields null after the stack trace is printed.
     */
    public static ApiResponse clearBadges() {
        ApiResponse apiResponse = null;
        NotificationPostRequest request = new NotificationPostRequest();
        try {
            // A new client is created for each call, so no client state is shared between calls.
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new ClearBadgesResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            // The trace goes to standard error, and the failure is not passed on to the caller.
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into AccountVideosResponseType; returns null unless the status is 200 and parsing succeeds.
     */
    public static ApiResponse fetchAccountVideos(FeedType feedType, String page) {
        ApiResponse apiResponse = null;
       // The same DeviceConfigRequest type serves fetchUserFeed, which adds a user id, and
       // fetchConfig, which passes no arguments.
       DeviceConfigRequest request = new DeviceConfigRequest(feedType, page);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new AccountVideosResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into ValidateFieldResponseType; returns null unless the status is 200 and parsing succeeds.
     */
    public static ApiResponse validateField(ValidatedField type, String content) {
        ApiResponse apiResponse = null;
        // SdkPostRequest is also built, with other argument lists, by searchVideos, createAccount,
        // reserveVideo and reportUploaded.
        SdkPostRequest request = new SdkPostRequest(type, content);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new ValidateFieldResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into FollowResponseType; returns null unless the status is 200 and parsing succeeds.
     */
    public static ApiResponse follow(String userId) {
        ApiResponse apiResponse = null;
        // FollowOrCommentRequest takes one argument here; postComment uses its two-argument form
        // with a video id and text.
        FollowOrCommentRequest request = new FollowOrCommentRequest(userId);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new FollowResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses a 200 body with SearchVideosResponseType through a Gson carrying property type
     * adapters; yields null on any other status or on any exception, after printing it.
     */
    public static ApiResponse searchVideos(String query, NorratiaSortModel model, List filters, String pageToken) {
        ApiResponse apiResponse = null;
        // Arguments are passed in a different order than the method's parameters: query,
        // pageToken, model, filters.
        SdkPostRequest request = new SdkPostRequest(query, pageToken, model, filters);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new SearchVideosResponseType().getType();
                // The adapters from PropertyFilter.typeAdapter and PropertyValue.typeAdapter take
                // over reading any field of those types in the response, which a plain Gson would
                // read by reflection instead.
                Gson gson = new GsonBuilder().registerTypeAdapter(PropertyFilter.class, PropertyFilter.typeAdapter())
                        .registerTypeAdapter(PropertyValue.class, PropertyValue.typeAdapter())
                        .create();
                apiResponse = gson.fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into UserFeedResponseType; returns null unless the status is 200 and parsing succeeds.
     */
    public static ApiResponse fetchUserFeed(String userId, FeedType feedType, String page) {
        ApiResponse apiResponse = null;
        // Three-argument DeviceConfigRequest: the user id plus the same feed type and page that
        // fetchAccountVideos sends.
        DeviceConfigRequest request = new DeviceConfigRequest(userId, feedType, page);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new UserFeedResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into PostCommentResponseType; returns null unless the status is 200 and parsing succeeds.
     */
    public static ApiResponse postComment(String videoId, String text) {
        ApiResponse apiResponse = null;
        FollowOrCommentRequest request = new FollowOrCommentRequest(videoId, text);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new PostCommentResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into CreateAccountResponseType; returns null unless the status is 200 and parsing succeeds.
     */
    public static ApiResponse createAccount(String username, String password, String email) {
        ApiResponse apiResponse = null;
        // Username, password and email go into the request as given; nothing here checks them.
        SdkPostRequest request = new SdkPostRequest(username, password, email);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new CreateAccountResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into ReserveVideoResponseType; returns null unless the status is 200 and parsing
     * succeeds.
     */
    public static ApiResponse reserveVideo(String title, List tags, List metaData, String description, String md5Digest) {
        ApiResponse apiResponse = null;
        // Title, tags, metadata, description and MD5 digest go into one SdkPostRequest; the lists
        // are raw Lists, so no element type is checked here.
        SdkPostRequest request = new SdkPostRequest(title, tags, metaData, description, md5Digest);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new ReserveVideoResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Parses into ReportUploadedResponseType; returns null unless the status is 200 and parsing
     * succeeds.
     */
    public static ApiResponse reportUploaded(String videoId, boolean uploadFinished, List parts) {
        ApiResponse apiResponse = null;
        SdkPostRequest request = new SdkPostRequest(videoId, uploadFinished, parts);
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new ReportUploadedResponseType().getType();
                apiResponse = new Gson().fromJson(entityString, responseType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    /**
     * Fetches the encoder settings in two parses: first the envelope, then its data, which must
     * hold a JSON string, parsed as an EncoderConfig.
     */
    public static EncoderConfig fetchConfig() {
        EncoderConfig apiResponse = null;
        DeviceConfigRequest request = new DeviceConfigRequest();
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Type responseType = new EncoderConfigResponseType().getType();
                // An empty body makes Gson return null here, and the dereference on the next line
                // then throws, which the catch turns into a null result.
                ApiResponse rawResponse = new Gson().fromJson(entityString, responseType);
                // If data is not a String, the cast throws ClassCastException, which is also
                // caught and gives null.
                apiResponse = new Gson().fromJson((String) rawResponse.data, EncoderConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }


    /**
     * Sends a request of the other clients on a fresh DefaultHttpClient and parses a 200 body into
     * the given type, as the fetchers above do; null otherwise.
     */
    public static ApiResponse send(HttpRequestBase request, Type responseType) {
        ApiResponse apiResponse = null;
        try {
            HttpClient homeClient = new DefaultHttpClient();
            HttpResponse response = homeClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String entityString = EntityUtils.toString(response.getEntity(), "UTF-8");
                // Only a plain Gson is used here, with none of the property type adapters that
                // searchVideos registers.
                apiResponse = new Gson().fromJson(entityString, responseType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse = null;
        }
        return apiResponse;
    }

    // For each fragment of chunkDivisor seconds, the 1-based number of the sample it starts with
    public final long[] buildSeekTable(Track track) {
        double longestRatio = 0;
        // The loop runs over every track of source, not only the one passed in.
        for (Track aTrack : this.source.getTracks()) {
            // The largest duration / timescale over all tracks sets how many fragments the table covers.
            double hunkLen = aTrack.getDuration() / aTrack.getTrackMetaData().getTimescale();
            if (longestRatio < hunkLen) {
                longestRatio = hunkLen;
            }
        }
        // Example: a ratio of 9 with divisor 2 gives ceil(4.5) - 1 = 4 entries, capped at
        // the sample count.
        int tableSize = Math.min((int) Math.ceil(longestRatio / this.chunkDivisor) - 1, track.getSamples().size());
        // A non-positive size, as for a track with no samples, still yields one entry, so index 0
        // always exists.
        long[] seekTable = new long[tableSize <= 0 ? 1 : tableSize];
        // -1 marks entries no sample has reached yet; the backward pass below fills them.
        Arrays.fill(seekTable, -1);
        // Index 0 is never written by the loop, whose indices start at 1, so it stays 1.
        seekTable[0] = 1;
        int i = 0;
        long currentChunkDuration = 0;
        for (long sampleDuration : track.getSampleDurations()) {
            // The index is the elapsed time before this sample in whole seconds, divided by
            // chunkDivisor, plus one. Every sample starting in the same fragment writes the same
            // index, so the last one wins. Example with timescale 1000, divisor 2 and 1000-unit
            // samples: samples 1 and 2 start at 0 s and 1 s, both map to index 1 and leave 2
            // there, while sample 3 starts at 2 s and maps to index 2.
            int tableIndex = ((int) ((currentChunkDuration / track.getTrackMetaData().getTimescale()) / ((long) this.chunkDivisor))) + 1;
            // Stops at the first sample whose index falls past the table; i then counts the
            // samples written.
            if (tableIndex >= seekTable.length) {
                break;
            }
            i++;
            seekTable[tableIndex] = i;
            currentChunkDuration += sampleDuration;
        }
        // In the backward pass, each -1 entry takes the value of the entry to its right, and an
        // unset last entry takes the number after the last sample written. With five such samples
        // and two entries, the loop breaks at sample 3 and gives [1, 2] with nothing to fill.
        long remaining = ((long) i) + 1;
        for (i = seekTable.length - 1; i >= 0; i--) {
            if (seekTable[i] == -1) {
                seekTable[i] = remaining;
            }
            remaining = seekTable[i];
        }
        return seekTable;
    }
}
