package app.util.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.google.gson.Gson;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.CencMp4TrackImplImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Path;
import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.config.TConfig;
import com.norratia.android.core.VideoRecording;
import com.norratia.android.oauth.MessageHasher;
import org.scribe.utils.Preconditions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * A collection of useful utility functions and system calls.
 * 
 * System utilities are organized:
 * <code>[type]get[Type]Resource(String name)</code>
 *
 */
public final class MediaUtils {

    /**
     * Throws NullPointerException when field is null; the field is only checked, never stored.
     */
    public MediaUtils(Field field) {
        requireNonNull(field);
    }

    /**
     * Treats 160 dpi as the baseline, using the horizontal dpi of the display. With xdpi 320, 10
     * dp gives 20 px. Any failure, including a null context, gives 0.
     */
    public static int dpToPixels(int dp, Context context) {
        try {
            return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / 160f));
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Narrows a long to an int and throws instead of letting the value wrap. For example,
     * 2147483648 (Integer.MAX_VALUE + 1) throws, while -2147483648 passes.
     */
    public static int safeLongToInt(long l) {
        if (l > Integer.MAX_VALUE || l < Integer.MIN_VALUE) {
            throw new RuntimeException("A cast to int has gone wrong. Please contact the mp4parser discussion group (" + l + ")");
        }
        return (int) l;
    }

