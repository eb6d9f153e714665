/*
 * Starts the launcher NativeActivity and checks its token and each button's target screen. Buttons
 * are found by their visible text through a depth-first walk of the decor view. Each started
 * intent is then built into its activity, which must reach RESUMED.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_Home;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_MyCreation;
import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_VideoGallary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher's Photo, Video and My Creation buttons each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void launcherButtonsOpenTheirScreens() {
        NativeActivity start = Robolectric.buildActivity(NativeActivity.class).setup().get();
        // usrTokn is a static field that must be set during setup and must equal the device's
        // ANDROID_ID.
        assertNotNull(NativeActivity.usrTokn);
        assertEquals(Settings.Secure.getString(start.getContentResolver(), Settings.Secure.ANDROID_ID),
                NativeActivity.usrTokn);

        opens(start, "Photo", LAct_Home.class);
        opens(start, "Video", LAct_VideoGallary.class);
        opens(start, "My Creation", LAct_MyCreation.class);
    }

    private static void opens(Activity start, String button, Class<? extends AppCompatActivity> screen) {
        Button b = find(start.getWindow().getDecorView(), button);
        assertNotNull("button " + button, b);
        b.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each button's
        // check sees only its own start.
        Intent started = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());

        AppCompatActivity opened = Robolectric.buildActivity(screen, started).setup().get();
        // Idling the main looper runs work the screen posted during setup before its lifecycle
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, opened.getLifecycle().getCurrentState());
    }

    private static Button find(View view, String text) {
        // contentEquals compares getText's CharSequence with the string directly. The first match
        // in depth-first order wins, and null means no button carries that text.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button b = find(group.getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
