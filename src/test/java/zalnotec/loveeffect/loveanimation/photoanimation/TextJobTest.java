/*
 * Drives the text screen LAct_Text_Edit under Robolectric and checks what its Done button leaves
 * behind. Each test reaches the screen from an editor and styles the text by opening a tab and
 * tapping a row of that tab's grid. It then taps Done, idles the looper and inspects either the
 * static LAct_Text_Edit.bmap_text_new or the editor's sticker_view drawn on its own. The
 * background row LIGHT_BLUE_ROW ties the two checks together: its colour is what count looks for,
 * so a sticker can be found in whichever editor got it.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import phone.Phone;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EditSingleImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ImageDrag;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_PhotoEditing;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Text_Edit;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_VideoEdit;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ditImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static zalnotec.loveeffect.loveanimation.photoanimation.Flow.near;
import static zalnotec.loveeffect.loveanimation.photoanimation.SingleEditorJobTest.PHOTO;

/** J8: styled text becomes a sticker in the editor that opened the text screen. */
@RunWith(RobolectricTestRunner.class)
public class TextJobTest {
    /**
     * Grid rows and the colours they are expected to give: background row 6 should paint
     * LIGHT_BLUE behind the text, and colour row 2 should draw the glyphs in RED. The app's values
     * are only matched by colour, never read.
     */
    static final int LIGHT_BLUE_ROW = 6, LIGHT_BLUE = 0xff90caf9, RED_ROW = 2, RED = 0xffe53935;

    @Test
    public void styledTextIsAddedToTheEditor() {
        LAct_EditSingleImage editor = SingleEditorJobTest.singleEditor();
        LAct_Text_Edit text = openText(editor);
        EditText edit = text.findViewById(R.id.edt_filter_text);
        edit.setText("Love");
        // The typeface is kept before font row 1 is picked, so assertNotSame shows that the font
        // tab put a different Typeface object on the EditText.
        Typeface typeface = edit.getTypeface();
        pick(text, R.id.lin_ET_Font, R.id.gridFont, 1);
        assertNotSame(typeface, edit.getTypeface());
        pick(text, R.id.lin_ET_Color, R.id.gridTextColor, RED_ROW);
        pick(text, R.id.lin_ET_Bg, R.id.gridTextBg, LIGHT_BLUE_ROW);
        // The Opacity tab is opened before the seek bar is moved; 128 on the bar is expected to
        // give alpha 128 of 255, about half.
        text.findViewById(R.id.lin_ET_Opacity).performClick();
        ((SeekBar) text.findViewById(R.id.seekBarOpacity)).setProgress(128);
        // Tapping the Shadow tab alone is expected to set a shadow radius of 3 on the EditText,
        // with no further choice.
        text.findViewById(R.id.lin_ET_Shadow).performClick();
        assertEquals(3f, edit.getShadowRadius(), 0);
        Flow.idleFor(100);
        text.findViewById(R.id.crd_txt_done).performClick();
        Flow.idle();
        // Done finishes the screen here only because the text is not empty; the second test covers
        // the empty case.
        assertTrue(text.isFinishing());

        // The sticker is read from a static field, so it is whatever the last Done on any
        // LAct_Text_Edit left there.
        Bitmap sticker = LAct_Text_Edit.bmap_text_new;
        // Pixel (2, 2) is taken as background, away from the glyphs. Its alpha within 3 of 128
        // shows that the opacity applies to the background too.
        int corner = sticker.getPixel(2, 2);
        assertEquals("opacity 128 of 255", 128, Color.alpha(corner), 3);
        assertTrue(near(corner, LIGHT_BLUE, 3));
        // The glyphs are drawn at the same half opacity, so the pixels are made opaque first for
        // has() to match RED.
        assertTrue("text colour", SingleEditorJobTest.has(opaque(sticker), RED));
        // This is what a half-transparent LIGHT_BLUE over the photo should look like: each channel
        // is the mean of the two. For example, red is (144 + red of PHOTO) / 2, since LIGHT_BLUE's
        // red byte is 0x90 = 144.
        int behind = Color.rgb((Color.red(LIGHT_BLUE) + Color.red(PHOTO)) / 2,
                (Color.green(LIGHT_BLUE) + Color.green(PHOTO)) / 2, (Color.blue(LIGHT_BLUE) + Color.blue(PHOTO)) / 2);
        // The capture of the editor is searched for that blend, which appears only if the sticker
        // sits over the photo at about alpha 128.
        assertTrue("half-opaque text sticker over the photo", SingleEditorJobTest.has(SingleEditorJobTest.capture(editor), behind));
    }

