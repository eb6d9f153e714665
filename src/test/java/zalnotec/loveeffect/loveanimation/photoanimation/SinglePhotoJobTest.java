/*
 * Follows one photo from Home's Single button through the gallery's folder list and photo grid,
 * then SampleActivity and the crop screen, into the single editor. Test photos are written with
 * chosen modification times so the folder order is known. The crop is steered by real touch events
 * placed where the picture sits in the crop view. Results between screens are passed by hand: the
 * crop's result code and intent go into SampleActivity's shadow, which then starts the editor. The
 * second test sends unreadable pictures through CropImage and SampleActivity to check the error
 * result and the toast.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EditSingleImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Gallery;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop.CropImage;
import zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop.CropImageActivity;
import zalnotec.loveeffect.loveanimation.photoanimation.Ucrop.SampleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: Home > Single > gallery folders (newest first) > photo > crop > single editor shows the crop. */
@RunWith(RobolectricTestRunner.class)
public class SinglePhotoJobTest {

    /** The gallery opened from Home, once its scan shows at least rows folder rows. */
    static LAct_Gallery gallery(LAct_Home home, int viewId, int rows) {
        home.findViewById(viewId).performClick();
        LAct_Gallery gallery = Flow.next(home, LAct_Gallery.class);
        GridView grid = gallery.findViewById(R.id.grid_imgfolder);
        // getChildCount counts laid-out cells, so the wait (up to 10 s) ends only once at least
        // rows folder cells are on screen, not merely once the adapter is set.
        Flow.waitUntil("folders listed", 10000, () -> grid.getAdapter() != null && grid.getChildCount() >= rows);
        return gallery;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        v.performClick();
        Flow.idle();
    }

    @Test
    public void singlePhotoIsCroppedIntoTheEditor() {
        // Taken after Home's copy of the themes (their folders are photo folders too).
        LAct_Home home = HomeJobTest.openHome();
        long now = System.currentTimeMillis();
        // Holiday's photo is 1 s older than Camera's, so with newest first Camera must be row 0
        // and Holiday row 1.
        putHalves("Holiday", "beach.png", 600, 400, now + 1000);
        Flow.putPhoto("Camera", "today.jpg", Color.GREEN, 300, 300, now + 2000);
        LAct_Gallery gallery = gallery(home, R.id.imgSingleImage, 2);
        GridView folders = gallery.findViewById(R.id.grid_imgfolder);
        assertEquals("Camera", text(folders.getChildAt(0), R.id.txt_foldername));
        assertEquals("1", text(folders.getChildAt(0), R.id.txt_folder_imgCount));
        assertEquals("Holiday", text(folders.getChildAt(1), R.id.txt_foldername));
        // The bottom bar stays hidden on the single-photo route.
        assertEquals(View.GONE, gallery.findViewById(R.id.linBottom).getVisibility());

        tap(folders.getChildAt(1));
        assertEquals("Holiday", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
        GridView photos = gallery.findViewById(R.id.grid_subimage);
        Flow.idleFor(100);
        assertEquals(1, photos.getChildCount());
        tap(photos.getChildAt(0));
        SampleActivity sample = Flow.next(gallery, SampleActivity.class);
        CropImageActivity crop = Flow.next(sample, CropImageActivity.class);

        // Narrow the rectangle from its right edge to under half the picture, then drag it right.
        View cropView = crop.findViewById(R.id.cropImageView);
        // The test models the picture as fitted into the view with its 600:400 ratio kept and
        // centred. One scale then serves both axes, and left and top are where picture pixel (0,
        // 0) lands on screen.
        float scale = Math.min(cropView.getWidth() / 600f, cropView.getHeight() / 400f);
        float left = (cropView.getWidth() - 600 * scale) / 2, top = (cropView.getHeight() - 400 * scale) / 2;
        float midY = top + 200 * scale;
        // The first drag grabs the right edge at picture x 540 and pulls it to x 250, left of the
        // halfway line at 300. The second drag starts inside the rectangle at x 150 and moves 440
        // px right, so the rectangle ends against the picture's right edge, wholly in the blue
        // half.
        drag(cropView, left + 540 * scale, midY, left + 250 * scale, midY);
        drag(cropView, left + 150 * scale, midY, left + 590 * scale, midY);
        tap(crop.findViewById(R.id.btn_crop));
        assertTrue(crop.isFinishing());

        // peek leaves the request queued; only its intent is needed to match the crop's result to
        // it.
        Intent request = shadowOf(sample).peekNextStartedActivityForResult().intent;
        shadowOf(sample).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        LAct_EditSingleImage editor = Flow.next(sample, LAct_EditSingleImage.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_selected)).getDrawable()).getBitmap();
        // A width between 100 and 300 shows the rectangle was narrowed below half of 600. A height
        // of 320 ± 4 shows the horizontal drags left the top and bottom edges where they started,
        // cutting 80 of the 400 rows.
        assertTrue("narrower than half: " + shown.getWidth(), shown.getWidth() < 300 && shown.getWidth() > 100);
        assertTrue("inset height: " + shown.getHeight(), Math.abs(shown.getHeight() - 320) <= 4);
        // Pixels one in from all four corners must be blue, so the crop lies entirely right of x
        // 300.
        for (int x : new int[]{1, shown.getWidth() - 2}) {
            for (int y : new int[]{1, shown.getHeight() - 2}) {
                assertTrue("blue right half at " + x + "," + y, Flow.near(Color.BLUE, shown.getPixel(x, y), 30));
            }
        }
    }

    @Test
    public void cropOfNoPictureEndsWith204() throws IOException {
        // A content uri whose file holds no picture.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "empty");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri empty = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The host starts the crop screen for a media store row that has only a name and MIME
        // type. The screen finishes on its own with the error code, and its result carries a
        // non-null error.
        CropImage.activity(empty).start(host);
        CropImageActivity crop = Flow.next(host, CropImageActivity.class);
        assertTrue(crop.isFinishing());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultCode());
        assertNotNull(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getError());

        // Through SampleActivity, a photo file that is not a picture: its error is toasted and no editor opens.
        File notes = new File(phone.Phone.STORAGE, "Download/notes.jpg");
        notes.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class,
                new Intent().putExtra("imgUri", notes.getPath())).setup().get();
        CropImageActivity failed = Flow.next(sample, CropImageActivity.class);
        Intent request = shadowOf(sample).peekNextStartedActivityForResult().intent;
        shadowOf(sample).receiveResult(request, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
        Flow.idle();
        // The toast must name the file's path, SampleActivity must finish, and no editor may be
        // started.
        assertTrue(Flow.toast().contains(notes.getPath()));
        assertTrue(sample.isFinishing());
        assertNull(shadowOf(sample).getNextStartedActivity());
    }

    /** A w x h photo, left half red and right half blue. */
    static File putHalves(String folder, String name, int w, int h, long modified) {
        File file = Flow.putPhoto(folder, name, Color.RED, w, h, modified);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns from w/2 onward are blue; for w = 600 that is x 300..599.
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) bitmap.setPixel(x, y, Color.BLUE);
        // putPhoto's file is overwritten with a lossless PNG, so the red/blue edge stays exact.
        // Rewriting changes the file's modification time, which is why setLastModified is applied
        // again afterwards.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        file.setLastModified(modified);
        return file;
    }

    /** A finger put down at (x0, y0), moved in steps to (x1, y1) and lifted. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share one downTime, and event times grow 10 ms per step up to the lift at 60
        // ms. The five evenly spaced moves end exactly on (x1, y1), so the view follows the finger
        // instead of seeing one jump.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        Flow.idle();
    }
}
