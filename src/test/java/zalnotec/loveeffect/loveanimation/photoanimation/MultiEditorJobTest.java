/*
 * Builds the multi-photo editor from solid-colour 800x800 bitmaps placed in the static
 * Application.mReadyImgBitmaps and opened through the drag screen's Next. The first test edits one
 * photo and sets one second per photo. It adds a sticker and text, exports, and reads mp4 frames
 * with ffmpeg to check order, size, length and overlays. The second test sets a duration and a
 * frame in one editor, then opens another. It checks what each list remembers, that only one row
 * shows as selected, and that clearing the frame still lets a theme load.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ImageDrag;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_PhotoEditing;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_SaveNShare;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Text_Edit;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ditImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalnotec.loveeffect.loveanimation.photoanimation.Flow.near;
import static zalnotec.loveeffect.loveanimation.photoanimation.SingleEditorJobTest.PINK;
import static zalnotec.loveeffect.loveanimation.photoanimation.SingleEditorJobTest.PURPLE;
import static zalnotec.loveeffect.loveanimation.photoanimation.SingleEditorJobTest.YELLOW;
import static zalnotec.loveeffect.loveanimation.photoanimation.SingleEditorJobTest.has;

/** J7: the multi editor's slideshow of the dragged photos, seconds per photo, text and sticker, export. */
@RunWith(RobolectricTestRunner.class)
public class MultiEditorJobTest {
    /**
     * Every pair of these colours differs by at least 180 in some channel, so near with a
     * tolerance of 40 can't mix them up after video encoding shifts the pixels a little.
     */
    static final int BLUE = Color.rgb(20, 20, 220), RED = Color.rgb(220, 20, 20), GREEN = Color.rgb(20, 200, 20);

    @Test
    public void slideshowInTheChosenOrderExports() {
        // Photo 2 goes through the photo editor's Done, which puts the editor's capture in its slot.
        LAct_ImageDrag drag = dragScreen(BLUE, RED, GREEN);
        RecyclerView grid = drag.findViewById(R.id.recycle_dregimg);
        // tapOnScreen goes through the window, so the tap reaches the edit button inside row 1 as
        // it is drawn.
        Flow.tapOnScreen(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgEdit));
        // Done with no changes still puts the editor's capture into slot 1, which the export later
        // checks is still red.
        Flow.next(drag, LAct_PhotoEditing.class).findViewById(R.id.imgDone).performClick();
        drag.findViewById(R.id.crd_dragNxt).performClick();
        LAct_ditImage editor = Flow.next(drag, LAct_ditImage.class);

        editor.findViewById(R.id.lin_img_editview_click).performClick();
        Flow.idleFor(100);
        // Duration row 0 means one second per photo, as the 1000 ms step below shows.
        Flow.tapRow(editor.findViewById(R.id.recycle_duration), 0);
        ImageView photo = editor.findViewById(R.id.img_selected);
        // assertSame shows that the preview displays the list's own bitmap objects.
        assertSame(Application.mReadyImgBitmaps.get(0), Flow.shown(photo));
        Flow.idleFor(1000);
        assertSame("1.0 s per photo", Application.mReadyImgBitmaps.get(1), Flow.shown(photo));

        // After Music, Play starts the slideshow again at the first photo at once.
        editor.findViewById(R.id.lin_img_AddMusic_click).performClick();
        // Music starts another screen, and taking its intent keeps it from being taken for a later
        // one.
        shadowOf(editor).getNextStartedActivity();
        editor.findViewById(R.id.rel_PlayPause).performClick();
        Flow.idle();
        // No looper time passes, so Play shows the first photo at once.
        assertSame(Application.mReadyImgBitmaps.get(0), Flow.shown(photo));

        editor.findViewById(R.id.lin_img_editview_click).performClick();
        editor.findViewById(R.id.lin_addStickers_clik).performClick();
        Flow.idleFor(100);
        // Sticker row 0 is checked later as the yellow patch at (400, 560) in the export.
        Flow.tapRow(editor.findViewById(R.id.recycle_strickers), 0);
        editor.findViewById(R.id.lin_addText_clik).performClick();
        TextJobTest.type(Flow.next(editor, LAct_Text_Edit.class),
                "Hi", TextJobTest.LIGHT_BLUE_ROW);

