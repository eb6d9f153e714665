/*
 * Runs the video job end to end under Robolectric. It makes two clips with ffmpeg in DCIM/Camera,
 * enters through the start screen's Video button, picks the newest clip in the gallery, decorates
 * it in the video editor and exports it. Every MediaPlayer the app creates is collected through
 * the ShadowMediaPlayer create listener, and playing() matches those players against a file to see
 * which one is running. Screens are reached in order through Flow.next, and slow steps are awaited
 * with Flow.waitUntil under long limits. The colour constants are what each choice is expected to
 * paint at the probed points, compared with a tolerance of 30.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import phone.Phone;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_SaveNShare;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_VideoEdit;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_VideoGallary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: a phone video is blurred to an 800x800 preview, decorated and exported to an mp4. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    /**
     * The colour of the first clip: ffmpeg's 0x1EA03C is red 0x1E = 30, green 0xA0 = 160 and blue
     * 0x3C = 60.
     */
    private static final int VIDEO = Color.rgb(30, 160, 60);
    /**
     * These are the expected colours of theme love2, frame row 1 and sticker row 0 at the points
     * probed below.
     */
    private static final int THEME_LOVE2 = Color.rgb(156, 39, 176);
    private static final int FRAME_1 = Color.rgb(233, 30, 99);
    private static final int STICKER_1 = Color.rgb(253, 216, 53);

    /**
     * True only when the player's data source is this exact file and its shadow state is STARTED,
     * so prepared or paused players do not count.
     */
    private static boolean playing(MediaPlayer player, File file) {
        return DataSource.toDataSource(file.getAbsolutePath()).equals(shadowOf(player).getDataSource())
                && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void videoBlurredDecoratedAndExported() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is registered before any screen is built, so players made by the gallery,
        // the editor and the share screen are all caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File clip = Flow.ffmpeg(new File(Phone.STORAGE, "DCIM/Camera/clip.mp4"), "-f", "lavfi", "-i",
                "color=c=0x1EA03C:s=320x240:d=2", "-pix_fmt", "yuv420p");
        // older.mp4 is blue and gets an earlier modification time than the just-written clip.mp4,
        // so newest-first order puts it second.
        Flow.ffmpeg(new File(Phone.STORAGE, "DCIM/Camera/older.mp4"), "-f", "lavfi", "-i",
                "color=c=blue:s=320x240:d=2", "-pix_fmt", "yuv420p").setLastModified(1_700_000_000_000L);
        File themes = new File(Phone.STORAGE, "LoveEffect/Themes");

        // A fresh phone, Video first: the gallery copies the bundled themes on AsyncTask's serial
        // executor while the user looks for the clip.
        assertFalse(themes.exists());
        NativeActivity start = Robolectric.buildActivity(NativeActivity.class).setup().get();
        Flow.withText(start.getWindow().getDecorView(), "Video").performClick();
        LAct_VideoGallary gallery = Flow.next(start, LAct_VideoGallary.class);
        AtomicBoolean copied = new AtomicBoolean();
        // SERIAL_EXECUTOR runs one task at a time, in order, so this marker runs only after the
        // theme copy queued before it; waiting for the flag waits for the copy.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> copied.set(true));
        Flow.waitUntil("themes copied", 20000, copied::get);

        GridView folders = gallery.findViewById(R.id.grid_imgfolder);
        // The folder grid is filled later, so the test waits for an adapter and at least one cell.
        Flow.waitUntil("video folders", 10000, () -> folders.getAdapter() != null && folders.getChildCount() > 0);
        View folder = folders.getChildAt(0);
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.txt_foldername)).getText().toString());
        // The count "2" is both generated clips in Camera; the folder's thumbnail shows the green
        // clip.
        assertEquals("2", ((TextView) folder.findViewById(R.id.txt_folder_imgCount)).getText().toString());
        assertTrue(Flow.near(VIDEO, Flow.loadedColor(folder.findViewById(R.id.img_galleryfolder)), 30));
        folder.performClick();
        Flow.idle();
        // Each video's cell shows a frame of its own clip, newest first.
        GridView videos = gallery.findViewById(R.id.grid_subimage);
        assertEquals(2, videos.getChildCount());
        assertTrue(Flow.near(VIDEO, Flow.loadedColor(videos.getChildAt(0).findViewById(R.id.img_subPhotos)), 30));
        assertTrue(Flow.near(Color.BLUE, Flow.loadedColor(videos.getChildAt(1).findViewById(R.id.img_subPhotos)), 30));
        // Tapping the first cell, the newest clip, opens the video editor on it.
        videos.getChildAt(0).performClick();
        LAct_VideoEdit edit = Flow.next(gallery, LAct_VideoEdit.class);

        // The 800x800 blurred preview plays looping under the moving theme.
        File preview = new File(Phone.STORAGE, "LoveEffect/temp_video/temp_video.mp4");
        // The limit is 60 s because the preview file has to be written before any player starts on
        // it.
        Flow.waitUntil("blurred preview playing", 60000, () -> players.stream().anyMatch(p -> playing(p, preview)));
        assertEquals("800x800", Flow.videoSize(preview));
        // Every player on the preview must loop, not just one of them.
        assertTrue(players.stream().filter(p -> playing(p, preview)).allMatch(MediaPlayer::isLooping));
        ImageView theme = edit.findViewById(R.id.img_preview);
        Bitmap first = Flow.shown(theme);
        assertNotNull(first);
        // After 60 ms of idling, the shown theme bitmap must differ, which shows that the theme
        // animates.
        Flow.idleFor(60);
        assertFalse(first.sameAs(Flow.shown(theme)));

        // No frame, then the theme love2 (found by its thumbnail), then a frame and a sticker.
        edit.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        Flow.idle();
        RecyclerView frames = edit.findViewById(R.id.recycle_Frame);
        Flow.tapRow(frames, 0);
        edit.findViewById(R.id.lin_img_Style_click).performClick();
        Flow.idle();
        RecyclerView styles = edit.findViewById(R.id.recycle_style);
        // The love2 row is found by comparing each thumbnail with the copied love2/thumb.png, so
        // row order does not matter. Every row must be bound, since
        // findViewHolderForAdapterPosition returns null otherwise.
        Bitmap love2 = BitmapFactory.decodeFile(new File(themes, "love2/thumb.png").getPath());
        for (int i = 0; i < styles.getAdapter().getItemCount(); i++) {
            ImageView thumb = styles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivThumb);
            if (love2.sameAs(Flow.shown(thumb))) thumb.performClick();
        }
        Flow.idle();
        Bitmap shape = Flow.shown(theme);
        // (400, 100) is near the top centre of the 800x800 preview, where love2's shape is
        // expected.
        assertTrue(Flow.near(THEME_LOVE2, shape.getPixel(400, 100), 30));
        edit.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        Flow.idle();
        Flow.tapRow(frames, 1);
        edit.findViewById(R.id.lin_addStickers_clik).performClick();
        Flow.idle();
        Flow.tapRow((RecyclerView) edit.findViewById(R.id.recycle_strickers), 0);

        edit.findViewById(R.id.crd_export).performClick();
        // Export may take up to 120 s; the editor finishing marks its end, and the share screen
        // must then be the next activity.
        Flow.waitUntil("export", 120000, edit::isFinishing);
        Flow.next(edit, LAct_SaveNShare.class);
        File[] saved = new File(Phone.STORAGE, "LoveEffect/my_creation").listFiles();
        // Exactly one file must be in my_creation: the export.
        assertEquals(1, saved.length);
        File out = saved[0];
        assertEquals("800x800", Flow.videoSize(out));
        // The output must last two seconds, within 0.2, because the source clip was made with d=2.
        assertEquals(2.0, Flow.duration(out), 0.2);
        // The share screen must be playing the exported file.
        assertTrue(players.stream().anyMatch(p -> playing(p, out)));

        // At 0 s love2's first frame is at the top; by 0.72 s it has moved down and the video shows there.
        assertTrue(Flow.near(THEME_LOVE2, Flow.frameColor(out, 0, 400, 100), 30));
        assertTrue(Flow.near(VIDEO, Flow.frameColor(out, 0.72, 400, 100), 30));
        // (150, 150) is expected to show video, (10, 400) on the left edge the frame, and (260,
        // 400) the sticker.
        assertTrue(Flow.near(VIDEO, Flow.frameColor(out, 0.72, 150, 150), 30));
        assertTrue(Flow.near(FRAME_1, Flow.frameColor(out, 0.72, 10, 400), 30));
        assertTrue(Flow.near(STICKER_1, Flow.frameColor(out, 0.72, 260, 400), 30));
    }
}
