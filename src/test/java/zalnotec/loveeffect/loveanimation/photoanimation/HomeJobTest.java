/*
 * Follows the launcher to Home and checks what Home writes under Constant.FINL_PATH. Each bundled
 * theme's thumbnail and twelve frames must be copied with the same pixels, and the raw track byte
 * for byte as temp_audio/temp.mp3. The second test walks Home's storage permission flow. Without
 * permission nothing is copied, and a mode tap asks for both permissions. A grant copies the files
 * and opens the gallery. A denial shows one of two dialogs, depending on whether the system may
 * still ask. openHome and awaitThemes also serve other tests that need Home with its themes in
 * place.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Gallery;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: Home copies the bundled themes and track to storage; its storage permission flow. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Order matters: the requested permissions are compared as lists against this array.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The launcher's Photo button opens Home; returns it once its theme copy has finished. */
    static LAct_Home openHome() {
        // setup() lays out the launcher so its Photo button can be found by text and clicked.
        NativeActivity start = Robolectric.buildActivity(NativeActivity.class).setup().get();
        Flow.withText(start.getWindow().getDecorView(), "Photo").performClick();
        LAct_Home home = Flow.next(start, LAct_Home.class);
        awaitThemes();
        return home;
    }

    static File themes() {
        return new File(Constant.FINL_PATH, "LoveEffect/Themes");
    }

    /** Waits until the background copy has written the last frame of the last bundled theme in full. */
    static void awaitThemes() {
        // Decoding and comparing pixels, instead of checking that the file exists, keeps a partly
        // written PNG from ending the wait, because it decodes to null or to a different bitmap.
        File last = new File(themes(), "love2/love2/love2_011.png");
        Bitmap expected = asset("love2/love2/love2_011.png");
        Flow.waitUntil("themes copied", 20000, () -> {
            Bitmap copied = BitmapFactory.decodeFile(last.getPath());
            return copied != null && copied.sameAs(expected);
        });
    }

    @Test
    public void homeCopiesBundledThemesAndTrackThenOpensTheTappedMode() throws IOException {
        LAct_Home home = openHome();

        Application app = RuntimeEnvironment.getApplication();
        for (String theme : Constant.themeList) {
            assertSamePixels(theme + "/thumb.png", new File(themes(), theme + "/thumb.png"));
            // Frame i in the asset listing is compared with the copy named by i in three digits;
            // e.g. i = 5 for love2 means love2_005.png.
            String[] frames = app.getAssets().list(theme + "/" + theme);
            assertEquals(12, frames.length);
            for (int i = 0; i < frames.length; i++) {
                assertSamePixels(theme + "/" + theme + "/" + frames[i],
                        new File(themes(), theme + "/" + theme + "/" + String.format(theme + "_%03d.png", i)));
            }
        }
        byte[] raw;
        try (InputStream in = app.getResources().openRawResource(R.raw._2)) {
            raw = readAll(in);
        }
        // The copied track must hold exactly the raw resource's bytes.
        byte[] copied = Files.readAllBytes(new File(Constant.FINL_PATH, "LoveEffect/temp_audio/temp.mp3").toPath());
        assertArrayEquals(raw, copied);

        home.findViewById(R.id.imgSingleImage).performClick();
        LAct_Gallery gallery = Flow.next(home, LAct_Gallery.class);
        // The single-photo button sends mIntentData with isDataBoln true; the multi button in the
        // permission test sends false.
        assertTrue(((IntentDataGS) gallery.getIntent().getSerializableExtra("mIntentData")).isDataBoln());
    }

    @Test
    public void withoutStorageHomeAsksThenResumesOrExplains() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are denied before Home is built, so its start-up check finds none.
        shadowOf(app).denyPermissions(STORAGE);
        LAct_Home home = Robolectric.buildActivity(LAct_Home.class).setup().get();
        Flow.idleFor(500);
        // Half a second of looper time passes and the themes folder is still not made.
        assertFalse("nothing copied without permission", themes().exists());
        ShadowActivity shadow = shadowOf(home);

        // Tapping Multi asks for both; a grant copies the files and opens the multi gallery.
        home.findViewById(R.id.imgMultiImage).performClick();
        // Both storage permissions are asked for together with request code 200, which the result
        // calls below send back.
        ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
        assertEquals(200, ask.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(ask.requestedPermissions));
        // The request also shows up as a started REQUEST_PERMISSIONS intent; onlyAsked drains it
        // so the next check sees only the gallery.
        onlyAsked(shadow);
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric doesn't answer a request by itself, so the test grants the permissions and
        // then delivers the result directly.
        home.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(LAct_Gallery.class.getName(), opened.getComponent().getClassName());
        assertFalse(((IntentDataGS) opened.getSerializableExtra("mIntentData")).isDataBoln());
        // The track is already written when the result handler returns, while the themes are still
        // copying in the background, hence awaitThemes.
        assertTrue(new File(Constant.FINL_PATH, "LoveEffect/temp_audio/temp.mp3").length() > 0);
        awaitThemes();

        // Denied while the system may still ask: the dialog's OK asks again.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(app).denyPermissions(STORAGE);
        home.findViewById(R.id.imgSingleImage).performClick();
        onlyAsked(shadow);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        // With rationale true the system may still ask, so a denial should bring up the explaining
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        home.onRequestPermissionsResult(200, STORAGE, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to allow access to the permissions",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        // A new request object shows that OK asked again, rather than the first request still
        // being the last one.
        assertNotSame(first, again);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(again.requestedPermissions));
        onlyAsked(shadow);

        // Denied with "don't ask again": the dialog's button leads to the app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        home.onRequestPermissionsResult(200, STORAGE, denied);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second, different dialog whose positive button reads Give Permission.
        assertNotSame(dialog, settings);
        assertEquals("Give Permission", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        Intent page = shadow.getNextStartedActivity();
        assertNotNull(page);
        // The settings intent names this app by a package: URI, so it opens this app's details
        // page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), page.getData());
    }

    /** Drains the system's permission requests, checking that no screen was opened. */
    private static void onlyAsked(ShadowActivity shadow) {
        // Permission requests appear as started intents with the REQUEST_PERMISSIONS action. Any
        // other intent stops the loop, and the assertion then fails on it.
        for (Intent i; (i = shadow.peekNextStartedActivity()) != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()); ) {
            shadow.getNextStartedActivity();
        }
        assertNull("no screen opened", shadow.peekNextStartedActivity());
    }

    private static Bitmap asset(String name) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertSamePixels(String name, File copy) {
        Bitmap expected = asset(name);
        Bitmap actual = BitmapFactory.decodeFile(copy.getPath());
        assertNotNull("copied " + copy, actual);
        assertTrue("same pixels " + copy, expected.sameAs(actual));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
