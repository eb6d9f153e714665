// Stands in for the phone under Robolectric: its shared storage at /storage/emulated/0, its
// MediaStore, the storage permissions a user granted and its ANDROID_ID. install() runs at the start
// of every Robolectric test (from Until.TestApplication); media lengths and sizes come from Debian's
// ffprobe, video frames from its ffmpeg.
package phone;

import android.Manifest;
import android.app.Application;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

public class Phone {

    /** The phone's shared storage; the same path in every test. */
    public static final File STORAGE = new File("/storage/emulated/0");

    /** This phone's id, drawn once per run as a phone draws it once. */
    public static final String ANDROID_ID = String.format("%016x", new SecureRandom().nextLong());

    /** Empties the storage and puts the phone's media store, permissions and id in place. */
    public static void install(Application app) {
        // The graphics library looks up its JNI classes (java.nio buffers, FileDescriptor) once, on
        // first use; done here on the main thread, a screen's background thread is never first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        finishBackgroundWork();
        // Every test starts with empty storage, unlike a real phone, whose files outlast an app
        // run.
        empty(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        // Always reported mounted; a real phone can report it unmounted or removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        PhoneMedia media = new PhoneMedia();
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);

        // Both storage permissions are granted with no prompt; a real phone from Android 6 on asks
        // the user at run time.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh random id each run of the tests; a real phone keeps its ANDROID_ID, and from
        // Android 8 on gives each app signing key its own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    /** A screen's AsyncTask left by the test before may still write into the storage: let it end. */
    private static void finishBackgroundWork() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void empty(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) empty(f);
            f.delete();
        }
    }

    /**
     * Length in ms of the media a player or retriever is given: a path, a file:// uri or an
     * android.resource://package/id uri; null when ffprobe finds no length (not a media file).
     */
    static Long durationMs(String source) {
        return onFile(source, Phone::durationMs);
    }

    /** The first video stream's width and height, as "w,h"; null for a file with no video. */
    static String videoSize(String source) {
        return onFile(source, file -> probe(file, "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=p=0"));
    }

    /**
     * The video's frame at timeUs (the first for a negative time), decoded by ffmpeg and scaled to
     * fit width x height keeping its shape when width is positive; null when ffmpeg gives none.
     */
    static Bitmap frame(String source, long timeUs, int width, int height) {
        return onFile(source, file -> {
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error",
                    "-ss", String.valueOf(Math.max(timeUs, 0) / 1e6), "-i", "file:" + file.getAbsolutePath(), "-frames:v", "1"));
            if (width > 0) cmd.addAll(Arrays.asList("-vf", "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease"));
            cmd.addAll(Arrays.asList("-f", "image2pipe", "-vcodec", "png", "-"));
            try {
                Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
                byte[] png = p.getInputStream().readAllBytes();
                if (p.waitFor() != 0 || png.length == 0) return null;
                return BitmapFactory.decodeByteArray(png, 0, png.length);
            } catch (IOException | InterruptedException e) {
                return null;
            }
        });
    }

    /** What read gives for the file behind a path, a file:// uri or an android.resource uri (a copy). */
    private static <T> T onFile(String source, Function<File, T> read) {
        Uri uri = Uri.parse(source);
        if ("android.resource".equals(uri.getScheme())) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
                File copy = File.createTempFile("phone-raw", null);
                try {
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return read.apply(copy);
                } finally {
                    copy.delete();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return read.apply(new File("file".equals(uri.getScheme()) ? uri.getPath() : source));
    }

    static Long durationMs(File file) {
        try {
            String line = probe(file, "-show_entries", "format=duration", "-of", "default=noprint_wrappers=1:nokey=1");
            return line == null ? null : Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The first line ffprobe prints about file with these arguments; null when it fails. */
    private static String probe(File file, String... args) {
        if (!file.isFile()) return null;
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add("file:" + file.getAbsolutePath());
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            return p.waitFor() == 0 ? line : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
