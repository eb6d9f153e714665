/*
 * Holds the process-wide instance and a lazily built request queue, and on start fills Constant's
 * server URL and storage root before any screen reads them.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.graphics.Bitmap;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * The app's Application: one Volley queue for all server requests, and the state the screens
 * share.
 */
public class Application extends android.app.Application {

    private static Application mInstance;
    private RequestQueue mRequestQueue;

    /**
     * The picked photos in their order: LAct_Gallery fills it, LAct_ImageDrag reorders it,
     * LAct_PhotoEditing replaces one, the multi editor reads it.
     */
    public static ArrayList<Bitmap> mReadyImgBitmaps = new ArrayList<>();
    /**
     * Set by LAct_EffectMore after a download; the editors select the new theme and clear it.
     */
    public static boolean isDownloadEffect = false;
    public static boolean isShowAdMob = true;
    public static String RewardAdMob = "ca-app-pub-3940256099942544/5224354917";

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        mInstance = this;
        Constant.FULL_URL = getString(R.string.server_url);
        Constant.FINL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static synchronized Application getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Built on first use from the application context, so the queue outlives any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Volley can cancel every request sharing a tag with cancelAll(tag).
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
