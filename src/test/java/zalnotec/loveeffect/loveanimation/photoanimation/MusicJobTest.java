/*
 * Exercises the music picker LAct_MusicList as the single and multi editors call it. A 10 s tone
 * is generated with ffmpeg as Music/song.mp3, then listed in the music tab and the file browser,
 * played, ranged with the seek bar and trimmed into LoveEffect/temp/Video_music.mp3. setUp resets
 * the screen's static player and selection positions so each test starts as a fresh process would.
 * open builds the screen straight from an IntentDataGS carrying the single flag and the slideshow
 * seconds. The row helpers find rows by adapter position and shown text, and drag turns seek bar
 * values into touch coordinates.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import phone.Phone;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EditSingleImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_MusicList;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: music from the phone, picked, ranged and trimmed for the calling editor. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {

    /**
     * Kept so the refusal test can copy the same audio under another name.
     */
    private File song;

    @Before
    public void setUp() {
        // A fresh app process: the screen's shared player and selections start empty.
        LAct_MusicList.mp = null;
        LAct_MusicList.Online_pos_old = LAct_MusicList.pos_music_grid = LAct_MusicList.folder_pos_old = -1;
        LAct_EditSingleImage.mediaPlayer = null;
        // Ten seconds of 440 Hz sine at 64 kb/s: the length the tests later read back as 00:10.
        song = Flow.ffmpeg(new File(Phone.STORAGE, "Music/song.mp3"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=10", "-b:a", "64k");
    }

    @Test
    public void pickRangeAndAddTrimsForTheSingleEditor() throws Exception {
        // The empty folder Old and readme.txt test the browser's filter: Old is listed later,
        // readme.txt is not.
        new File(Phone.STORAGE, "Music/Old").mkdirs();
        Files.write(new File(Phone.STORAGE, "Music/readme.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // The photo reaches the single editor through the intent's data Uri.
        File photo = Flow.putPhoto("Pictures", "p.jpg", Color.BLUE, 300, 300, 1_600_000_000_000L);
        LAct_EditSingleImage editor = Robolectric.buildActivity(LAct_EditSingleImage.class,
                new Intent().setData(Uri.fromFile(photo))).setup().get();
        Flow.idle();
        editor.findViewById(R.id.lin_img_AddMusic_click).performClick();
        LAct_MusicList music = Flow.next(editor, LAct_MusicList.class);

        // The music tab lists the phone's mp3 with its length.
        music.findViewById(R.id.btn_music).performClick();
        RecyclerView tracks = music.findViewById(R.id.music_lstReview);
        // The music tab fills asynchronously, so it is polled for up to 10 s until its adapter
        // exists and has a row.
        Flow.waitUntil("music tab", 10_000, () -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 0);
        View row = rowNamed(tracks, "song.mp3");
        // Only the 00:10 prefix before the " | " separator is checked; the message is the shown
        // text, so a failure reports it.
        assertTrue(text(row, R.id.tv_musicduaration), text(row, R.id.tv_musicduaration).startsWith("00:10 | "));

        // The file browser starts at the storage root; a folder opens to its folders and mp3s.
        music.findViewById(R.id.btn_filemanager).performClick();
        RecyclerView files = music.findViewById(R.id.ll_listview_top);
        tap(rowNamed(files, "Music"), R.id.clik_folder_lin);
        // Inside Music: the folder Old and song.mp3, with readme.txt left out.
        assertEquals(set("Old", "song.mp3"), names(files));

        // Tap plays it; the range bar is dragged to 2..7 s.
        tap(rowNamed(files, "song.mp3"), R.id.clik_folder_lin);
        assertTrue(LAct_MusicList.mp.isPlaying());
        // Before any drag, the right pointer shows the whole track length.
        assertEquals("00:10", text(music.getWindow().getDecorView(), R.id.right_pointer_music));
        View bar = music.findViewById(R.id.rangeSeekbar4);
        // The left thumb goes from 0 to 2 of 10, then the right thumb from 10 to 7, giving the
        // range 2..7 s.
        drag(bar, 0, 2, 10);
        drag(bar, 10, 7, 10);
        assertEquals("00:02", text(music.getWindow().getDecorView(), R.id.left_pointer_music));
        assertEquals("00:07", text(music.getWindow().getDecorView(), R.id.right_pointer_music));

        // Add trims 5 s to the temp file and the editor's player takes it.
        music.findViewById(R.id.card_add_music).performClick();
        // The screen finishes when the trim is done; isFinishing is polled for up to 30 s.
        Flow.waitUntil("trim", 30_000, music::isFinishing);
        File trimmed = new File(Phone.STORAGE, "LoveEffect/temp/Video_music.mp3");
        // 7 - 2 = 5 s expected, within 0.15 s.
        assertEquals(5.0, Flow.duration(trimmed), 0.15);
        // The editor's static player must report the trimmed file's length in ms, within 50,
        // showing it loaded that file.
        assertEquals(Flow.duration(trimmed) * 1000, LAct_EditSingleImage.mediaPlayer.getDuration(), 50);
        editor.findViewById(R.id.rel_PlayPause).performClick();
        assertTrue(LAct_EditSingleImage.mediaPlayer.isPlaying());
    }

    @Test
    public void multiModeKeepsTheRangeAtTheSlideshowLength() throws Exception {
        // Multi mode with a 3 s slideshow: the range width is held at 3 s.
        LAct_MusicList music = open(false, 3);
        music.findViewById(R.id.btn_filemanager).performClick();
        RecyclerView files = music.findViewById(R.id.ll_listview_top);
        tap(rowNamed(files, "Music"), R.id.clik_folder_lin);
        tap(rowNamed(files, "song.mp3"), R.id.clik_folder_lin);
        // The right pointer starts at 00:03, not at the track's 00:10.
        assertEquals("00:03", text(music.getWindow().getDecorView(), R.id.right_pointer_music));
        // Moving the left thumb to 4 carries the right thumb to 7, keeping the span at 3 s.
        drag(music.findViewById(R.id.rangeSeekbar4), 0, 4, 10);
        assertEquals("00:04", text(music.getWindow().getDecorView(), R.id.left_pointer_music));
        assertEquals("00:07", text(music.getWindow().getDecorView(), R.id.right_pointer_music));
        music.findViewById(R.id.card_add_music).performClick();
        Flow.waitUntil("trim", 30_000, music::isFinishing);
        assertEquals(3.0, Flow.duration(new File(Phone.STORAGE, "LoveEffect/temp/Video_music.mp3")), 0.15);
    }

    @Test
    public void addRefusesNoFileOtherTypesAndUnreadableFiles() throws Exception {
        // A real audio file of another type; the music tab leaves it out.
        Flow.ffmpeg(new File(Phone.STORAGE, "Music/tone.wav"), "-f", "lavfi", "-i", "sine=duration=2");
        // Same audio as song.mp3, so only the uppercase name differs.
        Files.copy(song.toPath(), new File(Phone.STORAGE, "Music/LOUD.MP3").toPath());
        // Placed at the storage root with text content: the right extension but not readable as
        // audio.
        Files.write(new File(Phone.STORAGE, "broken.mp3").toPath(), "not audio".getBytes(StandardCharsets.UTF_8));
        LAct_MusicList music = open(true, 0);
        View add = music.findViewById(R.id.card_add_music);
        // With nothing chosen, Add refuses with its first message.
        add.performClick();
        assertEquals("Please Select Audio File", Flow.toast());

        music.findViewById(R.id.btn_music).performClick();
        RecyclerView tracks = music.findViewById(R.id.music_lstReview);
        // The music tab lists mp3 files only, in either case; Add takes a lowercase ".mp3" only.
        Flow.waitUntil("music tab", 10_000, () -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 0);
        assertEquals(set("song.mp3", "LOUD.MP3", "broken.mp3"), names(tracks));
        tap(rowNamed(tracks, "LOUD.MP3"), R.id.rl_main);
        // Kept so the check below can see it released once another file is tapped.
        MediaPlayer loud = LAct_MusicList.mp;
        assertTrue(loud.isPlaying());
        add.performClick();
        assertEquals("Please Select only mp3 Audio file", Flow.toast());

        // Another file replaces the player: the one before is released.
        music.findViewById(R.id.btn_filemanager).performClick();
        tap(rowNamed(music.findViewById(R.id.ll_listview_top), "broken.mp3"), R.id.clik_folder_lin);
        // END is the shadow's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loud).getState());
        add.performClick();
        // broken.mp3 passes the extension check but is refused as unreadable, and no trimmed file
        // is written.
        assertEquals("Please Select Currect Audio File", Flow.toast());
        assertFalse(new File(Phone.STORAGE, "LoveEffect/temp/Video_music.mp3").exists());
    }

    @Test
    public void timeFormats() {
        // getTime takes seconds, stringForTime milliseconds.
        assertEquals("00:00", LAct_MusicList.getTime(0));
        assertEquals("02:05", LAct_MusicList.getTime(125));
        assertEquals("00:00", LAct_MusicList.stringForTime(0));
        assertEquals("02:05", LAct_MusicList.stringForTime(125_000));
        // An hour field appears only when hours are nonzero: 3,725,000 ms is 1 h 2 min 5 s, shown
        // as 1:02:05.
        assertEquals("1:02:05", LAct_MusicList.stringForTime(3_725_000));
        assertEquals("23:59:59", LAct_MusicList.stringForTime(24 * 3600 * 1000 - 1));
        // A full day wraps back to 00:00.
        assertEquals("00:00", LAct_MusicList.stringForTime(24 * 3600 * 1000));
    }

    /** The music screen as an editor opens it: single (flag true) or multi with the slideshow's seconds. */
    static LAct_MusicList open(boolean single, int seconds) {
        // Sent under the extra key mIntentData; setup() runs the lifecycle through resume, and
        // idle then lets the start-up work run.
        IntentDataGS data = new IntentDataGS();
        data.setDataBoln(single);
        data.setDataInt(seconds);
        Intent intent = new Intent().putExtra("mIntentData", data);
        LAct_MusicList music = Robolectric.buildActivity(LAct_MusicList.class, intent).setup().get();
        Flow.idle();
        return music;
    }

    /** Row i of a list, once laid out. */
    static View row(RecyclerView list, int i) {
        // Idles first, because a row that is not laid out has no holder; a null holder fails with
        // the row index.
        Flow.idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    static View rowNamed(RecyclerView list, String name) {
        Flow.idleFor(100);
        // Scans every adapter position, so a row that is not laid out fails in row() instead of
        // being skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            if (Flow.withText(v, name) != null) return v;
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    static Set<String> names(RecyclerView list) {
        Flow.idleFor(100);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            // Folder-browser rows carry txt_foldrnm and music-tab rows tv_musicname; the set
            // merges any repeated names.
            TextView t = v.findViewById(R.id.txt_foldrnm) != null ? v.findViewById(R.id.txt_foldrnm) : v.findViewById(R.id.tv_musicname);
            names.add(t.getText().toString());
        }
        return names;
    }

    static void tap(View row, int id) {
        (row.getId() == id ? row : row.findViewById(id)).performClick();
        Flow.idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Set<String> set(String... s) {
        return new HashSet<>(java.util.Arrays.asList(s));
    }

    /** A finger on the range bar's thumb at value from, moved to value to, on a bar from 0 to max. */
    static void drag(View bar, int from, int to, int max) {
        // The thumb is taken as a circle of radius half the bar's height, so values map onto
        // r..width-r. Example: width 500, height 40 gives r = 20, and value 2 of 10 maps to x = 20
        // + 2*460/10 = 112.
        float r = bar.getHeight() / 2f, y = r;
        float x0 = r + from * (bar.getWidth() - 2 * r) / max, x1 = r + to * (bar.getWidth() - 2 * r) / max;
        // Events at 0, 10 and 20 ms, with one move at the midpoint before the release at the
        // target.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y, 0));
        Flow.idle();
    }
}
