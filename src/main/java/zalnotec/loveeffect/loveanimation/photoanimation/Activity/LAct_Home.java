/*
 * Home screen that copies the bundled audio and theme images out to external storage and then
 * opens the photo gallery in single or multi mode. The copy needs both storage read and write
 * permissions. onCreate copies straight away when both are already held. Otherwise a gallery tap
 * records its action in pending_action and requests the permissions, and
 * onRequestPermissionsResult then does the copy and resumes that action. DownloadTheme walks
 * Constant.themeList on a background thread, decoding each asset with getImageFromAssetsFile and
 * writing it through SaveThumJpg and SaveImagesJpg under FINL_PATH/mainFolder/theme_folder. After
 * a denial the user gets either a re-request dialog or a link to this app's settings page.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class LAct_Home extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back, imgMultiImage, imgSingleImage;
    /**
     * Copy buffer for storeRAWFilesToInternalStorage, which allocates a new array on every call.
     */
    private byte[] buffer = null;
    /**
     * Shared by every gallery launch from this screen; its boolean is set just before each launch,
     * true for single image and false for multi image.
     */
    IntentDataGS mDAta = new IntentDataGS();
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Action to resume once permission is granted: 0 single-image gallery, 1 multi-image gallery,
     * 2 video gallery. This class itself writes only 0 and 1.
     */
    public static int pending_action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lacthome);

        // Runs after setContentView so the content view and all its children exist when the font
        // is applied.
        Font.getFont.applyToAll(this, this.findViewById(android.R.id.content));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        iv_back = findViewById(R.id.iv_back);
        imgSingleImage = findViewById(R.id.imgSingleImage);
        imgMultiImage = findViewById(R.id.imgMultiImage);

        imgSingleImage.setOnClickListener(this);
        imgMultiImage.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Without both permissions nothing is copied here; the copy waits for the first gallery
        // tap and the grant that follows. The audio copy finishes on this thread before the theme
        // task starts.
        if (checkPermission()) {
            storeRAWFilesToInternalStorage();
            new DownloadTheme(this).execute();
        }

        // The native ad layout is inflated with no parent and handed to Functions.showNativeAd
        // together with both ad containers.
        Functions.showNativeAd(this, findViewById(R.id.nativeAd), (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null), findViewById(R.id.nativeAdContainerFb));
    }

    // Copies every theme's thumbnail and frames from the assets to external storage. Static, so
    // the video gallery runs it too when Video is opened before Photo.
    public static class DownloadTheme extends AsyncTask<Void, Void, Void> {
        private final Context context;

        public DownloadTheme(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // For each theme, the thumbnail at <theme>/<theme_img_name> is saved first, then every
            // asset in the <theme>/<theme> folder is saved as a numbered frame.
            for (int j = 0; j < Constant.themeList.length; j++) {
                // Recreated for each theme, so frame indices start again at 0 for every theme.
                ArrayList arrayThemeList = new ArrayList<>();
                String theme_name = Constant.themeList[j];
                SaveThumJpg(context, getImageFromAssetsFile(context, theme_name + "/" + context.getString(R.string.theme_img_name)), theme_name);
                try {
                    // If listing the frame folder throws, the exception is swallowed and the list
                    // stays empty, so that theme gets its thumbnail but no frames.
                    for (String file : context.getAssets().list(theme_name + "/" + theme_name)) {
                        arrayThemeList.add(theme_name + "/" + theme_name + File.separator + file);
                    }
                } catch (Exception e) {

                }
                // The index follows the order in which the asset list was returned, e.g. the third
                // listed file of theme x is written as x_002.png.
                for (int i = 0; i < arrayThemeList.size(); i++) {
                    SaveImagesJpg(context, getImageFromAssetsFile(context, (String) arrayThemeList.get(i)), i, theme_name);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded. The stream is closed after a decode
     * attempt even if the decode threw, because that exception is caught inside.
     */
    public static Bitmap getImageFromAssetsFile(Context ctx, String fileName) {
        Bitmap bitmap = null;
        AssetManager asset_manager = ctx.getResources().getAssets();
        InputStream asset_input = null;
        try {
            asset_input = asset_manager.open(fileName);
            try {
                bitmap = BitmapFactory.decodeStream(asset_input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            asset_input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Writes one frame as a PNG at quality 100 to
     * FINL_PATH/mainFolder/theme_folder/<theme>/<theme>/. mkdirs creates every missing level, and
     * any existing file with the same name is deleted first.
     */
    public static void SaveImagesJpg(Context context, Bitmap bm, int index, String theme_name) {
        String mainFolder = context.getString(R.string.mainFolder);
        String theme = context.getString(R.string.theme_folder);
        File mainfile, file, framesDir;
        OutputStream outFile = null;
        mainfile = new File(Constant.FINL_PATH + "/" + mainFolder);
        if (!mainfile.exists()) {
            mainfile.mkdirs();
        }
        file = new File(mainfile, theme);
        if (!file.exists()) {
            file.mkdirs();
        }
        framesDir = new File(file, theme_name + "/" + theme_name);
        if (!framesDir.exists()) {
            framesDir.mkdirs();
        }
        // theme_name becomes part of the format pattern, so it must not contain '%'. %03d pads to
        // three digits: index 7 gives <theme>_007.png, while index 1000 gives four digits.
        String ImageName = String.format(theme_name + "_%03d.png", index);
        File imageFile = new File(framesDir, ImageName);
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            outFile = new FileOutputStream(imageFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outFile);
            outFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the theme thumbnail as a PNG one level above that theme's frames folder, at
     * FINL_PATH/mainFolder/theme_folder/<theme>/<theme_img_name>, using the same file name the
     * asset has.
     */
    public static void SaveThumJpg(Context context, Bitmap bm, String theme_name) {
        String mainFolder = context.getString(R.string.mainFolder);
        String theme = context.getString(R.string.theme_folder);

        File mainfile, file, themeDir;
        OutputStream outFile = null;
        mainfile = new File(Constant.FINL_PATH + "/" + mainFolder);
        if (!mainfile.exists()) {
            mainfile.mkdirs();
        }
        file = new File(mainfile, theme);
        if (!file.exists()) {
            file.mkdirs();
        }
        themeDir = new File(file, theme_name);
        if (!themeDir.exists()) {
            themeDir.mkdirs();
        }

        File imageFile = new File(themeDir, context.getString(R.string.theme_img_name));
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            outFile = new FileOutputStream(imageFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outFile);
            outFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each gallery button records pending_action before checking permission, so a grant
        // arriving later resumes the same button's action.
        switch (view.getId()) {
            case R.id.imgSingleImage:
                pending_action = 0;
                if (checkPermission()) {
                    mDAta.setDataBoln(true);
                    Functions.ShowInterstitial(this, LAct_Gallery.class, true, mDAta, false);
                } else {
                    requestPermission();
                }
                break;
            case R.id.imgMultiImage:
                pending_action = 1;
                if (checkPermission()) {
                    mDAta.setDataBoln(false);
                    Functions.ShowInterstitial(this, LAct_Gallery.class, true, mDAta, false);
                } else {
                    requestPermission();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back always goes to UnityPlayerActivity and closes this screen, instead of returning to
        // whatever screen was below it.
        startActivity(new Intent(LAct_Home.this, UnityPlayerActivity.class));
        finish();
    }


    /**
     * Copies raw resource _2 to mainFolder/temp_audio_folder/temp.mp3. It reads through a
     * 3,000,000-byte buffer to the end and writes the bytes read. mkdir creates only the last
     * level, so FINL_PATH must already exist.
     */
    public void storeRAWFilesToInternalStorage() {
        buffer = new byte[3000000];
        InputStream istream = null;
        String mainFolder = getString(R.string.mainFolder);
        File folder = null, audio;
        String filename = "";
        String MAIN_DIR_PATH = Constant.FINL_PATH + "/" + mainFolder;
        folder = new File(MAIN_DIR_PATH);
        if (!folder.exists()) {
            folder.mkdir();
        }
        audio = new File(folder, getString(R.string.temp_audio_folder));
        if (!audio.exists()) {
            audio.mkdir();
        }
        filename = "temp.mp3";
        istream = getResources().openRawResource(R.raw._2);
        File audioFile=new File(audio,filename);
        // Try-with-resources also closes the raw stream opened above, on success or failure. The
        // output file is rewritten from the start on every call.
        try (InputStream in = istream; FileOutputStream fos = new FileOutputStream(audioFile)) {
            int length;
            while ((length = in.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when both storage permissions are granted; if either is missing, the gallery
     * buttons request permission instead.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // Both permissions are asked for in this order, so the result arrives with code 200 and
        // index 0 for write and index 1 for read.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array, as from an interrupted request, is ignored and nothing happens.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {

            boolean writeStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            // Android returns true here when the user denied the permission but can still be asked
            // again. It returns false after the user has chosen not to be asked again.
            boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[0]);
            boolean showRationale2 = shouldShowRequestPermissionRationale(permissions[1]);

            // The theme copy runs in the background while the audio copy runs here on the main
            // thread. Then the action recorded in pending_action resumes.
            if (writeStorage && readStorage) {
                new DownloadTheme(this).execute();
                storeRAWFilesToInternalStorage();
                if (pending_action == 0) {
                    mDAta.setDataBoln(true);
                    Functions.ShowInterstitial(this, LAct_Gallery.class, true, mDAta, false);
                } else if (pending_action == 1) {
                    mDAta.setDataBoln(false);
                    Functions.ShowInterstitial(this, LAct_Gallery.class, true, mDAta, false);
                } else if (pending_action == 2) {
                    Functions.ShowInterstitial(this, LAct_VideoGallary.class, true, new IntentDataGS(), false);
                }

            } else {
                // If either permission can still be asked for, an OK/Cancel dialog requests both
                // again. If neither can, the user is sent to the app's settings screen.
                if (showRationale1 || showRationale2) {
                    Functions.LogW("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("You need to allow access to the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                                        PERMISSION_REQUEST_CODE);
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                } else {
                    rePermissionDialog("You need to allow access to the permissions. Without this permission you can't access your storage. Are you sure deny this permission?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system app-details screen for this package. No
                                    // result comes back here, so the next gallery tap checks
                                    // permission again.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                    Functions.LogW("Permission", "Permission Deny Dialog");
                }
            }
        }
    }


    /**
     * Cancel has no listener and only dismisses the dialog, which leaves permission ungranted.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Deny Permission only dismisses the dialog; Give Permission runs okListener.
     */
    private void rePermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Denied")
                .setMessage(message)
                .setPositiveButton("Give Permission", okListener)
                .setNegativeButton("Deny Permission", null)
                .create()
                .show();
    }

}
