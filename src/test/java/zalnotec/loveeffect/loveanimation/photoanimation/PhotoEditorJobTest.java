/*
 * Drives the photo editor under Robolectric, starting from the drag screen. Two ready photos go
 * into the static Application.mReadyImgBitmaps list, and the first row's edit icon opens
 * LAct_PhotoEditing. Each edit is then judged by reading slot 0 of that list and the bitmap the
 * editor shows. The crop screen is only recorded when the editor starts it: startCrop captures the
 * intent, each test builds CropImageActivity from it, and returnResult feeds the crop's result
 * code and intent back. The drag controller is kept in a static field so the first test can pause
 * and resume that same screen after Done.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import phone.Phone;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ImageDrag;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_PhotoEditing;
import zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop.CropImageActivity;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the photo editor crops, filters, adjusts and adds a sticker; Done puts the result in its slot. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorJobTest {

    /**
     * Its channels 200, 60, 40 are the base of the expected colours below; inverting them, for
     * example, gives 55, 195, 215.
     */
    private static final int PHOTO = Color.rgb(200, 60, 40);
    private static final int BORDER = Color.rgb(40, 60, 200);
    private static final int STICKER = Color.rgb(253, 216, 53);

    /** An 800x800 ready photo: one colour with a 60 px border of another (inside the crop's first inset). */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BORDER);
        Paint paint = new Paint();
        paint.setColor(PHOTO);
        // The fill covers 60..740 on both axes, so only pixels within 60 px of an edge are BORDER;
        // a crop whose top-left corner lands more than 60 px in shows PHOTO at (5, 5).
        new Canvas(bitmap).drawRect(60, 60, 740, 740, paint);
        return bitmap;
    }

    private static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static ActivityController<LAct_ImageDrag> drag;

    /** The drag screen holding two ready photos, and the editor its first edit icon opens. */
    private static LAct_PhotoEditing openEditor() {
        // A new list on every call keeps one test's edited slot 0 out of the next test. Two photos
        // give the grid more than one row, though only row 0 is edited.
        Application.mReadyImgBitmaps = new ArrayList<>(Arrays.asList(photo(), photo()));
        drag = Robolectric.buildActivity(LAct_ImageDrag.class).setup();
        // The grid's rows must be bound before findViewHolderForAdapterPosition can return a
        // holder for row 0.
        Flow.idle();
        RecyclerView grid = drag.get().findViewById(R.id.recycle_dregimg);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        return Flow.next(drag.get(), LAct_PhotoEditing.class);
    }

    /** Crop tapped: the crop screen the editor started, built from that intent. */
    private static ShadowActivity.IntentForResult startCrop(LAct_PhotoEditing editor) {
        editor.findViewById(R.id.layoutCrop).performClick();
        // Robolectric only records startActivityForResult, so the test reads the request here and
        // builds the crop screen itself.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static void returnResult(LAct_PhotoEditing editor, ShadowActivity.IntentForResult started, Activity crop) {
        // The crop screen must already have finished. receiveResult delivers its code and intent
        // to the editor against the original request, and the idle lets any work the editor posts
        // in response run before the caller checks anything.
        assertTrue(crop.isFinishing());
        shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Flow.idle();
    }

    @Test
    public void cropFilterAdjustStickerAndDoneWriteTheSlot() {
        LAct_PhotoEditing editor = openEditor();
        ImageView shown = editor.findViewById(R.id.imgSelectedImg);

        // Crop with the crop screen's first rectangle: the border is cut away.
        ShadowActivity.IntentForResult started = startCrop(editor);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        Flow.idle();
        crop.findViewById(R.id.btn_crop).performClick();
        returnResult(editor, started, crop);
        // (5, 5) of the new slot-0 bitmap must be PHOTO, which only holds if more than 60 px was
        // cut from the top-left. assertSame then requires the editor to show this very object.
        Bitmap cropped = Application.mReadyImgBitmaps.get(0);
        assertTrue(Flow.near(PHOTO, cropped.getPixel(5, 5), 12));
        assertSame(cropped, Flow.shown(shown));

        // Sliders recolour the shown photo: contrast, brightness at half, no saturation (grey).
        editor.findViewById(R.id.layoutAdjustment).performClick();
        ((SeekBar) editor.findViewById(R.id.seekContrast)).setProgress(128);
        // Contrast at 128 is expected to push the photo to pure red, within 12 per channel.
        assertTrue(Flow.near(Color.rgb(255, 0, 0), center(Flow.shown(shown)), 12));
        ((SeekBar) editor.findViewById(R.id.seekBrightness)).setProgress(64);
        // The expected value is PHOTO halved per channel (200→100, 60→30, 40→20), not the
        // preceding red result halved (127, 0, 0).
        assertTrue(Flow.near(Color.rgb(100, 30, 20), center(Flow.shown(shown)), 12));
        ((SeekBar) editor.findViewById(R.id.seekSaturation)).setProgress(0);
        // With saturation at 0, all three channels are expected to be the same grey, 88, within
        // 12.
        assertTrue(Flow.near(Color.rgb(88, 88, 88), center(Flow.shown(shown)), 12));

        // Filter thumbnails show the filters; a tap applies one (3: invert).
        editor.findViewById(R.id.layoutFilter).performClick();
        Flow.idle();
        RecyclerView filters = editor.findViewById(R.id.recycle_filters);
        // Before any tap, thumbnail 0 must show the photo unfiltered and thumbnail 3 its
        // inversion, each within 4 per channel.
        ImageView plain = filters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumb);
        ImageView invert = filters.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivThumb);
        int inverted = Color.rgb(255 - 200, 255 - 60, 255 - 40);
        assertTrue(Flow.near(PHOTO, center(Flow.shown(plain)), 4));
        assertTrue(Flow.near(inverted, center(Flow.shown(invert)), 4));
        invert.performClick();
        assertTrue(Flow.near(inverted, center(Flow.shown(shown)), 12));

        // A sticker from the strip, then Done.
        editor.findViewById(R.id.layoutSticker).performClick();
        Flow.idle();
        Flow.tapRow((RecyclerView) editor.findViewById(R.id.recycle_strickers), 0);
        editor.findViewById(R.id.imgDone).performClick();
        assertTrue(editor.isFinishing());

        Bitmap slot = Application.mReadyImgBitmaps.get(0);
        // (3, 3) still carries the inverted colour while the centre carries the sticker, so the
        // slot bitmap holds both the filter and the sticker.
        assertTrue(Flow.near(inverted, slot.getPixel(3, 3), 12));
        assertTrue(Flow.near(STICKER, center(slot), 12));

        // Back on the drag screen its first row shows the edited photo.
        drag.pause().resume();
        RecyclerView grid = drag.get().findViewById(R.id.recycle_dregimg);
        Flow.waitUntil("edited thumbnail", 5000, () -> {
            Bitmap thumb = Flow.shown((ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumb));
            return thumb != null && Flow.near(STICKER, center(thumb), 12);
        });
    }

    @Test
    public void cropErrorShowsItsToastAndCancelKeepsThePhoto() throws IOException {
        LAct_PhotoEditing editor = openEditor();
        // Every assertSame below compares against this exact object, so even an equal copy put
        // into slot 0 would fail.
        Bitmap before = Application.mReadyImgBitmaps.get(0);

        // The media store can't take the picture (Pictures is a file): no crop screen opens.
        File pictures = new File(Phone.STORAGE, "Pictures");
        assertTrue(pictures.createNewFile());
        editor.findViewById(R.id.layoutCrop).performClick();
        ShadowActivity.IntentForResult none = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue(none == null || !none.intent.getComponent().getClassName().equals(CropImageActivity.class.getName()));
        assertSame(before, Application.mReadyImgBitmaps.get(0));
        // Deleting the file lets the next crop attempt store its picture normally.
        assertTrue(pictures.delete());

        // The picture behind the content uri is emptied before the crop screen reads it.
        ShadowActivity.IntentForResult started = startCrop(editor);
        // Opening and closing the stream at once truncates temp_0.jpg to zero bytes.
        new FileOutputStream(new File(Phone.STORAGE, "Pictures/temp_0.jpg")).close();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // The crop screen ends with code 204 during setup, before any click.
        assertEquals(204, shadowOf(crop).getResultCode());
        returnResult(editor, started, crop);
        // The toast text doubles as the assertion message, so a mismatch prints what was actually
        // shown.
        assertTrue(Flow.toast(), Flow.toast().startsWith("Failed to load the picture: content://"));
        assertSame(before, Application.mReadyImgBitmaps.get(0));

        // Back on the crop screen: nothing changes.
        started = startCrop(editor);
        crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // Backing out of the crop screen must still finish it, so returnResult's isFinishing check
        // holds.
        crop.onBackPressed();
        returnResult(editor, started, crop);
        assertSame(before, Application.mReadyImgBitmaps.get(0));
    }
}
