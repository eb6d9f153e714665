/*
 * Gives the app tests one way to drive the app and watch it under Robolectric. The main looper
 * only runs when asked (idle, idleFor), so each step that posts work or starts a screen is
 * followed by idling. waitUntil mixes idling with real sleeps, for work done on other threads.
 * Screens are followed by taking the intent the last screen started and building the named
 * activity from it. Views are found by their text and tapped with real down and up events. Media
 * is written under Phone.STORAGE and checked with ffmpeg and ffprobe, which run as outside
 * processes through run.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: follow the app from screen to screen, wait for its work, put media on the phone. */
public final class Flow {

    private Flow() {
    }

    /** Runs what the main looper has due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until done holds (background threads, ffmpeg, Volley), or fails. */
    public static void waitUntil(String what, long timeoutMs, BooleanSupplier done) {
        // The deadline is wall-clock time, not looper time, because the awaited work runs on real
        // threads. done is checked before the deadline, so a condition that already holds returns
        // after one final idle. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Idling lets callbacks posted back from those threads run, and the 20 ms sleep gives
            // the threads time between checks.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted by the step that made done true.
        idle();
    }

    /** The screen that from started last, checked to be cls, built with its intent and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so a second call from the same screen sees
        // the following start, or fails when there is none.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // setup() drives the screen through create, start, resume and visible with the started
        // intent, so extras sent by the caller reach it.
        T screen = Robolectric.buildActivity(cls, started).setup().get();
        idle();
        return screen;
    }

    /** The first visible view under root showing exactly text. */
    public static View withText(View root, String text) {
        // Depth-first in child order, so the first match in layout order wins; contentEquals
        // compares the characters of any CharSequence, and the result is null when nothing
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = withText(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A finger's tap at (x, y) on view, as a user taps (down, then up). */
    public static void tap(View view, float x, float y) {
        // Both events share the down time t, and the up comes 50 ms later in event time, short
        // enough for gesture detectors to read it as a tap and not a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view runs its click handler through a posted message after ACTION_UP, so idling lets
        // that handler run before the caller checks anything.
        idle();
    }

    /** A finger's tap on the window where view shows, reaching whatever is drawn there. */
    public static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap goes to the root view at the centre of the target in window coordinates, so
        // normal touch routing decides which view receives it, as with a finger.
        tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A tap on the middle of a list's row. */
    public static void tapRow(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition is null for a row that isn't laid out, so row i must be
        // on screen; the row's left and top are relative to the list, which matches the
        // coordinates the list receives.
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** The bitmap an ImageView shows, or null. */
    public static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The colour in the middle of what view shows, once a loader (Glide) has put a bitmap there. */
    public static int loadedColor(ImageView view) {
        // Waits up to 20 s because the loader decodes on its own threads, then samples the centre
        // pixel.
        waitUntil("a bitmap in the view", 20000, () -> shown(view) != null);
        Bitmap bitmap = shown(view);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A w x h photo of one colour written into the phone's storage under folder/name (png or jpg). */
    public static File putPhoto(String folder, String name, int color, int w, int h, long modified) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // folder is relative to Phone.STORAGE, and mkdirs creates any folders that are missing.
        File file = new File(new File(Phone.STORAGE, folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any name that doesn't end in .png is written as JPEG at quality 100, so a name such
            // as a.gif still gets JPEG bytes.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The caller chooses the modification time in ms, so tests control which file counts as
        // newer.
        file.setLastModified(modified);
        return file;
    }

    /** Runs ffmpeg with these arguments (e.g. to make a test mp3 or mp4); fails when it fails. */
    public static File ffmpeg(File out, String... args) {
        out.getParentFile().mkdirs();
        // -y overwrites an existing output and -loglevel error keeps only errors in the captured
        // text; the output path goes last, after the caller's arguments.
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(java.util.Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        run(cmd.toArray(new String[0]));
        return out;
    }

    /** The media's length in seconds, from ffprobe. */
    public static double duration(File media) {
        // nw=1:nk=1 prints the bare number with no section or key, which trim prepares for
        // parseDouble.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", media.getAbsolutePath()).trim());
    }

    /** The first video stream's size as "WxH", from ffprobe. */
    public static String videoSize(File media) {
        // The csv writer with separator x and no section name prints the two values joined, e.g.
        // 800x800.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=s=x:p=0", media.getAbsolutePath()).trim();
    }

    /** The colour at (x, y) of the video frame at second t. */
    public static int frameColor(File video, double t, int x, int y) {
        // The probe file is named after t, so frames taken at different seconds don't overwrite
        // each other. -ss before -i seeks the input, and -frames:v 1 writes one frame, which is
        // deleted once decoded.
        File png = new File(video.getParentFile(), "probe_" + t + ".png");
        ffmpeg(png, "-ss", String.valueOf(t), "-i", video.getAbsolutePath(), "-frames:v", "1");
        Bitmap frame = android.graphics.BitmapFactory.decodeFile(png.getAbsolutePath());
        png.delete();
        return frame.getPixel(x, y);
    }

    /** True when two colours differ by at most tolerance in each channel. */
    public static boolean near(int a, int b, int tolerance) {
        // Alpha is ignored. Example: rgb(20,20,220) against rgb(30,10,200) differs by 10, 10 and
        // 20, so the two count as near with a tolerance of 40.
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance
                && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }

    private static String run(String... args) {
        try {
            // stderr is merged into stdout, so one reader drains everything the tool prints. A
            // full pipe can't stall the process, and errors land in the failure message.
            Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                // The output is read to its end before waitFor, so the process has already closed
                // its output when the exit code is checked.
                for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
            }
            // A nonzero exit fails the test with the full command line followed by everything the
            // tool printed.
            if (p.waitFor() != 0) fail(String.join(" ", args) + "\n" + out);
            return out.toString();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
