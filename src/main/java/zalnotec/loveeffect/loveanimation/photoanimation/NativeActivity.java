/*
 * A UnityPlayerActivity that, after the parent's onCreate, stores the device's
 * Settings.Secure.ANDROID_ID in the static usrTokn for other code to read.
 */
package zalnotec.loveeffect.loveanimation.photoanimation;

import android.os.Bundle;
import android.provider.Settings;

import com.unity3d.player.UnityPlayerActivity;

public class NativeActivity extends UnityPlayerActivity {

    /**
     * Null until an instance has been created.
     */
    public static String usrTokn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usrTokn = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