    public static Parcelable.Creator newParcelableCreator(ParcelableCompatCreatorCallbacks parcelableSource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new ParcelCreatorApi13(parcelableSource);
        }
        return new ParcelCreatorCompat(parcelableSource);
    }

    /**
     * Tracks whose sinf/schm scheme is "cenc" or "cbc1" are wrapped as CencMp4TrackImplImpl. All
     * others, including tracks with no schm box, are wrapped as Mp4TrackImpl. Each track is named
     * after the source followed by its track id in brackets.
     */
    private static Movie buildMovie(DataSource source) throws IOException {
        IsoFile isoFile = new IsoFile(source);
        Movie movie = new Movie();
        for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
            SchemeTypeBox schemeType = Path.getPath(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
            if (schemeType == null || !(schemeType.getSchemeType().equals("cenc") || schemeType.getSchemeType().equals("cbc1"))) {
                movie.addTrack(new Mp4TrackImpl(source.toString() + "[" + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
            } else {
                movie.addTrack(new CencMp4TrackImplImpl(source.toString() + "[" + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
            }
        }
        movie.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());
        return movie;
    }

    /**
     * Box a double.
     *
     * @param i the value
     * @return the boxed value
     */
    public static Object boxDouble(double i) {
        // Each call creates a new instance, so two results are never the same object even for
        // equal values.
        return new Double(i);
    }

    /**
     * Box an int.
     *
     * @param i the value
     * @return the boxed value
     */
    public static Object boxInt(int i) {
        return new Integer(i);
    }

    /**
     * Box a long.
     *
     * @param i the value
     * @return the boxed value
     */
    public static Object boxLong(long i) {
        return new Long(i);
    }

    /**
     * Returns an Object type with the value true in it.
     *
     * @return an Object
     */
    public static Object boxTrue() {
        return new Boolean(true);
    }

    public static Object requireNonNull(Object obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * Reads the contents of an InputStream to a String.
     *
     * @param content The stream to read as UTF-8.
     *
     * @return The String.
     */
    public static String readStreamAsString(InputStream content) {
        Preconditions.checkNotNull(
                content,
                "Cannot get String from a null object");
        try {
            // Reads in chunks of 65536 chars until read() returns -1. A zero-length read does not
            // end the loop.
            final char[] buffer = new char[0x10000];
            StringBuilder out = new StringBuilder();
            Reader in = new InputStreamReader(content, "UTF-8");
            int read;
            do {
                read = in.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.append(buffer, 0, read);
                }
            } while (read >= 0);
            // Closing the reader also closes the caller's stream.
            in.close();

            return out.toString();
        } catch (IOException e) {
            throw new IllegalStateException("Error while reading response body", e);
        }
    }

    /**
     * A null map gives "" and an empty map gives "{}". Every entry is written as ", key -> value
     * ", and only the leading comma is dropped. For example, {a=1, b=2} gives "{ a -> 1 , b -> 2
     * }". A null key or value throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public static String mapToString(Map m) {
        if (m == null)
            return "";
        if (m.isEmpty())
            return "{}";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> o : (Set<Map.Entry<Object, Object>>) m.entrySet()) {
            sb.append(String.format(", %s -> %s ", o.getKey().toString(), o.getValue().toString()));
        }
        return "{" + sb.substring(1) + "}";
    }

    /**
     * Null in gives null out. UTF-8 support is required of every Java platform, so the catch turns
     * an impossible case into an Error.
     */
    public static String bytesToUtf8(byte[] bytes) {
        try {
            return (bytes != null) ? new String(bytes, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            throw new Error(e);
        }
    }

    public static byte[] stringToUtf8Bytes(String text) {
        try {
            return (text != null) ? text.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            throw new Error(e);
        }
    }

    /**
     * A null string counts as 0 bytes. The result is the UTF-8 byte count, not the char count: "é"
     * is 2.
     */
    public static int utf8Length(String text) {
        try {
            return (text != null) ? text.getBytes("UTF-8").length : 0;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException();
        }
    }

    /**
     * Returns 0 when there is no context or no resource of that name. The type-specific getters
     * pass the 0 on, and the lookup then throws Resources.NotFoundException, which they catch.
     */
    public static int getResourceId(String location, String identifier) {
        int result = 0;
        Context context = DeveloperKeyProvider.getContext();

        if (context != null) {
            String packageName = context.getPackageName();
            result = context.getResources().getIdentifier(identifier, location, packageName);
            if (result == 0) {
                NorratiaLogger.warn("No resource with name " + identifier + ", class " + location + ", and package name " + packageName + " found, there's probably a Resources.NotFoundException coming...");
            }
        } else {
            NorratiaLogger.warn("Attempted to get resource id without an application context. There's probably a Resources.NotFoundException coming...");
        }

        return result;
    }

    /**
     * Returns the string representation of the specified string resource using the computer resource id.
     *
     * @param identifier the string to retrieve
     *
     * @return the string representation of the specified string id
     */
    public static String getStringResource(String identifier) {
        // Falls back to "" when there is no context or the string is missing.
        String result = "";
        Context context = DeveloperKeyProvider.getContext();

        if (context != null) {
            try {
                result = context.getString(getResourceId("string", identifier));
            } catch (Resources.NotFoundException e) {
                NorratiaLogger.error("No string with name " + identifier + " found!");
                e.printStackTrace();
            }
        } else {
            NorratiaLogger.warn("Attempted to get string resource without an application context, returning the empty string.");
        }

        return result;
    }

    /**
     * Returns the string representation of the specified plural string resource.
     *
     * @param identifier the string to retrieve
     * @param quantity the quantity that selects the plural form
     * @param arg the format argument
     *
     * @return the string representation of the specified string id
     */
    public static String getPluralString(String identifier, int quantity, long arg) {
        // Catching Throwable here also covers a null context, which surfaces as a
        // NullPointerException, so this method never throws.
        String result = "";

        try {
            result = DeveloperKeyProvider.getContext().getResources().getQuantityString(getResourceId("plurals", identifier), quantity, arg);
        } catch (Throwable ex) {
            NorratiaLogger.error("No string with name " + identifier + " found!");
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the drawable of the specified drawable resource using the computer resource id.
     *
     * @param identifier the drawable to retrieve
     *
     * @return the drawable of the specified drawable id
     */
    public static Drawable getDrawableResource(String identifier) {
        // Returns null on failure, so callers must check before use.
        Drawable result = null;
        Context context = DeveloperKeyProvider.getContext();

        if (context != null) {
            try {
                result = context.getResources().getDrawable(getResourceId("drawable", identifier));
            } catch (Resources.NotFoundException e) {
                NorratiaLogger.error("No dimen with name " + identifier + " found!");
                e.printStackTrace();
            }
        } else {
            NorratiaLogger.warn("Attempted to get drawable resource without an application context, returning null.");
        }

        return result;
    }

    /**
     * Returns the color representation of the specified color resource using the computer resource id.
     *
     * @param identifier the color to retrieve
     *
     * @return the color representation of the specified color id
     */
    public static int getColorResource(String identifier) {
        // Returns 0 on failure, which is also a valid colour value.
        int result = 0;
        Context context = DeveloperKeyProvider.getContext();

        if (context != null) {
            try {
                result = context.getResources().getColor(getResourceId("color", identifier));
            } catch (Resources.NotFoundException e) {
                NorratiaLogger.error("No color with name " + identifier + " found!");
                e.printStackTrace();
            }
        } else {
            NorratiaLogger.warn("Attempted to get color resource without an application context, returning the empty string.");
        }

        return result;
    }

    /**
     * Returns the pixel size of the specified dimension resource using the computer resource id.
     *
     * @param identifier the dimension to retrieve
     *
     * @return the pixel size of the specified dimension id
     */
    public static int getDimenResource(String identifier) {
        // Returns 0 on failure.
        int result = 0;
        Context context = DeveloperKeyProvider.getContext();

        if (context != null) {
            try {
                result = context.getResources().getDimensionPixelSize(getResourceId("dimen", identifier));
            } catch (Resources.NotFoundException e) {
                NorratiaLogger.error("No dimen with name " + identifier + " found!");
                e.printStackTrace();
            }
        } else {
            NorratiaLogger.warn("Attempted to get dimension resource without an application context, returning 0.");
        }

        return result;
    }

    /**
     * Returns the Integer representation of the specified integer resource using the computer resource id.
     *
     * @param identifier the resource id to retrieve
     *
     * @return the Integer representation of the specified integer id
     */
    public static int getIntegerResource(String identifier) {
        // Returns 0 on failure.
        int result = 0;
        Context context = DeveloperKeyProvider.getContext();

        if (context != null) {
            try {
                result = context.getResources().getInteger(getResourceId("integer", identifier));
            } catch (Resources.NotFoundException e) {
                NorratiaLogger.error("No integer with name " + identifier + " found!");
                e.printStackTrace();
            }
        } else {
            NorratiaLogger.warn("Attempted to get integer resource without an application context, returning 0.");
        }

        return result;
    }

    /**
     * Returns an integer array for the requested declare style.
     *
     * @param identifier the declare styleable resource
     *
     * @return The integer array for the specified declare style
     */
    public static int[] getStyleableArray(String identifier) {
        // Returns an empty array on failure, never null.
        int[] result = new int[0];
        try {
            Field field = null;
            try {
                // The library's own R$styleable is tried only when the app's class does not exist.
                // If the app's class exists but lacks the field, the outer catch handles it and no
                // fallback happens.
                field = Class.forName(DeveloperKeyProvider.getContext().getPackageName() + ".R$styleable").getField(identifier);
            } catch (ClassNotFoundException e) {
                field = Class.forName("com.norratia.android.R$styleable").getField(identifier);
            }

            result = (field != null) ? (int[]) field.get(null) : result;
        } catch (Throwable ex) {
            NorratiaLogger.error("No styleable with name " + identifier + " found!");
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the integer id for the specified style attribute.
     *
     * @param declare  the style resource
     * @param identifier the style attribute to retrieve
     *
     * @return The id of the attribute
     */
    public static int getStyleableAttrId(String declare, String identifier) {
        // The field name is declare + "_" + identifier, so "Foo" and "bar" look up Foo_bar.
        // Returns 0 on failure, which is also a valid attribute index.
        int result = 0;
        try {
            Field field = null;
            try {
                field = Class.forName(DeveloperKeyProvider.getContext().getPackageName() + ".R$styleable").getField(declare + "_" + identifier);
            } catch (ClassNotFoundException e) {
                field = Class.forName("com.norratia.android.R$styleable").getField(declare + "_" + identifier);
            }

            result = (field != null) ? ((Integer) field.get(null)).intValue() : 0;
        } catch (Throwable ex) {
            NorratiaLogger.error("No styleable attribute with name " + declare + " and attr " + identifier + " found!");
            ex.printStackTrace();
        }

        return result;
    }

    public static void checkArgument(boolean expression) {
        if (!expression)
            throw new IllegalArgumentException();
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory. Returns true
     * even when a delete fails. It returns false only when an exception is thrown, such as when
     * list() returns null.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                if (file.list().length == 0) {
                    file.delete();
                } else {
                    for (String temp : file.list()) {
                        File fileDelete = new File(file, temp);
                        deleteRecursively(fileDelete);
                    }

                    if (file.list().length == 0) {
                        file.delete();
                    }
                }
            } else {
                file.delete();
            }
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Creates the directory on every call. The result of mkdirs is ignored, so the returned path
     * may not exist.
     */
    public static String getNorratiaDir() {
        String directory = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Norratia";
        new File(directory).mkdirs();

        return directory;
    }

    /**
     * The app's private data directory, where the SDK caches its device config.
     */
    public static String getDataDir() {
        return DeveloperKeyProvider.getContext().getApplicationInfo().dataDir;
    }

    public static String getOutputPath() {
        Context context = DeveloperKeyProvider.getContext();
        String packageName = "";

        if (context != null) {
            packageName = context.getApplicationInfo().packageName;
        }

        String appKey = DeveloperKeyProvider.getAppKey();
        String tmp = packageName;

        if (appKey != null && appKey.length() > 0) {
            tmp = appKey + "-" + packageName;
        }

        // keep the name below 128 characters
        if (tmp.length() > 127) {
            // A name of 200 chars is cut to its first 126.
            tmp = tmp.substring(0, 126);
        }

        return getNorratiaDir() + "/" + tmp;
    }

    /**
     * Returns null when the file cannot be read or hashed.
     */
    public static String computeFileHash(String path) {
        File file = new File(path);
        InputStream is;
        try {
            MessageDigest sha256 = getMessageDigest("SHA-256");

            is = new FileInputStream(file);

            // only the first 300000 bytes are hashed
            byte[] buffer = new byte[100000];
            int bytesRead = -1;
            int totalBytesRead = 0;
            // Hashes at most the first 300000 bytes. Once that limit is reached, the read length
            // becomes 0 and the loop ends on the byte count.
            while ((bytesRead = is.read(buffer, 0, Math.min(300000 - totalBytesRead, buffer.length))) != -1 && totalBytesRead < 300000) {
                totalBytesRead += bytesRead;
                sha256.update(buffer, 0, bytesRead);
            }

            BigInteger bi = new BigInteger(1, sha256.digest());
            // BigInteger drops leading zeros, so the hex may be shorter than 64 digits.
            String result = bi.toString(16);
            is.close();

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Turns a missing algorithm into an unchecked IllegalArgumentException.
     */
    public static MessageDigest getMessageDigest(String algo) {
        try {
            return MessageDigest.getInstance(algo);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Writes the UUID in big-endian order, most significant half first. This is the layout
     * bytesToUuid reads back.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        byte[] buffer = new byte[16];


        for (int i = 0; i < 8; i++) {
            buffer[i] = (byte) (msb >>> 8 * (7 - i));
        }
        for (int i = 8; i < 16; i++) {
            // For i from 8 to 15 the shift count is negative. Java keeps only its low 6 bits for a
            // long shift, so i = 8 shifts by 56 and i = 15 shifts by 0.
            buffer[i] = (byte) (lsb >>> 8 * (7 - i));
        }


        return buffer;
    }

    /**
     * Needs at least 16 bytes, else BufferUnderflowException; extra bytes are ignored.
     */
    public static UUID bytesToUuid(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.BIG_ENDIAN);
        return new UUID(bb.getLong(), bb.getLong());
    }

    /**
     * Converts Mp4 time to a Java date.
     *
     * @param time the time in mp4 format.
     *
     * @return the time as a Java date.
     */
    public static Date mp4TimeToDate(long time) {
        // 2082844800 is the number of seconds between the MP4 epoch and the Unix epoch. An MP4
        // time of 2082844800 maps to Date(0). Sub-second precision is lost going the other way.
        return new Date((time - 2082844800L) * 1000);
    }

    /**
     * Converts a Java to Mp4 time.
     *
     * @param date The time as a Java date.
     *
     * @return the time as a mp4 date
     */
    public static long dateToMp4Time(Date date) {
        return ((date.getTime() / 1000L) + 2082844800L);
    }

    /**
     * Adds a "signature" header: an HMAC over the app key, user token, device token and body, in hex.
     *
     * @param request the request to sign
     */
    public static void signRequest(HttpRequestBase request) {
        new MessageHasher();
        String appKey = DeveloperKeyProvider.getAppKey();
        // A missing header contributes "" to the signed data, not "null".
        String userToken = "";
        String deviceToken = "";
        String body = "";

        if (request.containsHeader("user-token")) {
            userToken = request.getFirstHeader("user-token").getValue();
        }

        if (request.containsHeader("device-token")) {
            deviceToken = request.getFirstHeader("device-token").getValue();
        }

        if (request instanceof HttpEntityEnclosingRequest) {
            try {
                HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();

                if (entity != null) {
                    // Line breaks are dropped, so the signed body is the lines joined together.
                    BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));
                    StringBuilder sb = new StringBuilder();
                    String temp;

                    while ((temp = in.readLine()) != null) {
                        sb.append(temp);
                    }

                    body = sb.toString();
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        try {
            byte[] secretKeyBytes = DeveloperKeyProvider.getSecretKey().getBytes("UTF-8");
            // The four parts are joined with no separator, in this fixed order. The receiving side
            // must join them in the same way.
            byte[] dataBytes = (appKey + userToken + deviceToken + body).getBytes("UTF-8");

            byte[] calculatedSignature = hmac(secretKeyBytes, dataBytes);
            // Builds a zero-padded format two hex digits per byte. A 20-byte signature gives
            // "%040x", which keeps leading zeros.
            String hexSignature = String.format(Locale.ENGLISH, "%%0%dx", calculatedSignature.length << 1);
            String hash = String.format(Locale.ENGLISH, hexSignature, new BigInteger(1, calculatedSignature));

            request.addHeader("signature", hash);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * False when there is no context or no active network.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo activeNetwork = null;

        if (DeveloperKeyProvider.getContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) DeveloperKeyProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
        }

        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Merges the recorded clips into one file and deletes the clips.
     *
     * @return the video duration of each clip in microseconds, or null when the merge fails, the
     *         clips then kept
     */
    public static long[] mergeClips(VideoRecording videoData) {
        // Holds one entry per clip, in clip order.
        long[] bounds = new long[videoData.clipCount];

        // a single clip needs no merging
        if (videoData.clipCount == 1) {
            File firstFile = new File(videoData.getClipPath(0));
            firstFile.renameTo(videoData.getOutputFile());
            bounds[0] = videoData.duration;
        } else {
            try {
                //collect all the samples and media boxes up
                List<Track> videoTracks = new LinkedList<Track>();
                List<Track> audioTracks = new LinkedList<Track>();

                for (int i = 0; i < videoData.clipCount; i++) {
                    //in microseconds
                    long ticksTotal = 0;

                    try {
                        //obtain all of the media boxes
                        DataSource clip = new FileDataSourceImpl(new File(videoData.getClipPath(i)));
                        Movie movie = buildMovie(clip);

                        for (Track track : movie.getTracks()) {
                            if (track.getHandler().equals("soun")) {
                                audioTracks.add(track);
                            } else if (track.getHandler().equals("vide")) {
                                videoTracks.add(track);

                                // Adds the duration divided by the timescale, in microseconds. For
                                // example, 90000 over 90000 adds 1000000.
                                ticksTotal = (long) ((double) track.getDuration() / track.getTrackMetaData().getTimescale() * 1E06) + ticksTotal;
                            }
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();

                        // A clip that fails to parse adds no tracks, and its bound stays 0.
                        NorratiaLogger.warn("Error parsing clip " + i + ", were there no frames?");
                    }

                    bounds[i] = ticksTotal;
                }

                Movie mergedMovie = new Movie();
                //skip this if there were no frames
                if (audioTracks.size() > 0) {
                    // Audio tracks are added to the merged movie before video tracks.
                    mergedMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                }
                if (videoTracks.size() > 0) {
                    mergedMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                }

                Container out = new DefaultMp4Builder().build(mergedMovie);
                // The merged file goes to getMergeTarget, while a single clip goes to
                // getOutputFile.
                RandomAccessFile rafWriter = new RandomAccessFile(videoData.getMergeTarget(), "rw");
                FileChannel writeChannel = rafWriter.getChannel();
                writeChannel.position(0);
                out.writeContainer(writeChannel);
                writeChannel.close();
                rafWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // The clips are deleted once the merged file is written.
            for (int i = 0; i < videoData.clipCount; i++) {
                File file = new File(videoData.getClipPath(i));
                file.delete();
            }
        }

        return bounds;
    }

    /**
     * Loads the T configuration file.
     */
    public static TConfig loadTConfig() {
        // A missing file returns a fresh TConfig. On any error, fatalError is raised and the
        // defaults a = 1 and b = 0 are returned.
        TConfig config = new TConfig();
        
        try {
            File tFile = getTConfigFile();
            if (tFile.exists()) {
                BufferedReader in = new BufferedReader(new FileReader(tFile));
                StringBuilder sb = new StringBuilder();
                String line;
                
                // Lines are joined without breaks, which does not matter for parsing JSON.
                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                
                in.close();
                String fileContents = sb.toString();
                Gson gson = new Gson();
                return gson.fromJson(fileContents, TConfig.class);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Norratia.fatalError("Error accessing tconfig info.");
            config.a = 1;
            config.b = 0;
        }
        
        return config;
    }
    
    /**
     * Saves the updated T configuration.
     * 
     * @param config - Updated configuration
     */
    public static void saveTConfig(TConfig config) {
        try {
            // Replaces the whole file. A failure raises fatalError and nothing is thrown.
            FileWriter fw = new FileWriter(getTConfigFile());
            Gson gson = new Gson();
            fw.write(gson.toJson(config));
            fw.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            Norratia.fatalError("Error writing tconfig info.");
        }
    }
    
    private static File getTConfigFile() {
        return new File(getNorratiaDir() + "/.tconfig");
    }

    /**
     * Adds a string description of the object to the String builder. This method is meant to be used for
     * toString(). Can safely be called with a null object.
     *
     * @param object the object whose description will be appended.
     * @param str    the string builder.
     */
    public static void appendObjectDescription(Object object, StringBuilder str) {
        if (object == null) {
            str.append("null");
            return;
        }

        String name = object.getClass().getSimpleName();
        // Anonymous classes have an empty simple name. The fallback keeps the text after the last
        // dot, such as Outer$1.
        if (name == null || name.length() <= 0) {
            name = object.getClass().getName();
            int start = name.lastIndexOf('.');
            if (start > 0) {
                name = name.substring(start + 1);
            }
        }

        str.append(name);
        str.append('{');
        // No closing brace is appended.
        str.append(Integer.toHexString(System.identityHashCode(object)));
    }

    // HMAC of the message with the given key.
    private static byte[] hmac(byte[] key, byte[] message) {

        // Keys longer than 64 bytes are hashed first. Shorter keys are left zero-padded to 64
        // bytes, since allocate zero-fills.
        ByteBuffer keyBytes = ByteBuffer.allocate(0x40); //64-byte block size
        if (key.length > keyBytes.capacity()) {
            keyBytes.put(MessageHasher.hash(key));
        } else {
            keyBytes.put(key);
        }

        ByteBuffer outerPad = ByteBuffer.allocate(keyBytes.capacity());
        ByteBuffer innerPad = ByteBuffer.allocate(keyBytes.capacity());

        for (int i = 0; i < keyBytes.capacity(); i++) {
            byte byteCache = keyBytes.get(i);

            // 0x5C and 0x36 are the HMAC outer and inner pad bytes.
            outerPad.put(i, (byte) (byteCache ^ 0x5C));
            innerPad.put(i, (byte) (byteCache ^ 0x36));
        }

        ByteBuffer toHash = ByteBuffer.allocate(innerPad.capacity() + message.length);
        toHash.put(innerPad.array());
        toHash.put(message);

        // The inner hash covers the inner pad followed by the message. The outer hash covers the
        // outer pad followed by the inner hash.
        byte[] innerHash = MessageHasher.hash(toHash.array());

        ByteBuffer outerHashBuffer = ByteBuffer.allocate(outerPad.capacity() + innerHash.length);
        outerHashBuffer.put(outerPad.array());
        outerHashBuffer.put(innerHash);

        return MessageHasher.hash(outerHashBuffer.array());
    }

    /**
     * This is the inverse of dpToPixels: with xdpi 320, 20 px gives 10 dp. Any failure gives 0.
     */
    public static float pxToDp(int px, Context context) {
        try {
            float scale = context.getResources().getDisplayMetrics().xdpi;
            return px * (160f / scale);
        } catch (Throwable ex) {
            return 0;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Deletes all directories associated with Norratia older than 2 days.
     *
     * @param dir the Norratia directory
     *
     */
    public static void deleteStaleDirectories(File dir) {
        try {
            if (dir.isDirectory()) {
                for (String temp : dir.list()) {
                    File fileDelete = new File(dir, temp);
                    if (fileDelete.isDirectory() && System.currentTimeMillis() - fileDelete.lastModified() > 172800000L) {
                        deleteRecursively(fileDelete);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
