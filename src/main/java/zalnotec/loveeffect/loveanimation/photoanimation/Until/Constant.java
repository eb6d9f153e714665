/*
 * Shared static values: the storage root and server base URL that Application fills at start,
 * fixed server and JSON strings, share-target package names, the bundled asset lists, and a filter
 * set built fresh on each call.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

public class Constant {

    /**
     * The phone's shared storage, the same root LAct_MyCreation and the exports read directly.
     * Application.onCreate sets it, so it follows the storage of the running app.
     */
    public static String FINL_PATH;

    //    Server: base URL (set from R.string.server_url in Application.onCreate) and keys
    public static String FULL_URL = "";
    /**
     * Fixed strings used with the server alongside FULL_URL, which stays empty until
     * Application.onCreate runs.
     */
    public static final String BASE_MUSIC = "music";
    public static final String BASE_MAIN = "effects";
    public static final String BASE_DOWNLOAD_SUCESS = "download_success";
    public static final String KEY_TOKEN = "token";
    public static final String EFFECT_ID = "effect_id";

    public static final String BASE_MUSIC_ARRAY = "music";
    public static final String BASE_MUSIC_ID = "id";
    public static final String BASE_MUSIC_NAME = "name";
    public static final String BASE_MUSIC_FILENAME = "filename";
    public static final String BASE_MUSIC_URL = "url";
    public static final String BASE_MUSIC_DURATION = "duration";

    public static final String EFFECT_MAIN_ID = "id";
    public static final String EFFECT_MAIN_NAME = "name";
    public static final String EFFECT_MAIN_THUMB = "thumb";
    public static final String EFFECT_MAIN_ZIP = "zip";
    public static final String EFFECT_MAIN_FOLDER_NAME = "folder_name";

    //    Share targets
    public static final String WHATSAPP = "com.whatsapp";
    /**
     * Share targets are matched by exact package name, so these must equal the installed packages.
     */
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTA = "com.instagram.android";

    /**
     * The bundled themes: asset folders holding thumb.png and <name>/<name>_000.png... frames.
     */
    public static final String[] themeList = {"love1", "love2"};

    /**
     * One entry per file in assets/frames, same order (the frame strip's rows). The first one is
     * the empty frame.
     */
    public static final String[] FRAME_ASSETS = {"frames/frame_0.png", "frames/frame_1.png", "frames/frame_2.png", "frames/frame_3.png"};

    /**
     * Theme thumbnails, by row.
     */
    public static final int[] IMAGE = {R.drawable.liccouple_19};

    /**
     * The filters LAct_PhotoEditing offers, the plain one first.
     */
    public static List<GPUImageFilter> getFilterPack() {
        // New list and new filter objects on each call, so a caller can adjust the returned
        // filters without affecting others.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageFilter());
        filters.add(new GPUImageGrayscaleFilter());
        filters.add(new GPUImageSepiaToneFilter());
        filters.add(new GPUImageColorInvertFilter());
        // In GPUImage 1.0 contrast and 0 brightness leave an image unchanged, so 2.0 and 0.3 raise
        // them; saturation 0 removes colour.
        filters.add(new GPUImageContrastFilter(2.0f));
        filters.add(new GPUImageBrightnessFilter(0.3f));
        filters.add(new GPUImageSaturationFilter(0f));
        return filters;
    }
}
