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
        options.inSampleSize = Functions.sampleSize(options.outWidth, options.outHeight, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
