/*
 * Drives the multi-photo job under Robolectric. multiGallery opens Home, seeds four coloured
 * photos in folder Pics and opens that folder in the gallery. pick and unpick then tap grid cells
 * and strip rows, and count reads the selection counter. After Next, the test waits for the
 * prepared photos to land in the static Application.mReadyImgBitmaps, and assertColors checks
 * their order before and after a long-press drag on the reorder grid. The helpers depend on the
 * gallery listing a folder newest first, which is why the seeded photos get rising modified times.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Gallery;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ImageDrag;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_PhotoEditing;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ditImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: Home > Multi > pick photos (strip, count, remove) > Next > drag screen reorders > multi editor. */
@RunWith(RobolectricTestRunner.class)
public class MultiPhotoJobTest {

    /**
     * The colours are each photo's identity: assertColors reads them back from the centre pixel of
     * each prepared bitmap.
     */
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;

    /** Home, then the multi gallery on folder "Pics" holding red, green, blue, yellow photos (newest last). */
    static LAct_Gallery multiGallery() {
        LAct_Home home = HomeJobTest.openHome();
        // Each photo is stamped now + 1000*(i+1), so red is oldest and yellow newest, one second
        // apart; names alternate p0.png, p1.jpg, p2.png, p3.jpg so both extensions are listed.
        long now = System.currentTimeMillis();
        int[] colors = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < colors.length; i++) {
            Flow.putPhoto("Pics", "p" + i + (i % 2 == 0 ? ".png" : ".jpg"), colors[i], 400, 300, now + 1000 * (i + 1));
        }
        // Opened through the home screen's imgMultiImage button.
        LAct_Gallery gallery = SinglePhotoJobTest.gallery(home, R.id.imgMultiImage, 2);
        GridView folders = gallery.findViewById(R.id.grid_imgfolder);
        // The seeded folder must be the first folder cell, or the tap below would open a different
        // folder.
        assertEquals("Pics", SinglePhotoJobTest.text(folders.getChildAt(0), R.id.txt_foldername));
        SinglePhotoJobTest.tap(folders.getChildAt(0));
        // Gives the folder's photo grid time to fill before callers read its cells.
        Flow.idleFor(100);
        return gallery;
    }

    /** Taps the photo of this colour in the open folder (cells are newest first: yellow, blue, green, red). */
    static void pick(LAct_Gallery gallery, int color) {
        // Maps colour to cell from the newest-first order: YELLOW 0, BLUE 1, GREEN 2, and any
        // other colour (RED) 3.
        int cell = color == YELLOW ? 0 : color == BLUE ? 1 : color == GREEN ? 2 : 3;
        SinglePhotoJobTest.tap(((GridView) gallery.findViewById(R.id.grid_subimage)).getChildAt(cell));
        Flow.idleFor(100);
    }

    static String count(LAct_Gallery gallery) {
        return ((TextView) gallery.findViewById(R.id.tv_select_count)).getText().toString();
    }

    /** Taps row i of the strip of picks. */
    static void unpick(LAct_Gallery gallery, int i) {
        RecyclerView strip = gallery.findViewById(R.id.selectimg_recyclerView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so i must
        // be a row currently in the strip.
        SinglePhotoJobTest.tap(strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageview));
        Flow.idleFor(100);
    }

    @Test
    public void picksAreOrderedByDragAndOpenTheMultiEditor() {
        LAct_Gallery gallery = multiGallery();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.linBottom).getVisibility());
        RecyclerView strip = gallery.findViewById(R.id.selectimg_recyclerView);
        // GREEN is picked twice, so one photo can appear more than once: five picks from four
        // photos.
        for (int c : new int[]{RED, GREEN, BLUE, YELLOW, GREEN}) pick(gallery, c);
        assertEquals("5", count(gallery));
        assertEquals(5, strip.getAdapter().getItemCount());
        // Removing row 1 drops the first GREEN, leaving RED, BLUE, YELLOW, GREEN, the order
        // assertColors checks after Next.
        unpick(gallery, 1);
        assertEquals("4", count(gallery));
        assertEquals(4, strip.getAdapter().getItemCount());

        gallery.findViewById(R.id.lin_next).performClick();
        // Polls for up to 20 s until the gallery has started another activity; only then are the
        // prepared bitmaps read.
        Flow.waitUntil("photos processed", 20000, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        LAct_ImageDrag drag = Flow.next(gallery, LAct_ImageDrag.class);
        assertColors(RED, BLUE, YELLOW, GREEN);

        // Long-press the first photo and drag it one row down, onto the fourth (3 columns).
        RecyclerView grid = drag.findViewById(R.id.recycle_dregimg);
        assertEquals(4, grid.getChildCount());
        View first = grid.getChildAt(0);
        // Centre of the first cell, in the grid's coordinates.
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still past the platform long-press timeout, plus 100 ms, lets the long press
        // start a drag before any move arrives.
        Flow.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        // With 3 columns the fourth cell sits straight below the first; dy is the gap between
        // their tops plus 10 px, so the finger ends inside the fourth cell.
        float dy = grid.getChildAt(3).getTop() - first.getTop() + 10;
        // The move goes in four steps of dy/4 with 20 ms idles, so each position is handled rather
        // than one jump.
        for (int i = 1; i <= 4; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
            Flow.idleFor(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        Flow.idleFor(1000);
        // Moving RED from position 0 to 3 shifts the others up: RED, BLUE, YELLOW, GREEN becomes
        // BLUE, YELLOW, GREEN, RED.
        assertColors(BLUE, YELLOW, GREEN, RED);
        // The number label follows the position, not the photo: the moved RED now reads 4.
        assertEquals("4", ((TextView) grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.textNumber)).getText().toString());

        // The edit icon, tapped where it shows in its cell, opens the photo editor (J6).
        Flow.tapOnScreen(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgEdit));
        Flow.next(drag, LAct_PhotoEditing.class);
        // Back on the drag screen, crd_dragNxt leads on to LAct_ditImage.
        drag.findViewById(R.id.crd_dragNxt).performClick();
        Flow.next(drag, LAct_ditImage.class);
    }

    /** The prepared 800x800 photos, by their centre colour. */
    static void assertColors(int... colors) {
        // Static list filled by the app while processing; its order is the pick order after any
        // drag.
        List<Bitmap> ready = Application.mReadyImgBitmaps;
        assertEquals(colors.length, ready.size());
        for (int i = 0; i < colors.length; i++) {
            // Every prepared bitmap is 800 wide, so (400, 400) is its centre.
            assertEquals(800, ready.get(i).getWidth());
            // A margin of 30 is allowed, since the jpg seeds do not keep exact colours.
            assertTrue("photo " + i, Flow.near(colors[i], ready.get(i).getPixel(400, 400), 30));
        }
    }
}