        editor.findViewById(R.id.crd_export).performClick();
        // Export runs on other threads, and the editor finishes once it opens the save screen.
        Flow.waitUntil("export", 60_000, editor::isFinishing);
        File mp4 = SingleEditorJobTest.exported(Flow.next(editor, LAct_SaveNShare.class));
        assertEquals("800x800", Flow.videoSize(mp4));
        // Three photos at 1.0 s each give 3.0 s, allowing 0.2 s either way.
        assertEquals("3 photos x 1.0 s", 3.0, Flow.duration(mp4), 0.2);
        // Samples at 0.5, 1.5 and 2.5 s fall in the middle of each photo's second, so they must
        // show blue, red and green in order.
        Bitmap first = SingleEditorJobTest.frame(mp4, 0.5);
        assertTrue(near(first.getPixel(400, 700), BLUE, 40));
        assertTrue("sticker", near(first.getPixel(400, 560), YELLOW, 40));
        assertTrue("text", has(first, TextJobTest.LIGHT_BLUE));
        assertTrue("edited photo", near(SingleEditorJobTest.frame(mp4, 1.5).getPixel(400, 700), RED, 40));
        assertTrue(near(SingleEditorJobTest.frame(mp4, 2.5).getPixel(100, 700), GREEN, 40));
    }

    /**
     * DurationAdp keeps its row (in the "duration" preferences) for the next editor, FrameAdp starts it
     * at none; each list has one row selected after a tap in the new adapter; frame row 0 clears the
     * frame, and a theme chosen then still loads.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void durationAndFrameKeepOneSelectionAcrossANewAdapter() {
        // Two photos, so the one-second step can be seen as the preview moving from photo 0 to
        // photo 1.
        LAct_ditImage first = openFromDragScreen(BLUE, RED);
        first.findViewById(R.id.lin_img_editview_click).performClick();
        Flow.idleFor(100);
        Flow.tapRow(first.findViewById(R.id.recycle_duration), 0);
        first.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        Flow.idleFor(100);
        // Frame row 2 is chosen here, and the second editor must not keep it.
        Flow.tapRow(first.findViewById(R.id.recycle_Frame), 2);

        // A new editor on the same static photos and stored preferences, opened without the drag
        // screen.
        LAct_ditImage second = Robolectric.buildActivity(LAct_ditImage.class).setup().get();
        second.findViewById(R.id.lin_img_editview_click).performClick();
        Flow.idleFor(100);
        RecyclerView durations = second.findViewById(R.id.recycle_duration);
        // The duration row chosen in the first editor comes back from the "duration" preferences.
        assertEquals("[0]", selected(durations));
        ImageView photo = second.findViewById(R.id.img_selected);
        Flow.idleFor(1000);
        assertSame("1.0 s kept", Application.mReadyImgBitmaps.get(1), Flow.shown(photo));
        Flow.tapRow(durations, 4);
        assertEquals("[4]", selected(durations));

        second.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        Flow.idleFor(100);
        RecyclerView frames = second.findViewById(R.id.recycle_Frame);
        ImageView frame = second.findViewById(R.id.mIvFrame);
        // The frame list starts again at row 0 with no frame drawn.
        assertEquals("[0]", selected(frames));
        assertNull(frame.getDrawable());
        Flow.tapRow(frames, 3);
        assertEquals("[3]", selected(frames));
        assertTrue(frame.getDrawable() != null);
        Flow.tapRow(frames, 0);
        assertEquals("[0]", selected(frames));
        // With row 0 the capture's left edge shows the photo's own colour, so no frame covers it.
        int shownPhoto = Flow.shown(photo).getPixel(0, 0);
        assertTrue("first = none", near(SingleEditorJobTest.capture(second).getPixel(20, 400), shownPhoto, 40));

        // Without a frame, another theme still loads (loadTheme rescales the frame first).
        ImageView preview = second.findViewById(R.id.img_preview);
        // Picks whichever of PINK and PURPLE the preview doesn't show yet, so the final check
        // proves the theme changed.
        int other = has(Flow.shown(preview), PINK) ? PURPLE : PINK;
        second.findViewById(R.id.lin_img_Style_click).performClick();
        RecyclerView themes = second.findViewById(R.id.recycle_style);
        // The theme is chosen by clicking the thumbnail inside row 1, not the row itself.
        themes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivThumb).performClick();
        Flow.idle();
        assertTrue(has(Flow.shown(preview), other));
    }

    /** The photos put in Application.mReadyImgBitmaps in this order, the drag screen, its Next. */
    static LAct_ditImage openFromDragScreen(int... colours) {
        LAct_ImageDrag drag = dragScreen(colours);
        drag.findViewById(R.id.crd_dragNxt).performClick();
        return Flow.next(drag, LAct_ditImage.class);
    }

    private static LAct_ImageDrag dragScreen(int... colours) {
        SingleEditorJobTest.themesOnPhone();
        // The list is static and shared between tests, so it is emptied before the new photos go
        // in.
        Application.mReadyImgBitmaps.clear();
        for (int colour : colours) {
            Bitmap photo = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            Application.mReadyImgBitmaps.add(photo);
        }
        return Robolectric.buildActivity(LAct_ImageDrag.class).setup().get();
    }

    /** The rows drawn as selected: FrameAdp shows selectedFrame, DurationAdp leaves the row untinted. */
    private static String selected(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        // A duration row counts as selected when its img_duration_bg holds a filter equal to this
        // transparent SRC_ATOP filter.
        PorterDuffColorFilter untinted = new PorterDuffColorFilter(
                list.getContext().getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_ATOP);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            View mark = row.findViewById(R.id.selectedFrame);
            // Rows that have a selectedFrame view are frame rows and use its visibility; all
            // others are duration rows.
            boolean on = mark != null ? mark.getVisibility() == View.VISIBLE
                    : untinted.equals(((ImageView) row.findViewById(R.id.img_duration_bg)).getColorFilter());
            if (on) rows.append(rows.length() > 0 ? "," : "").append(i);
        }
        // For example, rows 0 and 3 selected give "[0,3]" and no rows give "[]".
        return "[" + rows + "]";
    }
}
