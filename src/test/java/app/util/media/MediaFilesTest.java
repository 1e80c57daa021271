/*
 * Robolectric tests of MediaUtils' file handling: merging recorded clips into one MP4, building
 * the output folder path, deleting old folders, saving and loading TConfig, and hashing the start
 * of a file. Clips are built in memory from synthetic mp4parser tracks, written with
 * DefaultMp4Builder and read back with IsoFile. init sets the key before each test because the
 * output path includes it.
 */
package app.util.media;

import static org.junit.Assert.*;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.config.TConfig;
import com.norratia.android.core.VideoRecording;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {
    @Before
    public void init() {
        DeveloperKeyProvider.init(RuntimeEnvironment.getApplication());
        Norratia.initKeyAndSecret("key", "secret", "Game");
    }

    /** A track of frames samples of 3000 ticks at 90000 per second, with a bare sample entry. */
    private static AbstractTrack track(final String handler, final int frames) {
        // Each sample lasts 3000 of 90000 ticks, a thirtieth of a second, so 30 frames make one
        // second. Each sample holds three bytes, the first being its index.
        return new AbstractTrack(handler) {
            final TrackMetaData meta = new TrackMetaData();
            {
                meta.setTimescale(90000);
            }

            public SampleDescriptionBox getSampleDescriptionBox() {
                SampleDescriptionBox stsd = new SampleDescriptionBox();
                // The handler picks the sample entry: avc1 for vide and mp4a for anything else.
                stsd.addBox(handler.equals("vide") ? new VisualSampleEntry("avc1") : new AudioSampleEntry("mp4a"));
                return stsd;
            }

            public long[] getSampleDurations() {
                long[] durations = new long[frames];
                Arrays.fill(durations, 3000);
                return durations;
            }

            public TrackMetaData getTrackMetaData() {
                return meta;
            }

            public String getHandler() {
                return handler;
            }

            // A new list of freshly wrapped buffers is built on every call, so each reader starts
            // at position zero.
            public List<Sample> getSamples() {
                List<Sample> samples = new ArrayList<Sample>();
                for (int i = 0; i < frames; i++) samples.add(new SampleImpl(ByteBuffer.wrap(new byte[] {(byte) i, 1, 2})));
                return samples;
            }

            public void close() {
            }
        };
    }

    private static void clip(String path, int frames) throws Exception {
        Movie movie = new Movie();
        movie.addTrack(track("soun", frames));
        movie.addTrack(track("vide", frames));
        FileOutputStream out = new FileOutputStream(path);
        new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        out.close();
    }

    @Test
    public void mergeClipsJoinsTheClipsIntoOneMp4() throws Exception {
        File dir = new File(MediaUtils.getOutputPath(), "rec1");
        dir.mkdirs();
        // Two clips go in rec1 with a given duration of 0: clip 0 has 30 frames (one second) and
        // clip 1 has 15 (half a second).
        VideoRecording recording = new VideoRecording(dir.getPath(), 2, 0);
        clip(recording.getClipPath(0), 30);
        clip(recording.getClipPath(1), 15);

        // The result holds each clip's length in microseconds: 30 x 3000 / 90000 s = 1 s =
        // 1000000, and 15 frames give 500000.
        assertArrayEquals(new long[] {1000000, 500000}, MediaUtils.mergeClips(recording));

        // A successful merge deletes the source clips.
        assertFalse(new File(recording.getClipPath(0)).exists());
        IsoFile merged = new IsoFile(recording.getOutputFile().getPath());
        List<TrackBox> tracks = merged.getMovieBox().getBoxes(TrackBox.class);
        assertEquals(2, tracks.size());
        for (TrackBox track : tracks) {
            // Each of the two merged tracks holds 30 + 15 = 45 samples, so both clips were
            // appended.
            assertEquals(45, track.getSampleTableBox().getSampleSizeBox().getSampleCount());
        }
        merged.close();

        // one clip is moved in place and keeps the recording's duration
        VideoRecording single = new VideoRecording(new File(dir.getParentFile(), "rec2").getPath(), 1, 777);
        // The folder must exist first, because FileOutputStream does not create directories.
        new File(single.directoryPath).mkdirs();
        clip(single.getClipPath(0), 3);
        // With a single clip, the result is the 777 passed to the constructor, not a duration
        // computed from the 3 frames.
        assertArrayEquals(new long[] {777}, MediaUtils.mergeClips(single));
        assertTrue(single.getOutputFile().exists());
        assertFalse(new File(single.getClipPath(0)).exists());

        // a merge that cannot be written keeps the clips
        VideoRecording blocked = new VideoRecording(new File(dir.getParentFile(), "rec3").getPath(), 2, 0);
        // Putting a directory at the merge target is what stops the write; null is the failure
        // result.
        blocked.getMergeTarget().mkdirs();
        clip(blocked.getClipPath(0), 3);
        clip(blocked.getClipPath(1), 3);
        assertNull(MediaUtils.mergeClips(blocked));
        assertTrue(new File(blocked.getClipPath(1)).exists());
    }

    @Test
    public void sdkFilesAreKeptInItsFolder() throws Exception {
        String output = MediaUtils.getOutputPath();
        // The folder is the key, a dash and the package name; with a blank key, both the key and
        // the dash are left out. The key is set back afterwards, so the later steps use the first
        // folder.
        assertEquals(MediaUtils.getNorratiaDir() + "/key-" + RuntimeEnvironment.getApplication().getPackageName(), output);
        Norratia.initKeyAndSecret("", "secret", "Game");
        assertEquals(MediaUtils.getNorratiaDir() + "/" + RuntimeEnvironment.getApplication().getPackageName(), MediaUtils.getOutputPath());
        Norratia.initKeyAndSecret("key", "secret", "Game");

        File root = new File(output);
        File stale = new File(root, "stale");
        File fresh = new File(root, "fresh");
        new File(stale, "sub").mkdirs();
        fresh.mkdirs();
        new File(stale, "sub/video.mp4").createNewFile();
        // The age is set after the nested entries are created, because adding an entry updates a
        // directory's modification time. Three days back counts as stale, while fresh, made just
        // now, does not.
        stale.setLastModified(System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        MediaUtils.deleteStaleDirectories(root);
        // The stale folder is removed together with its nested file.
        assertFalse(stale.exists());
        assertTrue(fresh.exists());

        assertEquals(0, MediaUtils.loadTConfig().a);
        TConfig config = new TConfig();
        config.a = 5;
        config.b = 7;
        MediaUtils.saveTConfig(config);
        assertEquals(7, MediaUtils.loadTConfig().b);
        // Truncated JSON over the saved file makes loading give a config whose a is 1, unlike the
        // 0 expected before anything was saved.
        FileOutputStream broken = new FileOutputStream(MediaUtils.getNorratiaDir() + "/.tconfig");
        broken.write("{a:".getBytes());
        broken.close();
        assertEquals(1, MediaUtils.loadTConfig().a);

        // only the first 300000 bytes count
        byte[] data = new byte[400000];
        // A fixed seed makes the data the same on every run.
        new java.util.Random(1).nextBytes(data);
        File a = write(root, "a", data);
        // This change lies past byte 300000, so b hashes like a. The change at byte 10 is inside
        // the hashed range, so c, which carries both changes, hashes differently.
        data[350000]++;
        File b = write(root, "b", data);
        data[10]++;
        File c = write(root, "c", data);
        String hash = MediaUtils.computeFileHash(a.getPath());
        assertEquals(hash, MediaUtils.computeFileHash(b.getPath()));
        assertNotEquals(hash, MediaUtils.computeFileHash(c.getPath()));
        // A path that does not exist gives null instead of an exception.
        assertNull(MediaUtils.computeFileHash(new File(root, "missing").getPath()));
    }

    private static File write(File dir, String name, byte[] data) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }
}
