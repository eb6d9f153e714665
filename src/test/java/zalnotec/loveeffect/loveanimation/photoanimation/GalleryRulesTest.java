/*
 * Checks the gallery's rules through its Next button and its pick taps, and checks how the drag
 * adapter reorders Application.mReadyImgBitmaps. Helpers from MultiPhotoJobTest and
 * SinglePhotoJobTest open the galleries and pick photos. The private next presses Next and expects
 * one toast and no new screen. The picked bitmaps live in the static Application list, so the move
 * test sets that list itself before each move.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Gallery;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ImageDrag;
import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.RecyclerListAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ImageDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The gallery's limits, .gif refusal and pick counts; the drag screen's row move order. */
@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {

    @Test
    public void nextTakesTwoToFiftyPicksAndUnpickLowersTheCount() {
        LAct_Gallery gallery = MultiPhotoJobTest.multiGallery();
        // getCount is this photo's pick count, so picking the same photo again and again raises
        // it.
        ImageDataGS green = LAct_Gallery.folderDatumGS.get(0).getImageDatumGS().get(2);

        // Next refuses with the same toast at zero picks and again at one.
        next(gallery, "Please Add atleast 2 Images");
        MultiPhotoJobTest.pick(gallery, Color.GREEN);
        next(gallery, "Please Add atleast 2 Images");
        // The 50 extra picks make 51 in all, one above what Next accepts.
        for (int i = 0; i < 50; i++) MultiPhotoJobTest.pick(gallery, Color.GREEN);
        assertEquals(51, green.getCount());
        next(gallery, "Max 50 Images");

        // Unpicking the entry at index 50 brings the photo's count and the shown counter back to
        // 50, the most Next allows.
        MultiPhotoJobTest.unpick(gallery, 50);
        assertEquals(50, green.getCount());
        assertEquals("50", MultiPhotoJobTest.count(gallery));
        gallery.findViewById(R.id.lin_next).performClick();
        // peekNextStartedActivity leaves the intent in place for Flow.next, and the wait allows 60
        // s for the 50 photos to be processed before the drag screen starts.
        Flow.waitUntil("photos processed", 60000, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        Flow.next(gallery, LAct_ImageDrag.class);
        assertEquals(50, Application.mReadyImgBitmaps.size());
    }

    @Test
    public void gifPhotosAreRefused() {
        LAct_Home home = HomeJobTest.openHome();
        long now = System.currentTimeMillis();
        Flow.putPhoto("Gifs", "a.gif", Color.RED, 40, 40, now + 1000);
        Flow.putPhoto("Gifs", "b.GIF", Color.BLUE, 40, 40, now + 2000);
        // Both gallery modes face the same two .gif names, one with an upper-case extension, so
        // the check ignores case.
        for (int mode : new int[]{R.id.imgSingleImage, R.id.imgMultiImage}) {
            LAct_Gallery gallery = SinglePhotoJobTest.gallery(home, mode, 2);
            GridView photos = gallery.findViewById(R.id.grid_subimage);
            // Gives the grid looper time to lay out its cells before getChildAt reads them.
            Flow.idleFor(100);
            for (int cell = 0; cell < 2; cell++) {
                ShadowToast.reset();
                // Resetting before each tap makes the toast check apply to this cell alone.
                SinglePhotoJobTest.tap(photos.getChildAt(cell));
                assertEquals("Please Select only Images", Flow.toast());
            }
            // Refused photos leave no trace: no screen started, the counter reads 0 and the
            // selected list is empty.
            assertNull(shadowOf(gallery).getNextStartedActivity());
            assertEquals("0", MultiPhotoJobTest.count(gallery));
            assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.selectimg_recyclerView)).getAdapter().getItemCount());
        }
    }

    @Test
    public void rowMoveShiftsTheRowsBetween() {
        Bitmap a = bitmap(), b = bitmap(), c = bitmap(), d = bitmap();
        RecyclerListAdp adapter = new RecyclerListAdp(Robolectric.buildActivity(Activity.class).get());
        Application.mReadyImgBitmaps = new ArrayList<>(Arrays.asList(a, b, c, d));
        // Moving 0 to 3 takes a out and shifts b, c and d up one, giving [b, c, d, a]. Moving 3 to
        // 0 shifts the others down, giving [d, a, b, c].
        adapter.onRowMoved(0, 3);
        assertEquals(Arrays.asList(b, c, d, a), Application.mReadyImgBitmaps);
        Application.mReadyImgBitmaps = new ArrayList<>(Arrays.asList(a, b, c, d));
        adapter.onRowMoved(3, 0);
        assertEquals(Arrays.asList(d, a, b, c), Application.mReadyImgBitmaps);
    }

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    private static void next(LAct_Gallery gallery, String toast) {
        ShadowToast.reset();
        gallery.findViewById(R.id.lin_next).performClick();
        // 500 ms of looper time lets the toast be posted before it is read.
        Flow.idleFor(500);
        assertEquals(toast, Flow.toast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
