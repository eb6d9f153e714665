/*
 * Drives the screen that lists downloadable effects against a local server that StandInServer
 * starts on port 8089 from stubs/server/data. The main test installs one effect from its zip
 * first, so the list offers only the other. That one is downloaded through the premium dialog's
 * Watch button and must end up unpacked under Themes with Application.isDownloadEffect set. The
 * resumed editor must then pick the new theme and clear the flag. Two more tests cover a failed
 * download and a zip whose entries reach outside its folder.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import phone.Phone;
import server.StandInServer;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EditSingleImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EffectMore;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10: an effect from the server, after the premium dialog, unpacked and selected in the editor. */
@RunWith(RobolectricTestRunner.class)
public class MoreEffectsJobTest {

    private final File themes = new File(Phone.STORAGE, "LoveEffect/Themes");

    @Before
    public void setUp() throws IOException {
        // isDownloadEffect is static, so each test starts with it false whatever earlier tests
        // left behind.
        Application.isDownloadEffect = false;
        StandInServer.start(8089, new File("stubs/server/data"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void watchDownloadsUnpacksAndTheEditorSelectsTheNewTheme() throws IOException {
        Robolectric.buildActivity(NativeActivity.class).setup();
        Robolectric.buildActivity(LAct_Home.class).setup();
        // Home's background copy is finished once love2/love2 holds 12 frames, so the test waits
        // for it before adding its own theme folder.
        Flow.waitUntil("bundled themes", 20_000, () -> count(new File(themes, "love2/love2")) == 12);
        // hearts3 is unpacked beforehand as if installed earlier, which keeps it out of the
        // offered list.
        unzip(new File("stubs/server/data/effects/hearts3.zip"), themes);
        File photo = Flow.putPhoto("Pictures", "p.jpg", Color.RED, 300, 300, 1_600_000_000_000L);
        ActivityController<LAct_EditSingleImage> editing = Robolectric.buildActivity(LAct_EditSingleImage.class,
                new Intent().setData(Uri.fromFile(photo))).setup();
        LAct_EditSingleImage editor = editing.get();
        Flow.idle();

        editor.findViewById(R.id.ivMoreSinglEffect).performClick();
        LAct_EffectMore more = Flow.next(editor, LAct_EffectMore.class);
        // Pausing the editor now means its later resume runs the code that reloads themes.
        editing.pause();
        RecyclerView list = more.findViewById(R.id.rv_moreeffect);
        // The adapter is set only once the effect list has come back from the server.
        Flow.waitUntil("effects", 10_000, () -> list.getAdapter() != null);
        // hearts3 is installed, so only stars4 is offered.
        assertEquals(1, list.getAdapter().getItemCount());

        MusicJobTest.row(list, 0).findViewById(R.id.btndownload).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertEquals("Premium Effect", ((TextView) premium.findViewById(R.id.title_premium)).getText().toString());
        premium.findViewById(R.id.btnWatch).performClick();
        // Moves the looper 4.5 s ahead so delayed steps after Watch can run, before the real-time
        // wait for the download.
        Flow.idleFor(4_500);
        // The screen finishes after downloading, unpacking and reporting, so waiting on
        // isFinishing covers all three.
        Flow.waitUntil("download, unpack and report", 30_000, more::isFinishing);
        assertTrue(new File(themes, "stars4/thumb.png").isFile());
        assertEquals(12, count(new File(themes, "stars4/stars4")));
        // The downloaded zip is removed once it has been unpacked.
        assertFalse(new File(themes, "stars4.zip").exists());
        assertTrue(Application.isDownloadEffect);

        editing.resume();
        Flow.idle();
        // On resume the editor reads isDownloadEffect, loads the new theme's 12 frame paths
        // starting with stars4_000.png, and clears the flag.
        assertEquals(12, editor.themeFramePaths.size());
        assertEquals(new File(themes, "stars4/stars4/stars4_000.png").getPath(), editor.themeFramePaths.get(0));
        assertFalse(Application.isDownloadEffect);
    }

    @Test
    public void aFailedDownloadShowsItsToastAndKeepsTheScreen() {
        Robolectric.buildActivity(NativeActivity.class).setup();
        LAct_EffectMore more = Robolectric.buildActivity(LAct_EffectMore.class).setup().get();
        RecyclerView list = more.findViewById(R.id.rv_moreeffect);
        Flow.waitUntil("effects", 10_000, () -> list.getAdapter() != null);
        // The server stops after the list has arrived, so only the download itself fails.
        StandInServer.stop();

        MusicJobTest.row(list, 0).findViewById(R.id.btndownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        Flow.idleFor(4_500);
        Flow.waitUntil("the failed download", 30_000, () -> "Something went wrong".equals(Flow.toast()));
        // After the failure the screen stays open and the flag stays false.
        assertFalse(more.isFinishing());
        assertFalse(Application.isDownloadEffect);
    }

    @Test
    public void unpackZipSkipsEntriesOutsideItsFolder() throws IOException {
        LAct_EffectMore more = Robolectric.buildActivity(LAct_EffectMore.class).setup().get();
        themes.mkdirs();
        File zip = new File(themes, "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // ../escaped.txt would resolve to the parent of Themes, while inside.txt belongs in
            // Themes.
            for (String name : new String[]{"../escaped.txt", "inside.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        // unpackZip writes entries beside the zip, so inside.txt must land in Themes and the
        // escaping entry must not be written.
        more.unpackZip(zip.getPath());
        assertTrue(new File(themes, "inside.txt").isFile());
        assertFalse(new File(themes.getParentFile(), "escaped.txt").exists());
    }

    static int count(File dir) {
        // list() is null for a folder that doesn't exist, which counts as 0.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** An effect installed earlier: its zip unpacked into the theme folder. */
    static void unzip(File zip, File into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entry names are used as they are, relative to into. Files.copy with no options
                // throws if the file already exists, so into must not yet hold these entries.
                File f = new File(into, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    f.getParentFile().mkdirs();
                    Files.copy(in, f.toPath());
                }
            }
        }
    }
}
