/*
 * Static helpers the screens share: navigation after an ad slot, hiding of ad containers, logging
 * wrappers, and an image pipeline that fits a picked photo into an 800x800 frame, writes numbered
 * JPEG frames, captures a view and loads assets.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EditSingleImage;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Functions {

    /**
     * In the product an interstitial ad shows first. Ads never fill here, so this goes on at once:
     * when start, cls is started with data as the "mIntentData" extra; when finish, the caller
     * finishes.
     */
    public static void ShowInterstitial(Activity activity, Class<?> cls, boolean start, IntentDataGS data, boolean finish) {
        // Start and finish are independent; the new screen is started before the caller finishes,
        // and with both false nothing happens.
        if (start) {
            activity.startActivity(new Intent(activity, cls).putExtra("mIntentData", data));
        }
        if (finish) {
            activity.finish();
        }
    }

    /**
     * No native ad fills, so both ad slots stay hidden.
     */
    public static void showNativeAd(Activity activity, FrameLayout frameLayout, UnifiedNativeAdView adView, NativeAdLayout nativeAdLayout) {
        // Both containers are hidden.
        frameLayout.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
    }

    /**
     * No banner fills, so the banner slot stays hidden.
     */
    public static void SetBannerAds(Activity activity, RelativeLayout adLayout) {
        adLayout.setVisibility(View.GONE);
    }

    public static void LogW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Decodes a photo given as a plain path or a "file://" uri string, scaled down and fitted
     * (centred, on black) into the 800x800 square the videos use. Both callers pass false.
     */
    public static Bitmap getReadyBitmap(String path, boolean flag) {
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        // An unreadable file gives null here, and the getWidth call below then throws.
        Bitmap bitmap = CompressImage.compressImage(path);

        Bitmap ready = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ready);
        canvas.drawColor(Color.BLACK);
        // The fit scale can enlarge small photos too; e.g. a 2000x1500 decode scales by 0.4 to
        // 800x600 at top 100, with 100 px black bars above and below.
        float scale = Math.min(800f / bitmap.getWidth(), 800f / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (800 - width) / 2;
        float top = (800 - height) / 2;
        // Filtering smooths the resampling.
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return ready;
    }

    /**
     * Writes the photo at its index into FINL_PATH/mainFolder/temp_folder as img_000.jpg,
     * img_001.jpg, ... (ffmpeg pattern img_%03d.jpg), replacing any earlier file of that index.
     */
    public static void SaveTempImages(Bitmap bitmap, int index, boolean replace) {
        // Resources come from the Application instance, so this works without an activity but only
        // after Application.onCreate.
        Context context = Application.getInstance();
        File folder = new File(Constant.FINL_PATH + "/" + context.getString(R.string.mainFolder), context.getString(R.string.temp_folder));
        // If the folder cannot be made, opening the stream fails and the IOException is logged.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            // %03d pads the index to three digits, e.g. index 7 writes img_007.jpg, and an
            // existing file of that name is overwritten.
            FileOutputStream out = new FileOutputStream(new File(folder, String.format("img_%03d.jpg", index)));
            // Kept at 800x800 like getReadyBitmap's photos (the photo editor's Done gives its
            // screen capture): ffmpeg reads the files as one sequence, which must keep one size.
            Bitmap.createScaledBitmap(bitmap, 800, 800, true).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view, at its laid-out size, into a bitmap. The only caller passes 0, 0.
     */
    public static Bitmap createBitmapFromView(View view, int x, int y) {
        // The view must be laid out, since a zero width or height makes createBitmap throw;
        // view.draw includes the background, the children and anything drawn in dispatchDraw, such
        // as stickers.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes an asset (e.g. "frames/frame_1.png"); null when it cannot be opened or decoded.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // Uses the single editor's loader, so both share one behaviour.
        return LAct_EditSingleImage.getImageFromAssetsFile(context, fileName);
    }
}
