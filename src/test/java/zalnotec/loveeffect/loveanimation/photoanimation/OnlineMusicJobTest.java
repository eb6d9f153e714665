/*
 * Covers the online tab of the music picker against a local HTTP server on port 8089 that serves
 * stubs/server/data. A track row opens the premium dialog, and watch() presses Watch and waits out
 * the ad; the track is then saved into LoveEffect/audio_download and played. setUp resets the
 * picker's static player and positions, starts the server and builds NativeActivity, whose static
 * usrTokn one test clears. Other tests check that a file name leading outside the download folder
 * is refused, and that a null token or a stopped server leaves both the music and effects screens
 * showing their no-data views.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import phone.Phone;
import server.StandInServer;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EffectMore;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_MusicList;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.AudioGS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J11: a server track, after the premium dialog, downloaded and playing; the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicJobTest {

    /**
     * The served files, also read here as the expected bytes and duration.
     */
    private final File data = new File("stubs/server/data");

    @Before
    public void setUp() throws IOException {
        LAct_MusicList.mp = null;
        LAct_MusicList.Online_pos_old = LAct_MusicList.pos_music_grid = LAct_MusicList.folder_pos_old = -1;
        // Started before each test and stopped after, so tests share no server.
        StandInServer.start(8089, data);
        Robolectric.buildActivity(NativeActivity.class).setup();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void watchDownloadsTheTrackAndPlaysIt() throws IOException {
        LAct_MusicList music = MusicJobTest.open(true, 0);
        RecyclerView online = onlineList(music);
        // The served data lists two tracks.
        assertEquals(2, online.getAdapter().getItemCount());
        File track = new File(data, "music/tone_660.mp3");
        View row = MusicJobTest.rowNamed(online, "tone_660");
        // The expected text comes from the file: whole seconds as mm:ss, so 125 s reads 02:05.
        long seconds = Math.round(Flow.duration(track));
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), MusicJobTest.text(row, R.id.tv_musicduaration));

        MusicJobTest.tap(row, R.id.rl_main);
        watch();
        File saved = new File(Phone.STORAGE, "LoveEffect/audio_download/tone_660.mp3");
        // mp is set once the download ends and playback starts; polled for up to 20 s.
        Flow.waitUntil("download", 20_000, () -> LAct_MusicList.mp != null);
        // The saved copy must equal the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(track.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(LAct_MusicList.mp.isPlaying());
        assertEquals(Flow.duration(track) * 1000, LAct_MusicList.mp.getDuration(), 50);
        // The right pointer shows the player's length in whole seconds through getTime.
        assertEquals(LAct_MusicList.getTime((int) (LAct_MusicList.mp.getDuration() / 1000)),
                MusicJobTest.text(music.getWindow().getDecorView(), R.id.right_pointer_music));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void downloadRefusesANameOutsideItsFolder() throws Exception {
        LAct_MusicList music = MusicJobTest.open(true, 0);
        RecyclerView online = onlineList(music);
        // onlineAudioGS is private, so reflection reaches the loaded server list to change its
        // first entry.
        Field list = LAct_MusicList.class.getDeclaredField("onlineAudioGS");
        list.setAccessible(true);
        // A server answer whose file name climbs out of the download folder.
        ((List<AudioGS>) list.get(music)).get(0).setFile_name("../../escaped");
        MusicJobTest.tap(MusicJobTest.row(online, 0), R.id.rl_main);
        watch();
        // The latest dialog closing marks the end of the attempt.
        Flow.waitUntil("download refused", 20_000, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong", Flow.toast());
        // From LoveEffect/audio_download, two levels up is the storage root, where escaped.mp3
        // must not appear.
        assertFalse(new File(Phone.STORAGE, "escaped.mp3").exists());
        // No player was made, so Add still finds nothing chosen.
        assertNull(LAct_MusicList.mp);
        music.findViewById(R.id.card_add_music).performClick();
        assertEquals("Please Select Audio File", Flow.toast());
    }

    @Test
    public void refusedTokenAndStoppedServerShowNoData() {
        // A token that cannot be encrypted goes out as "", which does not decrypt: success false.
        NativeActivity.usrTokn = null;
        assertNoData(MusicJobTest.open(true, 0), Robolectric.buildActivity(LAct_EffectMore.class).setup().get());
        // Stopping the server and building NativeActivity again checks the same empty state when
        // requests cannot connect.
        StandInServer.stop();
        Robolectric.buildActivity(NativeActivity.class).setup();
        assertNoData(MusicJobTest.open(true, 0), Robolectric.buildActivity(LAct_EffectMore.class).setup().get());
    }

    private static void assertNoData(LAct_MusicList music, LAct_EffectMore more) {
        View musicNoData = music.findViewById(R.id.tv_no_data_online);
        View effectsNoData = more.findViewById(R.id.effecttxtNoData);
        // Both screens load in the background, so they are polled for up to 10 s until both
        // no-data texts show; the lists and progress bars must then be gone.
        Flow.waitUntil("no-data views", 10_000,
                () -> musicNoData.getVisibility() == View.VISIBLE && effectsNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, music.findViewById(R.id.online_rv_music).getVisibility());
        assertEquals(View.GONE, music.findViewById(R.id.online_music_progress).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.rv_moreeffect).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.Progresseffect).getVisibility());
    }

    private static RecyclerView onlineList(LAct_MusicList music) {
        RecyclerView online = music.findViewById(R.id.online_rv_music);
        // Waits only for the adapter, not for its rows.
        Flow.waitUntil("online tracks", 10_000, () -> online.getAdapter() != null);
        return online;
    }

    /** The premium dialog is up; Watch, then the rewarded ad's wait runs out (none loads). */
    private static void watch() {
        Dialog premium = ShadowDialog.getLatestDialog();
        assertEquals("Premium Effect", ((TextView) premium.findViewById(R.id.title_premium)).getText().toString());
        premium.findViewById(R.id.btnWatch).performClick();
        // The idle has to outlast the screen's ad wait before the download begins.
        Flow.idleFor(4_500);
    }
}
