/*
 * Checks the single-image editor end to end. Home is built so it copies the bundled themes onto
 * the test phone's storage, and a cropped photo is handed in through startWithUri. has() scans a
 * bitmap for a colour, capture() grabs the same view the export records, and frame() pulls one
 * frame out of the mp4 with ffmpeg. Together they let the exported video be compared pixel by
 * pixel with what the editor showed. The static LAct_EditSingleImage.mediaPlayer is read directly,
 * both to see it playing and to catch the old player being released after a theme change.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import phone.Phone;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EditSingleImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_SaveNShare;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalnotec.loveeffect.loveanimation.photoanimation.Flow.near;

/** J4: the single editor over a cropped photo: theme animation and music, frame, sticker, export. */
@RunWith(RobolectricTestRunner.class)
public class SingleEditorJobTest {
    /** Colours of the bundled assets: love1's and love2's shapes, frame_2's border, sticker_1. */
    static final int PINK = 0xffe91e63, PURPLE = 0xff9c27b0, AMBER = 0xffffc107, YELLOW = 0xfffdd835;
    /**
     * This cyan differs from all four asset colours by more than 40 on some channel, so near() can
     * tell a photo pixel from a theme, frame or sticker pixel.
     */
    static final int PHOTO = Color.rgb(0, 200, 200);

    @Test
    public void themeFrameStickerAndExportOverThePhoto() {
        LAct_EditSingleImage editor = singleEditor();

        ImageView preview = editor.findViewById(R.id.img_preview);
        Bitmap shown = Flow.shown(preview);
        // sameAs compares pixel content, so any change to the preview during the 60 ms of looper
        // time makes the two bitmaps unequal.
        Flow.idleFor(60);
        assertFalse("the theme animates", shown.sameAs(Flow.shown(preview)));
        assertTrue(LAct_EditSingleImage.mediaPlayer.isPlaying());

        // Which of the two theme colours shows first is read from the preview, not assumed;
        // tapping row 1 must then bring up the other one.
        int before = has(Flow.shown(preview), PINK) ? PINK : PURPLE;
        int other = before == PINK ? PURPLE : PINK;
        RecyclerView themes = editor.findViewById(R.id.recycle_style);
        // The player is held before the tap because the theme change replaces the static field,
        // and the old player's state is checked afterwards.
        MediaPlayer music = LAct_EditSingleImage.mediaPlayer;
        themes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivThumb).performClick();
        Flow.idle();
        assertTrue("the other theme plays", has(Flow.shown(preview), other));
        assertEquals("the replaced music player is released", ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertTrue(LAct_EditSingleImage.mediaPlayer.isPlaying());

        editor.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        Flow.idleFor(100);
        // Row 2 of the frame strip is frame_2, whose border is AMBER.
        Flow.tapRow(editor.findViewById(R.id.recycle_Frame), 2);
        editor.findViewById(R.id.lin_img_editview_click).performClick();
        editor.findViewById(R.id.lin_addStickers_clik).performClick();
        Flow.idleFor(100);
        RecyclerView stickers = editor.findViewById(R.id.recycle_strickers);
        Flow.tapRow(stickers, 0);
        Bitmap shot = capture(editor);
        // (400, 560) is just below the centre of the 800x800 capture, where the added sticker is
        // expected. (20, 400) lies on the left edge, inside the frame's border.
        assertTrue("sticker in the middle", near(shot.getPixel(400, 560), YELLOW, 40));
        assertTrue("frame border", near(shot.getPixel(20, 400), AMBER, 40));
        View stickerView = editor.findViewById(R.id.sticker_view);
        // The delete icon sits on the chosen sticker's top-left corner (a square sticker fills the middle half).
        Flow.tap(stickerView, stickerView.getWidth() / 4f, stickerView.getHeight() / 4f);
        assertTrue("sticker deleted", near(capture(editor).getPixel(400, 560), PHOTO, 40));
        // The sticker is added back so the exported video contains it.
        Flow.tapRow(stickers, 0);

        editor.findViewById(R.id.crd_export).performClick();
        // The editor finishes once the export is done, and up to 60 s is allowed for the encode.
        Flow.waitUntil("export", 60_000, editor::isFinishing);
        File mp4 = exported(Flow.next(editor, LAct_SaveNShare.class));
        assertEquals("800x800", Flow.videoSize(mp4));
        assertEquals("the bundled music's whole seconds", 4.0, Flow.duration(mp4), 0.2);
        Bitmap frame = frame(mp4, 1.0);
        assertTrue(near(frame.getPixel(400, 700), PHOTO, 40));
        assertTrue(near(frame.getPixel(20, 400), AMBER, 40));
        assertTrue(near(frame.getPixel(400, 560), YELLOW, 40));
        // A single video frame must carry only the chosen theme: the other colour present and the
        // first one absent.
        assertTrue(has(frame, other));
        assertFalse(has(frame, before));
    }

