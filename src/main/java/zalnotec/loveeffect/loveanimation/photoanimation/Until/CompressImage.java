/*
 * Decodes in two passes: first only the bounds, then the pixels at a power-of-two sample size.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a photo at a reduced size: halved while both sides stay at least 800 px, the size the
 * single editor exports at.
 */
public class CompressImage {

    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The largest power of two that keeps both sides at least 800 (1 for smaller images).
        options.inSampleSize = 1;
        // Example: a 4000x3000 photo moves to 2, since 2000x1500 keeps both sides at 800 or more,
        // then stops, as 1000x750 would not; it decodes at 2000x1500. An unreadable file skips the
        // loop, and the second decode returns null.
        while (options.outWidth / (options.inSampleSize * 2) >= 800 && options.outHeight / (options.inSampleSize * 2) >= 800) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
