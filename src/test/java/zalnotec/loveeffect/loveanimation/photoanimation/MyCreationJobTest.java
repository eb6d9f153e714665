/*
 * Checks the My Creation screen reached from the launcher's NativeActivity. savedVideo writes
 * one-second solid-colour mp4s into LoveEffect/my_creation and sets their modified times.
 * openFromLauncher taps the "My Creation" text and returns the screen that opens. One test covers
 * order, thumbnails, delete and the hand-off to Save and share, whose player source is caught
 * through a ShadowMediaPlayer create listener; the other covers the no-data view before and after
 * the last video goes.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Layout;
import android.view.View;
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

import phone.Phone;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_MyCreation;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_SaveNShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: My Creation lists the saved videos newest first; tap opens Save and share, delete removes. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationJobTest {

    /** A short mp4 of one ffmpeg colour saved in My Creation, last modified at the given time. */
    static File savedVideo(String name, long modified, String color) {
        // The colour name goes straight into ffmpeg's lavfi colour source, so it must be a name
        // ffmpeg knows, such as red or blue.
        File video = Flow.ffmpeg(new File(Phone.STORAGE, "LoveEffect/my_creation/" + name),
                "-f", "lavfi", "-i", "color=c=" + color + ":s=160x120:d=1", "-pix_fmt", "yuv420p");
        // Set after writing, since writing stamps the current time; the list sorts on this value.
        video.setLastModified(modified);
        return video;
    }

    static LAct_MyCreation openFromLauncher() {
        NativeActivity start = Robolectric.buildActivity(NativeActivity.class).setup().get();
        Flow.withText(start.getWindow().getDecorView(), "My Creation").performClick();
        return Flow.next(start, LAct_MyCreation.class);
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_video_name)).getText().toString();
    }

    @Test
    public void savedVideosNewestFirstTapSharesDeleteRemoves() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created in the test; the last one is the Save and share player
        // checked at the end.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(player));
        File older = savedVideo("Video_20240101_100000.mp4", 1_700_000_000_000L, "red");
        // newer is 100,000,000 ms later than older, so it must come first.
        File newer = savedVideo("Video_20240102_100000.mp4", 1_700_100_000_000L, "blue");

        LAct_MyCreation screen = openFromLauncher();
        RecyclerView list = screen.findViewById(R.id.rv_cratevideo_lst);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(newer.getName(), name(list, 0));
        assertEquals(older.getName(), name(list, 1));
        Layout shown = ((TextView) row(list, 0).findViewById(R.id.txt_video_name)).getLayout();
        // The name fits one line, and at least 8 characters remain visible after any ellipsis.
        assertTrue("one line, 8 characters at least", shown.getLineCount() == 1 && shown.getLineEnd(0) - shown.getEllipsisCount(0) >= 8);
        // Each cell shows a frame of its own video.
        assertTrue(Flow.near(Color.BLUE, Flow.loadedColor(row(list, 0).findViewById(R.id.img_creationpic)), 30));
        assertTrue(Flow.near(Color.RED, Flow.loadedColor(row(list, 1).findViewById(R.id.img_creationpic)), 30));

        // The delete icon, tapped where it shows in its cell.
        Flow.tapOnScreen(row(list, 0).findViewById(R.id.img_video_delete));
        Flow.idle();
        // Only the tapped video's file is removed, and the list shrinks to the other.
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(older.getName(), name(list, 0));

        row(list, 0).findViewById(R.id.img_creationpic).performClick();
        Flow.next(screen, LAct_SaveNShare.class);
        // The newest player must be reading older's file by its absolute path.
        assertEquals(DataSource.toDataSource(older.getAbsolutePath()), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void noVideosShowTheNoDataView() {
        // Nothing saved yet.
        LAct_MyCreation empty = openFromLauncher();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_cratevideo_lst).getVisibility());

        File only = savedVideo("Video_20240103_100000.mp4", 1_700_000_000_000L, "red");
        // A new screen is opened, since the first one listed no videos.
        LAct_MyCreation screen = openFromLauncher();
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoData).getVisibility());
        RecyclerView list = screen.findViewById(R.id.rv_cratevideo_lst);
        // Here delete is clicked directly rather than tapped on screen.
        row(list, 0).findViewById(R.id.img_video_delete).performClick();
        Flow.idle();
        assertFalse(only.exists());
        // Deleting the last row swaps the list for the no-data text without reopening the screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