    /** Play/pause stops the theme animation (ImageAnimator) and the music, and starts both again. */
    @Test
    public void playPauseStopsAndResumesAnimationAndMusic() {
        LAct_EditSingleImage editor = singleEditor();
        ImageView preview = editor.findViewById(R.id.img_preview);
        View playPause = editor.findViewById(R.id.rel_PlayPause);

        playPause.performClick();
        Bitmap still = Flow.shown(preview);
        Flow.idleFor(200);
        // 200 ms of looper time with an unchanged preview shows the animation has stopped.
        assertTrue(still.sameAs(Flow.shown(preview)));
        assertFalse(LAct_EditSingleImage.mediaPlayer.isPlaying());
        // The play icon is visible only while playback is paused; after the second click it is
        // GONE.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_PlayPause).getVisibility());

        playPause.performClick();
        Flow.idleFor(60);
        assertFalse(still.sameAs(Flow.shown(preview)));
        assertTrue(LAct_EditSingleImage.mediaPlayer.isPlaying());
        assertEquals(View.GONE, editor.findViewById(R.id.img_PlayPause).getVisibility());
    }

    /** A cropped photo on the phone handed to the single editor as the crop screen hands it (startWithUri). */
    static LAct_EditSingleImage singleEditor() {
        LAct_Home home = themesOnPhone();
        // A 600x600 photo in the test's PHOTO colour, with the current time as its modification
        // time.
        File photo = Flow.putPhoto("Pictures/crop", "crop.jpg", PHOTO, 600, 600, System.currentTimeMillis());
        LAct_EditSingleImage.startWithUri(home, Uri.fromFile(photo));
        return Flow.next(home, LAct_EditSingleImage.class);
    }

    /** The launcher's Photo button opens Home, which copies the bundled themes; waits until they are there. */
    static LAct_Home themesOnPhone() {
        LAct_Home home = Robolectric.buildActivity(LAct_Home.class).setup().get();
        // The wait ends only when this file decodes as a picture, not merely when it exists.
        File last = new File(Phone.STORAGE, "LoveEffect/Themes/love2/love2/love2_011.png");
        Flow.waitUntil("themes copied", 30_000, () -> BitmapFactory.decodeFile(last.getPath()) != null);
        return home;
    }

    /** The mp4 the save screen was opened with, checked to be in LoveEffect/my_creation. */
    static File exported(LAct_SaveNShare share) {
        IntentDataGS data = (IntentDataGS) share.getIntent().getSerializableExtra("mIntentData");
        File mp4 = new File(data.getDataStr());
        // The export must land directly in LoveEffect/my_creation under the phone's storage, not
        // in a subfolder.
        assertEquals(new File(Phone.STORAGE, "LoveEffect/my_creation"), mp4.getParentFile());
        assertTrue(mp4.getName().endsWith(".mp4") && mp4.isFile());
        return mp4;
    }

    /** The editor's 800x800 capture of photo, theme, frame and stickers, as its export takes it. */
    static Bitmap capture(Activity editor) {
        return LAct_EditSingleImage.createBitmapFromView(editor.findViewById(R.id.ll_bitmapSF));
    }

    /** True when an opaque pixel of the bitmap (every 4th) is near colour. */
    static boolean has(Bitmap b, int colour) {
        // Stepping by 4 on both axes reads one pixel in 16 (40 000 for 800x800), so a patch of the
        // colour narrower than 4 px can be missed. Pixels with alpha of 200 or less are skipped.
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) > 200 && near(p, colour, 40)) return true;
            }
        }
        return false;
    }

    static Bitmap frame(File video, double t) {
        // -ss placed before -i seeks to t seconds in the input, and one frame is written as a PNG
        // beside the video (frame_1.0.png for t = 1.0). It is deleted after decoding so it does
        // not stay in my_creation.
        File png = Flow.ffmpeg(new File(video.getParentFile(), "frame_" + t + ".png"),
                "-ss", String.valueOf(t), "-i", video.getAbsolutePath(), "-frames:v", "1");
        Bitmap frame = BitmapFactory.decodeFile(png.getPath());
        png.delete();
        return frame;
    }

}