    /**
     * Empty text only shows "Please Enter Some Text"; Done adds the text to the editor named by the
     * int each editor opens the screen with: 0 single, 1 multi, 2 video, 3 photo.
     */
    @Test
    public void emptyTextAndTheFourTargets() {
        LAct_EditSingleImage single = SingleEditorJobTest.singleEditor();
        LAct_Text_Edit text = openText(single);
        // Done with the field untouched must show the toast, keep the screen open and add nothing,
        // so count stays 0.
        text.findViewById(R.id.crd_txt_done).performClick();
        assertEquals("Please Enter Some Text", Flow.toast());
        assertFalse(text.isFinishing());
        assertEquals(0, count(single));
        // The first real text goes to the single editor; its count is kept for the sum at the end.
        type(text, "A", LIGHT_BLUE_ROW);
        int inSingle = count(single);
        assertTrue(inSingle > 0);

        LAct_ditImage multi = MultiEditorJobTest.openFromDragScreen(Color.RED, Color.GREEN);
        type(openText(multi), "B", LIGHT_BLUE_ROW);
        int inMulti = count(multi);
        assertTrue(inMulti > 0);

        // A one-second 160x120 test-pattern clip is made with ffmpeg on the phone's storage and
        // handed to the video editor as its videoPath extra.
        File video = Flow.ffmpeg(new File(Phone.STORAGE, "DCIM/clip.mp4"), "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1");
        LAct_VideoEdit videoEditor = Robolectric.buildActivity(LAct_VideoEdit.class,
                new Intent(single, LAct_VideoEdit.class).putExtra("videoPath", video.getAbsolutePath())).setup().get();
        // The wait ends once the latest dialog is no longer showing, and allows up to 60 s for the
        // editor's preview work.
        Flow.waitUntil("preview video", 60_000, () -> !ShadowDialog.getLatestDialog().isShowing());
        // The video editor's Text button is tapped directly, without the Edit tab that openText
        // taps first.
        videoEditor.findViewById(R.id.lin_addText_clik).performClick();
        type(Flow.next(videoEditor, LAct_Text_Edit.class), "C", LIGHT_BLUE_ROW);
        int inVideo = count(videoEditor);
        assertTrue(inVideo > 0);

        LAct_ImageDrag drag = Robolectric.buildActivity(LAct_ImageDrag.class).setup().get();
        Flow.idleFor(100);
        RecyclerView photos = drag.findViewById(R.id.recycle_dregimg);
        // idleFor(100) above gives the list time to bind its rows, since
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        LAct_PhotoEditing photoEditor = Flow.next(drag, LAct_PhotoEditing.class);
        photoEditor.findViewById(R.id.layoutText).performClick();
        type(Flow.next(photoEditor, LAct_Text_Edit.class), "D", LIGHT_BLUE_ROW);
        assertTrue(count(photoEditor) > 0);
        // Each count was taken right after its own Done. If a later text had landed in an earlier
        // editor, that editor's count would have grown and the sum would differ; for example, "C"
        // in the single editor would raise count(single) above inSingle. The photo editor is left
        // out of the sum and only checked for its own text.
        assertEquals("each text went to its own editor", inSingle + inMulti + inVideo,
                count(single) + count(multi) + count(videoEditor));
    }

    /** The editor's Edit tab, then Text. */
    static LAct_Text_Edit openText(Activity editor) {
        editor.findViewById(R.id.lin_img_editview_click).performClick();
        editor.findViewById(R.id.lin_addText_clik).performClick();
        return Flow.next(editor, LAct_Text_Edit.class);
    }

    /** Types the text, picks the background row and taps Done. */
    static void type(LAct_Text_Edit text, String s, int bgRow) {
        ((EditText) text.findViewById(R.id.edt_filter_text)).setText(s);
        pick(text, R.id.lin_ET_Bg, R.id.gridTextBg, bgRow);
        text.findViewById(R.id.crd_txt_done).performClick();
        Flow.idle();
        // Asserting finishing here makes a refused Done, such as one on empty text, fail at the
        // caller.
        assertTrue(text.isFinishing());
    }

    /** Opens the tab and taps row i of its grid. */
    static void pick(Activity text, int tab, int grid, int i) {
        text.findViewById(tab).performClick();
        // The pause after opening the tab lets the grid lay out its children, which getChildAt
        // needs.
        Flow.idleFor(100);
        GridView g = text.findViewById(grid);
        // getChildAt counts only laid-out children, starting at the first visible one, so position
        // i is shifted by getFirstVisiblePosition; row i must be on screen. performItemClick calls
        // the grid's item click listener as a tap would, with the row's adapter id.
        g.performItemClick(g.getChildAt(i - g.getFirstVisiblePosition()), i, g.getItemIdAtPosition(i));
        Flow.idleFor(100);
    }

    /** Pixels of the text stickers' background in the editor's sticker layer, drawn alone. */
    private static int count(Activity editor) {
        View layer = editor.findViewById(R.id.sticker_view);
        // The layer is drawn into a fresh transparent bitmap, so the photo under it is left out.
        // The layer must already have a non-zero size, because createBitmap rejects 0.
        Bitmap b = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(b));
        int n = 0;
        // Every second pixel in both directions is sampled, so n is about a quarter of the
        // matching area; for example, a 40x20 patch counts about 200.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                // A pixel counts only when near(..., LIGHT_BLUE, 10) holds and its alpha is above
                // 200. A half-opacity background like the one in the first test, at alpha 128,
                // would not be counted.
                if (near(b.getPixel(x, y), LIGHT_BLUE, 10) && Color.alpha(b.getPixel(x, y)) > 200) n++;
            }
        }
        return n;
    }

    /** The bitmap's colours made opaque, to find the text colour drawn at the chosen opacity. */
    private static Bitmap opaque(Bitmap b) {
        // copy gives a mutable ARGB_8888 bitmap, so setPixel works and the sticker itself stays
        // unchanged.
        Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < copy.getHeight(); y++) {
            for (int x = 0; x < copy.getWidth(); x++) {
                int p = copy.getPixel(x, y);
                // Only pixels with alpha above 100 are raised to 255, keeping their RGB; faint
                // edge pixels stay as they are. For example, 0x80e53935 becomes 0xffe53935.
                if (Color.alpha(p) > 100) copy.setPixel(x, y, p | 0xff000000);
            }
        }
        return copy;
    }
}
