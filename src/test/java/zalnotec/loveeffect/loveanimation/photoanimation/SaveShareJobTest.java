/*
 * Opens the save-and-share screen from My Creation's first row, then checks its video player and
 * each share button. A MediaPlayer create listener records every player Robolectric builds, and
 * the last one is matched to the saved file. Share targets are made installed through the shadow
 * package manager, and started intents are read from the activity's shadow rather than launched.
 * The second test also builds the screen directly with an IntentDataGS extra, to reach its other
 * Back route.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;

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

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_MyCreation;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_SaveNShare;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: Save and share plays the video looping and shares it to installed apps or any app. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareJobTest {

    /** Save and share as My Creation opens it for one saved video. */
    private static LAct_SaveNShare openSaved(File video) {
        LAct_MyCreation creation = MyCreationJobTest.openFromLauncher();
        RecyclerView list = creation.findViewById(R.id.rv_cratevideo_lst);
        MyCreationJobTest.row(list, 0).findViewById(R.id.img_creationpic).performClick();
        return Flow.next(creation, LAct_SaveNShare.class);
    }

    private static void install(LAct_SaveNShare screen, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(screen.getPackageManager()).installPackage(info);
    }

    @Test
    public void playsLoopingAndSharesToInstalledAppOrAnyApp() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is registered before the screen opens, so the player created during its
        // setup is recorded; the last entry is taken as the screen's player.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(player));
        File video = MyCreationJobTest.savedVideo("Video_20240101_100000.mp4", 1_700_000_000_000L, "red");
        LAct_SaveNShare screen = openSaved(video);

        MediaPlayer player = players.get(players.size() - 1);
        // The data source must equal one built from the video's absolute path, so the player plays
        // the saved file itself.
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // Without this install the WhatsApp button would not start anything, as the Facebook case
        // in the next test shows.
        install(screen, "com.whatsapp");
        screen.findViewById(R.id.img_shr_whatsapp).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Setting a package on the intent sends it straight to that app. The More button's intent
        // below has no package, leaving the choice to any app that handles ACTION_SEND.
        assertEquals("com.whatsapp", share.getPackage());
        // Both share intents carry the video as a file uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.img_shr_more).performClick();
        Intent any = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertNull(any.getPackage());
        assertEquals(Uri.fromFile(video), any.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.lin_my_video).performClick();
        Flow.next(screen, LAct_MyCreation.class);
    }

    @Test
    public void shareToastsAndBackRoutes() {
        File video = MyCreationJobTest.savedVideo("Video_20240101_100000.mp4", 1_700_000_000_000L, "red");
        LAct_SaveNShare saved = openSaved(video);

        saved.findViewById(R.id.img_shr_fb).performClick();
        assertEquals("Facebook is not Installed.", Flow.toast());
        assertNull(shadowOf(saved).getNextStartedActivity());

        install(saved, "com.instagram.android");
        // Instagram is now installed, so the failure comes from the deleted video, and its toast
        // differs from the not-installed one.
        video.delete();
        saved.findViewById(R.id.img_shr_insta).performClick();
        assertEquals("Something went wrong...!!", Flow.toast());
        assertNull(shadowOf(saved).getNextStartedActivity());

        saved.findViewById(R.id.img_shar_Back).performClick();
        Flow.next(saved, LAct_MyCreation.class);

        IntentDataGS export = new IntentDataGS();
        // With dataBoln true the same Back button starts Home and finishes the screen. When the
        // screen was opened from My Creation, Back led back to My Creation instead.
        export.setDataBoln(true);
        export.setDataStr(video.getAbsolutePath());
        LAct_SaveNShare fresh = Robolectric.buildActivity(LAct_SaveNShare.class,
                new Intent().putExtra("mIntentData", export)).setup().get();
        fresh.findViewById(R.id.img_shar_Back).performClick();
        // Home itself is not built: it would start copying the themes into the next test's storage.
        assertEquals(LAct_Home.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fresh.isFinishing());
    }
}
