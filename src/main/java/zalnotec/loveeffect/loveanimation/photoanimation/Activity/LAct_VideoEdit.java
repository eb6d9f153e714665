/*
 * Turns an incoming video into an 800x800 preview with a looping theme animation, a chosen frame
 * and stickers, and exports the result as an MP4. onCreate clears the temp image folder, binds
 * views, fills the frame and sticker pickers and starts an ffmpeg job (blurVideo) that writes a
 * square blurred-background copy to outputTempPath; when that job succeeds, an ExoPlayer loops the
 * copy. onResume rebuilds the theme list and calls loadTheme, which plays a PNG sequence from the
 * selected theme folder through ImageAnimator. On export, ll_bitmapSF is rendered to a PNG and a
 * second ffmpeg job layers the video, the theme frames and that PNG into a timestamped MP4, which
 * is handed to LAct_SaveNShare.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.EffectAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.FrameAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.StickersAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ThemeSelectGS;
import zalnotec.loveeffect.loveanimation.photoanimation.LoveService.ImageAnimator;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.BitmapStickerIcon;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.DeleteIconEvent;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.DrawableSticker;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.FlipHorizontallyEvent;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.Sticker;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.StickerView;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.ZoomIconEvent;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.RecyclerItemClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Implements View.OnClickListener itself, so each control registered in getID is handled in
 * onClick by its view id.
 */
public class LAct_VideoEdit extends AppCompatActivity implements View.OnClickListener
{
    private ImageView imd_addStrickers, img_Style, img_Framerecycle, img_preview, img_addText, img_PlayPause, imgMoreEffect;
    private ImageView img_editor_Back, mIvFrame;
    private RelativeLayout crd_export, rel_PlayPause;
    private LinearLayout lin_img_Style_click, lin_img_Framerecycle_click, lin_addText_clik, lin_styletheme_item, lin_frame_item, lin_edit_item, lin_addStickers_clik;
    private FrameLayout ll_bitmapSF;
    /**
     * Reused for every add-text tap; onClick sets its int to 2 before passing it to
     * LAct_Text_Edit, so the same object carries that value each time.
     */
    IntentDataGS mIndata = new IntentDataGS();
    private TextView txt_addText, txt_Style, txt_Framerecycle, txt_addStrickers;
    private RecyclerView recycle_style, recycle_Frame, recycle_strickers;
    /**
     * Static and reassigned in getID on each onCreate, so it points at the sticker view of the
     * most recently created instance. stikerset configures it, saveImage locks it and a failed
     * export unlocks it.
     */
    public static StickerView stickerView;
    private EffectAdp themeAdapter;
    /**
     * Index into the ordered theme list that loadTheme builds. It starts at 0, is set by the theme
     * picker or reset to 0 after a download, and must be below that list's size or get throws.
     */
    private int clickPositionEffect = 0;
    /**
     * True while the preview is playing. The play/pause tap flips it, and loadTheme and onResume
     * set it back to true.
     */
    private boolean isPlayPause = true;
    private String imgPath = null;
    private SimpleExoPlayer ecoPlayer;
    private SimpleExoPlayerView previe_exoplayer;
    /**
     * Path of temp_video.mp4 in the temp video folder. blurVideo assigns it while building its
     * ffmpeg command from onCreate, so it is set before onResume first reads it. The player, the
     * merge command and both duration lookups read it.
     */
    private String outputTempPath;
    private Dialog dialog;

    private byte[] buffer = null;
    private String[] listFrame;
    private FrameAdp Adp_Frame;
    private StickersAdp galleryAdapter;
    private ArrayList<ThemeSelectGS> FrameSelectModels;
    /**
     * Absolute paths of the files in the selected theme folder, sorted by name. loadTheme replaces
     * the list on each call and uses only its size to build the frame names.
     */
    public  ArrayList<String> framePaths = new ArrayList<>();
    private static final String TAG = "ImageTheme";
    /**
     * Folder that holds the selected theme's PNGs. loadTheme sets it together with fileName, and
     * mergeImageVideo joins the two into its image pattern, so the export uses whatever theme
     * loadTheme loaded last.
     */
    private String effectpath;
    private String fileName;
    /**
     * Player returned by ImageAnimator.setup for the current theme. It is stopped before a new
     * theme loads, on pause and on the pause tap, and started again on the play tap.
     */
    public ImageAnimator.Player imageAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactvideo_edit);

        Font.getFont.applyToAll(LAct_VideoEdit.this,findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Removes the temp folder where saveImage writes overlay PNGs, so PNGs from earlier
        // exports are gone before anything new is saved.
        String fullpaths = Constant.FINL_PATH + File.separator + getString(R.string.mainFolder);
        File file = new File(fullpaths, getString(R.string.temp_folder));
        if (file.exists()) {
            deleteDir(file);
        }
        // getID must run before loadSticker and blurVideo, because both use views that getID looks
        // up.
        getID();
        loadSticker();
        // The source video path comes from the "videoPath" extra. blurVideo converts it and starts
        // the preview once ffmpeg succeeds.
        String videoPath = getIntent().getStringExtra("videoPath");
        blurVideo(videoPath);

    }

    /**
     * Loads the theme at clickPositionEffect and starts its animation over the video. It pauses
     * the player, rescales any frame image already shown, rebuilds the same ordered list as
     * SaveThumJpg and derives fileName and effectpath from the chosen folder. Playback resumes at
     * the end even when no theme folder exists.
     */
    public void loadTheme() {
        isPlayPause = true;
        if (ecoPlayer != null) {
            ecoPlayer.setPlayWhenReady(false);
        }
        framimgchng(mIvFrame);

        String main_path = getString(R.string.mainFolder);
        String template_path = getString(R.string.theme_folder);
        File file = new File(Constant.FINL_PATH + "/" + main_path);

        if (!file.exists()) {
            file.mkdirs();
        }
        File extractFolder = new File(file, template_path);
        if (!extractFolder.exists()) {
            extractFolder.mkdirs();
        }

        if (extractFolder.exists()) {
            // Themes are the subfolders of theme_folder under mainFolder. When there are none,
            // only the log call runs and playback resumes below.
            File[] listFile = extractFolder.listFiles();
            if (listFile.length > 0) {
                // Downloaded themes first (newest first), bundled themes after them
                ArrayList<String> themeList = new ArrayList<>(Arrays.asList(Constant.themeList));
                Arrays.sort(listFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                ArrayList<String> themeListasc = new ArrayList<>();
                ArrayList<String> themeListdsc = new ArrayList<>();
                for (File aListFile : listFile) {
                    if (themeList.contains(aListFile.getName())) {
                        themeListdsc.add(aListFile.getAbsolutePath());
                    } else {
                        themeListasc.add(aListFile.getAbsolutePath());
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> themeFinlList = new ArrayList<>();
                themeFinlList.addAll(themeListasc);
                themeFinlList.addAll(themeListdsc);
                // A theme folder path such as <theme dir>/heart gives fileName heart and
                // effectpath <theme dir>/heart/heart. Each theme folder therefore holds an inner
                // folder of the same name that contains the PNG frames.
                String selectDirectorypath = themeFinlList.get(clickPositionEffect);
                fileName = selectDirectorypath.substring(selectDirectorypath.lastIndexOf('/') + 1, selectDirectorypath.length());
                effectpath = themeFinlList.get(clickPositionEffect) + "/" + fileName;
                if (imageAnimator != null) {
                    imageAnimator.stop();
                }

                framePaths.clear();
                framePaths = new ArrayList<>();

                File effectFolder = new File(effectpath);
                for (File frameFile : effectFolder.listFiles()) {
                    framePaths.add(frameFile.getAbsolutePath());
                }

                // Sorting only sets the order of framePaths. The animation list below is rebuilt
                // from names, so only the number of files affects it.
                Collections.sort(framePaths);
                ArrayList<String> newOrderList = new ArrayList<>();
                newOrderList.clear();
                // Builds the names <fileName>_000.png, _001.png and so on, up to the file count
                // minus one; a folder with 24 files yields _000 to _023. The frames must follow
                // this naming, and mergeImageVideo uses the same %03d pattern.
                for (int i = 0; i < framePaths.size(); i++) {
                    String path = effectFolder.getAbsolutePath() + "/" + fileName + "_" + (String.format("%03d", i)) + ".png";
                    Log.e("path", "" + path);
                    newOrderList.add(path);
                }

                // The previous animator was stopped above. setup receives the preview view, the
                // ordered paths and 20.
                imageAnimator = ImageAnimator.getInstance(LAct_VideoEdit.this)
                        .setup(img_preview, newOrderList, 20);
                imageAnimator.start();

            } else {
                Functions.LogW(TAG, "log 4");
            }
        } else {
            Functions.LogW(TAG, "log 5");
        }

        Functions.LogW(TAG, "log 1");
        // Playback resumes and the play icon hides in every branch, so the preview is left playing
        // after each theme load.
        if (ecoPlayer != null) {
            ecoPlayer.setPlayWhenReady(true);
        }
        img_PlayPause.setVisibility(View.GONE);

        Functions.LogW(TAG, "log 6");
    }


    /**
     * Looks up every view and registers this activity as the click listener for the toolbar and
     * play/pause controls. It then builds the frame picker and configures the sticker handles.
     */
    private void getID() {
        imgMoreEffect = findViewById(R.id.imgMoreEffect);
        imgMoreEffect.setOnClickListener(this);

        img_editor_Back = findViewById(R.id.img_editor_Back);
        crd_export = findViewById(R.id.crd_export);
        img_preview = findViewById(R.id.img_preview);
        rel_PlayPause = findViewById(R.id.rel_PlayPause);
        img_PlayPause = findViewById(R.id.img_PlayPause);
        ll_bitmapSF = findViewById(R.id.ll_bitmapSF);

        lin_img_Style_click = findViewById(R.id.lin_img_Style_click);
        img_Style = findViewById(R.id.img_Style);
        txt_Style = findViewById(R.id.txt_Style);
        lin_img_Framerecycle_click = findViewById(R.id.lin_img_Framerecycle_click);
        img_Framerecycle = findViewById(R.id.img_Framerecycle);
        txt_Framerecycle = findViewById(R.id.txt_Framerecycle);
        lin_styletheme_item = findViewById(R.id.lin_styletheme_item);
        lin_frame_item = findViewById(R.id.lin_frame_item);
        lin_edit_item = findViewById(R.id.lin_edit_item);
        lin_addText_clik = findViewById(R.id.lin_addText_clik);
        lin_addStickers_clik = findViewById(R.id.lin_addStickers_clik);
        img_addText = findViewById(R.id.img_addText);
        imd_addStrickers = findViewById(R.id.imd_addStrickers);
        txt_addText = findViewById(R.id.txt_addText);
        txt_addStrickers = findViewById(R.id.txt_addStrickers);
        recycle_strickers = findViewById(R.id.recycle_strickers);
        mIvFrame = findViewById(R.id.mIvFrame);
        stickerView = findViewById(R.id.sticker_view);
        recycle_style = findViewById(R.id.recycle_style);
        recycle_Frame = findViewById(R.id.recycle_Frame);

        img_editor_Back.setOnClickListener(LAct_VideoEdit.this);
        crd_export.setOnClickListener(LAct_VideoEdit.this);
        lin_img_Style_click.setOnClickListener(LAct_VideoEdit.this);
        lin_img_Framerecycle_click.setOnClickListener(LAct_VideoEdit.this);
        lin_addText_clik.setOnClickListener(LAct_VideoEdit.this);
        lin_addStickers_clik.setOnClickListener(LAct_VideoEdit.this);
        img_PlayPause.setOnClickListener(LAct_VideoEdit.this);
        rel_PlayPause.setOnClickListener(LAct_VideoEdit.this);

        previe_exoplayer = findViewById(R.id.previe_exoplayer);

        // loadFrame fills listFrame before setUpFrameAdapter hands it to the frame adapter.
        loadFrame();
        setUpFrameAdapter();
        stikerset();
    }

    /**
     * Replaces the view's bitmap with an unfiltered 800x800 copy when it has one. The drawable
     * must be a BitmapDrawable or the cast throws. A square source keeps its proportions; any
     * other aspect ratio is stretched.
     */
    public void framimgchng(final ImageView frameView) {

        if (frameView.getDrawable() == null) {
            Functions.LogW("frmimg", "=====null====");
        } else {
            Functions.LogW("frmimg", "===notnull===");
            Drawable drawable = frameView.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            frameView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 800, 800, false));
        }
    }


    DataSpec dataSpec;

    /**
     * Builds a new looping ExoPlayer for a local file path and binds it to previe_exoplayer. Any
     * earlier player is released first, so only one decodes at a time. Every exception is only
     * printed.
     */
    private void initializePlayer(String videoUri) {
        try {
            if (ecoPlayer != null) {
                ecoPlayer.release();
            }
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            ecoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            dataSpec = new DataSpec(Uri.parse(videoUri));

            // One FileDataSource is opened here for its Uri and closed once the media source has it;
            // the factory hands back that same instance on every call, so the media source reads
            // through it. An open failure is only logged.
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }

            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            };

            MediaSource videoSource = new ExtractorMediaSource(fileDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
            fileDataSource.close();
            // LoopingMediaSource together with REPEAT_MODE_ALL restarts the clip at its end, so
            // the preview runs until it is paused or released.
            LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource);
            ecoPlayer.prepare(loopingMediaSource);
            ecoPlayer.setPlayWhenReady(true);
            previe_exoplayer.setPlayer(ecoPlayer);
            previe_exoplayer.setVisibility(View.VISIBLE);
            ecoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The style, frame, text and sticker tabs each call comman_color first to reset all tabs,
        // then highlight their own tab and show its panel. The play/pause pair toggles the theme
        // animation and the video together. Export starts the merge and pauses the preview.
        switch (v.getId())
        {
            // Opens LAct_EffectMore through Functions.ShowInterstitial.
            case R.id.imgMoreEffect:
                Functions.ShowInterstitial(LAct_VideoEdit.this, LAct_EffectMore.class, true, new IntentDataGS(), false);
                break;

            case R.id.img_editor_Back:
                onBackPressed();
                break;
            case R.id.lin_img_Style_click:
                comman_color();
                img_Style.setColorFilter(getResources().getColor(R.color.transparent));
                txt_Style.setTextColor(getResources().getColor(R.color.black));
                lin_styletheme_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(LAct_VideoEdit.this, LAct_VideoEdit.class, false, new IntentDataGS(), false);
                break;
            case R.id.lin_img_Framerecycle_click:
                comman_color();
                img_Framerecycle.setColorFilter(getResources().getColor(R.color.transparent));
                txt_Framerecycle.setTextColor(getResources().getColor(R.color.black));
                lin_frame_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(LAct_VideoEdit.this, LAct_VideoEdit.class, false, new IntentDataGS(), false);
                break;
            case R.id.lin_addText_clik:
                comman_color();
                img_addText.setColorFilter(getResources().getColor(R.color.transparent));
                txt_addText.setTextColor(getResources().getColor(R.color.black));
                // The text editor receives 2 as its int value through mIndata.
                mIndata.setDataInt(2);
                Functions.ShowInterstitial(LAct_VideoEdit.this, LAct_Text_Edit.class, true, mIndata, false);
                break;
            case R.id.lin_addStickers_clik:
                comman_color();
                imd_addStrickers.setColorFilter(getResources().getColor(R.color.transparent));
                txt_addStrickers.setTextColor(getResources().getColor(R.color.black));
                recycle_strickers.setVisibility(View.VISIBLE);
                lin_edit_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(LAct_VideoEdit.this, LAct_VideoEdit.class, false, new IntentDataGS(), false);
                break;

            case R.id.img_PlayPause:
            case R.id.rel_PlayPause:
                // When isPlayPause is true (playing), the tap stops the animator, shows the play
                // icon and pauses the player. Otherwise it restarts both and hides the icon.
                if (isPlayPause) {
                    if (imageAnimator != null) {
                        imageAnimator.stop();
                    }
                    img_PlayPause.setVisibility(View.VISIBLE);
                    isPlayPause = false;
                    if (ecoPlayer != null) {
                        ecoPlayer.setPlayWhenReady(false);
                    }
                } else {
                    if (imageAnimator != null) {
                        imageAnimator.start();
                    }
                    img_PlayPause.setVisibility(View.GONE);
                    Functions.LogW("SavedImage", "PlayPause");
                    if (ecoPlayer != null) {
                        ecoPlayer.setPlayWhenReady(true);
                    }
                    isPlayPause = true;
                }
                break;

            case R.id.crd_export:
                // The pause runs after mergeImageVideo returns, that is, after it has shown the
                // dialog, saved the overlay PNG and passed the command to EpEditor.
                mergeImageVideo();
                if (ecoPlayer != null) {
                    ecoPlayer.setPlayWhenReady(false);
                }
                break;
            default:
                break;
        }

    }




    /**
     * Captures the view at its measured size, then scales that capture to cover an 800x800 bitmap,
     * centred, with any overflow cut off. The view must already have been measured at a nonzero
     * size, because Bitmap.createBitmap rejects a zero width or height. The new MATCH_PARENT
     * layout params do not change the sizes read here, which come from the last layout pass.
     */
    public Bitmap createBitmapFromView(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        float targetWidth = 800;
        float targetHeight = 800;

        // Scale to cover the 800x800 target, centred
        float widthRatio = targetWidth / bitmap.getWidth();
        float heightRatio = targetHeight / bitmap.getHeight();
        float scaleFactor = Math.max(widthRatio, heightRatio);

        float scaledWidth = bitmap.getWidth() * scaleFactor;
        float scaledHeight = bitmap.getHeight() * scaleFactor;
        float offsetX = (targetWidth - scaledWidth) / 2;
        float offsetY = (targetHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight);

        // The config comes from the ARGB_8888 capture, so transparent parts of the view stay
        // transparent in the saved PNG.
        Bitmap scaledBitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, bitmap.getConfig());
        canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bitmap, null, targetRect, null);

        return scaledBitmap;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and rebuilds the theme adapter. It also reloads the current theme,
        // so returning from another screen restarts the animation at clickPositionEffect.
        SaveThumJpg();
        // The player is released in onPause and rebuilt here. On first start this runs before the
        // ffmpeg job from blurVideo has finished, and that job's onSuccess releases that player and
        // initialises a new one.
        if (ecoPlayer == null) {
            initializePlayer(outputTempPath);
            img_PlayPause.setVisibility(View.GONE);
            isPlayPause = true;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imageAnimator != null) {
            imageAnimator.stop();
        }
        if (ecoPlayer != null) {
            ecoPlayer.release();
            ecoPlayer = null;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), UnityPlayerActivity.class));
        finish();
    }

    /**
     * A null bitmap clears the frame view. Any other bitmap is shown stretched to 800x800 through
     * setScaledFrameBitmap.
     */
    private void setFrame(Bitmap bitmap) {
        if (bitmap == null) {
            mIvFrame.setImageDrawable(null);
        } else {
            setScaledFrameBitmap(bitmap);
        }
    }

    private void setScaledFrameBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 800, 800, false);
            mIvFrame.setImageBitmap(scaled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets all four tabs to edit_txt_clr and hides the sticker list, the style panel and the
     * frame panel, so only the tab chosen afterwards in onClick is highlighted and open.
     * lin_edit_item is left as it is.
     */
    private void comman_color() {
        recycle_strickers.setVisibility(View.GONE);
        img_addText.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_addText.setTextColor(getResources().getColor(R.color.edit_txt_clr));

        imd_addStrickers.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_addStrickers.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        img_Style.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_Style.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        lin_styletheme_item.setVisibility(View.GONE);
        img_Framerecycle.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_Framerecycle.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        lin_frame_item.setVisibility(View.GONE);

    }


    /**
     * The adapter receives listFrame (asset paths from loadFrame) and one ThemeSelectGS for each
     * Constant.FRAME_ASSETS entry. Taps decode listFrame at the tapped position, so the two arrays
     * are expected to line up. Item 0 starts selected.
     */
    private void setUpFrameAdapter() {
        FrameSelectModels = new ArrayList<>();
        FrameSelectModels.clear();
        for (int i = 0; i < Constant.FRAME_ASSETS.length; i++) {
            ThemeSelectGS obj_model = new ThemeSelectGS(Constant.FRAME_ASSETS[i]);
            FrameSelectModels.add(obj_model);
        }
        Adp_Frame = new FrameAdp(listFrame, FrameSelectModels, this);
        recycle_Frame.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycle_Frame.setLayoutManager(linearLayoutManager);
        recycle_Frame.setAdapter(Adp_Frame);
        Adp_Frame.setSelected(0);
        recycle_Frame.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The asset is decoded before the position check, so item 0 is decoded too. A
                    // failed decode returns null, which setFrame treats as no frame. Exceptions,
                    // such as an index past listFrame, are printed and the tap has no effect.
                    Bitmap bitmap = getImageFromAssetsFile(LAct_VideoEdit.this, listFrame[position]);
                    Adp_Frame.setSelected(position);
                    // The first item means "no frame"
                    if (position == 0) {
                        setFrame(null);
                    } else {
                        setFrame(bitmap);
                    }
                    Functions.LogW("pos", String.valueOf(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Builds the theme picker from the theme folders and loads a theme. Folders are ordered as in
     * loadTheme: newest first, with names not in Constant.themeList ahead of listed ones. For
     * example, folders A (newest, not listed), B (listed) and C (oldest, not listed) end up as A,
     * C, B. After a download (Application.isDownloadEffect), position 0 is loaded and the flag is
     * cleared; otherwise the stored clickPositionEffect is reloaded.
     */
    public void SaveThumJpg() {
        String main_path = getString(R.string.mainFolder);
        String template_path = getString(R.string.theme_folder);
        File file = new File(Constant.FINL_PATH + "/" + main_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File extractFolder = new File(file, template_path);
        if (!extractFolder.exists()) {
            extractFolder.mkdirs();
        }
        if (extractFolder.exists()) {
            File[] listFile = extractFolder.listFiles();
            if (listFile.length > 0) {
                ArrayList<String> themeList = new ArrayList<>(Arrays.asList(Constant.themeList));
                Arrays.sort(listFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                ArrayList<String> themeListasc = new ArrayList<>();
                ArrayList<String> themeListdsc = new ArrayList<>();
                for (File aListFile : listFile) {
                    if (themeList.contains(aListFile.getName())) {
                        themeListdsc.add(aListFile.getAbsolutePath());
                    } else {
                        themeListasc.add(aListFile.getAbsolutePath());
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> themeFinlList = new ArrayList<>();
                themeFinlList.addAll(themeListasc);
                themeFinlList.addAll(themeListdsc);
                themeAdapter = new EffectAdp(themeFinlList, this);
                recycle_style.setLayoutManager(new GridLayoutManager(LAct_VideoEdit.this, 1, GridLayoutManager.HORIZONTAL, false));
                recycle_style.setItemAnimator(new DefaultItemAnimator());
                recycle_style.setAdapter(themeAdapter);
                Functions.LogW("selection", "log 2");
                if (Application.isDownloadEffect) {
                    try {
                        // effectpath is taken here from the newest folder, but loadTheme then
                        // recomputes it from its own ordered list at position 0.
                        String selectDirectorypath = listFile[0].getAbsolutePath();
                        String foldername = selectDirectorypath.substring(selectDirectorypath.lastIndexOf('/') + 1, selectDirectorypath.length());
                        effectpath = listFile[0].getAbsolutePath() + "/" + foldername;
                        clickPositionEffect = 0;
                        loadTheme();
                        Functions.LogW("selection", String.valueOf(0));
                        Application.isDownloadEffect = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadTheme();
                }
                // Taps store the position and reload. effectpath here comes from listFile, the
                // date-sorted array, but loadTheme replaces it from the reordered list, so the
                // position decides which theme loads.
                themeAdapter.setOnItemClickListener(new EffectAdp.setOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            String selectDirectorypath = listFile[position].getAbsolutePath();
                            String foldername = selectDirectorypath.substring(selectDirectorypath.lastIndexOf('/') + 1, selectDirectorypath.length());
                            effectpath = listFile[position].getAbsolutePath() + "/" + foldername;
                            clickPositionEffect = position;
                            loadTheme();
                            Functions.LogW("selection", String.valueOf(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Functions.LogW("log", "log 4");
            }
        } else {
            Functions.LogW("log", "log 5");
        }
    }


    /**
     * Lists the strickers11 asset folder and prefixes each name so it can be opened through
     * AssetManager, then sets up the sticker strip. A tap decodes that asset and adds it to
     * stickerView. If listing fails, listItem stays null and no adapter is set.
     */
    private void loadSticker() {
        try {
            listItem = getAssets().list("strickers11");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {

            List<String> filePaths = new ArrayList<>();
            for (String file : listItem) {
                String filePath = "strickers11/" + file;
                filePaths.add(filePath);
            }

            listItem = filePaths.toArray(new String[filePaths.size()]);

            galleryAdapter = new StickersAdp(listItem, this);
            recycle_strickers.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recycle_strickers.setLayoutManager(linearLayoutManager);
            recycle_strickers.setAdapter(galleryAdapter);

            recycle_strickers.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Bitmap bitmap = getImageFromAssetsFile(LAct_VideoEdit.this, listItem[position]);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    stickerView.addSticker(new DrawableSticker(drawable), 1);
                }
            }));
        }
    }

    /**
     * Lists the frames asset folder the same way, turning a name such as a.png into frames/a.png.
     * It must run before setUpFrameAdapter. On an IOException, listFrame stays null.
     */
    private void loadFrame() {
        try {
            listFrame = getAssets().list("frames");

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listFrame != null) {

            List<String> filePaths = new ArrayList<>();
            for (String file : listFrame) {
                String filePath = "frames/" + file;
                filePaths.add(filePath);
            }
            listFrame = filePaths.toArray(new String[filePaths.size()]);
        }
    }

    /**
     * Opens an asset by its path relative to the assets root and decodes it. Returns null if
     * opening fails or the data is not a decodable image. Once opened, the stream is closed
     * whether or not decoding threw.
     */
    public static Bitmap getImageFromAssetsFile(Context ctx, String fileName) {
        Bitmap bitmap = null;
        AssetManager assetManager = ctx.getResources().getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(fileName);
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Asset paths for the sticker strip, prefixed with strickers11/ by loadSticker. The indices
     * match the adapter's items.
     */
    private String[] listItem;

    /**
     * Attaches delete, zoom and flip handles to stickerView, each a BitmapStickerIcon with its
     * drawable, a number and an event. The view is left transparent, unlocked and constrained. The
     * listener only logs.
     */
    private void stikerset() {

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.licsticker_ic_close_white_18dp),
                0);
        deleteIcon
                .setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new
                BitmapStickerIcon(
                ContextCompat.getDrawable(this,
                        R.drawable.licsticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new
                ZoomIconEvent());
        BitmapStickerIcon flipIcon = new
                BitmapStickerIcon(
                ContextCompat.getDrawable(this,
                        R.drawable.licsticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new
                FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
       stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new
                                                          StickerView.OnStickerOperationListener() {
                                                              @Override
                                                              public void
                                                              onStickerAdded(@NonNull Sticker sticker) {
                                                                  Functions.LogD("stiker", "onStickerAdded");
                                                              }

                                                              @Override
                                                              public void onStickerClicked(@NonNull Sticker sticker) {
                                                                  Functions.LogD("stiker", "onStickerClicked");
                                                              }

                                                              @Override
                                                              public void onStickerDeleted(@NonNull Sticker sticker) {
                                                                  Functions.LogD("stiker", "onStickerDeleted");
                                                              }

                                                              @Override
                                                              public void onStickerDragFinished(@NonNull Sticker sticker) {
                                                                  Functions.LogD("stiker", "onStickerDragFinished");
                                                              }

                                                              @Override
                                                              public void onStickerTouchedDown(@NonNull Sticker sticker) {
                                                                  Functions.LogD("stiker", "onStickerTouchedDown");
                                                              }

                                                              @Override
                                                              public void onStickerZoomFinished(Sticker sticker) {
                                                                  Functions.LogD("stiker", "onStickerZoomFinished");
                                                              }

                                                              @Override
                                                              public void onStickerFlipped(Sticker sticker) {
                                                                  Functions.LogD("stiker", "onStickerFlipped");
                                                              }

                                                              @Override
                                                              public void onStickerDoubleTapped(Sticker sticker) {
                                                                  Functions.LogD("stiker", "onDoubleTapped: double tap will be with two click");
                                                              }
                                                          });
    }


    public String saveImage() {
        // Locks the sticker view before capture. stikerset, run from onCreate, and a failed
        // export unlock it again.
        stickerView.setLocked(true);
        // The capture is ll_bitmapSF scaled to cover 800x800, written to a timestamped PNG in the
        // temp folder.
        Bitmap bitmap = createBitmapFromView(ll_bitmapSF);
        return saveImageFile(bitmap);
    }

    /**
     * Writes the bitmap as a PNG. The quality value 100 has no effect here, because PNG is
     * lossless.
     */
    public String saveImageFile(Bitmap bitmap) {
        String path = getFilename();
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException nothing is written, but the path is still returned.
        return path;
    }

    /**
     * Creates mainFolder/temp_folder under Constant.FINL_PATH if needed and names the file after
     * the current time in milliseconds. onCreate deletes this folder, so these PNGs last until the
     * activity is next created.
     */
    private String getFilename() {
        File file = new File(Constant.FINL_PATH, getResources().getString(R.string.mainFolder) + "/" + getResources().getString(R.string.temp_folder));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
    }

    /**
     * Shows the progress dialog, empties and recreates the temp video folder, then runs ffmpeg to
     * write an 800x800 version of the source to temp_video.mp4. On success it builds the player
     * for that file and dismisses the dialog. On failure it dismisses the dialog and logs, leaving
     * no preview.
     */
    private void blurVideo(String videoPath) {
        dilog_show();
        final File sourceLocation = new File(Constant.FINL_PATH + "/" + getResources().getString(R.string.mainFolder));
        if (!sourceLocation.exists()) {
            sourceLocation.mkdir();
        }
        File tempFolder = new File(sourceLocation, getString(R.string.temp_video_folder));
        if(!tempFolder.exists()){
            tempFolder.mkdirs();
        }else {
            deleteDir(tempFolder);
            tempFolder.mkdirs();
        }

        // Square 800x800 video: blurred stretched copy as background, original scaled to height centred on top
        String[] complexCommand = {"-y", "-i", videoPath, "-filter_complex", "[0:v]scale=800:800,setdar=1:1,gblur=sigma=20[bg];[0:v]scale=-1:800[ov];[bg][ov]overlay=(W-w)/2:0[mix]", "-map", "[mix]", "-map", "0:a?", "-r", "25", outputTempPath = new File(tempFolder, "temp_video.mp4").getAbsolutePath()};
        long videoDuration = VideoUitls.getDuration(videoPath);

        execCmd(complexCommand, videoDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initializePlayer(outputTempPath);
                        dialog.dismiss();
                    }
                });
                Functions.LogW("ffmpeg", "onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Functions.LogW("ffmpeg", "onFailure()   ==> ");
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // progress is a fraction: 0.456 becomes 45 by truncation. Any value
                        // outside 0 to 100 is logged instead of shown.
                        int progress_percentage = (int) (progress * 100);
                        if (progress_percentage >= 0 && progress_percentage <= 100) {
                            TextView txtvlu = dialog.findViewById(R.id.txtvlu);
                            txtvlu.setText(String.valueOf(progress_percentage) + " %");
                        } else {
                            Log.w("ffmpeg", "onProgress() ********************" + String.valueOf(progress_percentage) + "********************");
                        }
                    }
                });
            }

        });

    }

    /**
     * Exports the final MP4. It shows the dialog, saves the overlay PNG, reads the length of the
     * blurred video and runs ffmpeg with three inputs. The output goes to mainFolder/my_creation
     * under external storage, named Video_ plus a yyyyMMdd_HHmmss timestamp.
     */
    public void mergeImageVideo() {

        dilog_show();
        // ffmpeg image-sequence pattern: with fileName heart it reads heart_000.png, heart_001.png
        // and so on from effectpath, the same names that loadTheme animates.
        String strEffectImg = effectpath + File.separator + fileName + "_%03d.png";

        final File sourceLocation = new File(Constant.FINL_PATH + "/" + getResources().getString(R.string.mainFolder));
        if (!sourceLocation.exists()) {
            sourceLocation.mkdir();
        }


        final File externalMainFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.mainFolder));
        if (!externalMainFolder.exists()) {
            externalMainFolder.mkdir();
        }

        File myCreationPath = new File(externalMainFolder, getResources().getString(R.string.my_creation));
        if (!myCreationPath.exists()) {
            myCreationPath.mkdir();
        }

        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = timeStampFormat.format(new Date());
        File final_output = new File(myCreationPath, "Video_" + timestamp + ".mp4");

        String strVideoPath = outputTempPath;
        String strEffectPath = strEffectImg;

        // saveImage locks the stickers and writes the overlay before ffmpeg starts, so the export
        // shows the stickers as they are placed at this moment.
        imgPath = saveImage();

        String strOutPutPath = final_output.getAbsolutePath();
        String duration;
        long timeInMillisec = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(outputTempPath);
            timeInMillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Milliseconds are truncated to whole seconds, so 12750 ms becomes -t 12 and the last 0.75
        // s is dropped. If reading the metadata fails, timeInMillisec stays 0 and the command gets
        // -t 0.
        long timeInsecond = timeInMillisec / 1000;
        duration = String.valueOf(timeInsecond);
        long videoDuration = VideoUitls.getDuration(outputTempPath);

        // Layers: blurred video, looping effect frames, then the frame/sticker overlay image
        EpEditor.execCmd("-y"+" -i " + strVideoPath + " -r 9 -loop 1 -i " + strEffectPath + " -i " + imgPath + " -filter_complex [0]scale=800:800,setsar=1[0_scalled];[1]scale=800:800,setsar=1[1_scalled];[2]scale=800:800,setsar=1[2_scalled];[0_scalled][1_scalled]overlay=0:0[a1];[a1][2_scalled]overlay=0:0 -c:v libx264 -t " + duration + " -pix_fmt yuv420p " + strOutPutPath, videoDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Only the temp video folder is removed here. The overlay PNG in
                        // temp_folder stays until the next onCreate.
                        String main_path = Constant.FINL_PATH + File.separator + getString(R.string.mainFolder);
                        File file = new File(main_path, getString(R.string.temp_video_folder));
                        if (file.exists()) {
                            deleteDir(file);
                        }

                        // LAct_SaveNShare receives the output path as the string value and true as
                        // the boolean.
                        IntentDataGS gs = new IntentDataGS();
                        gs.setDataBoln(true);
                        gs.setDataStr(strOutPutPath);
                        Functions.ShowInterstitial(LAct_VideoEdit.this, LAct_SaveNShare.class, true, gs, true);


                    }
                });
                Functions.LogW("ffmpeg", "onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Unlocking lets the user keep moving stickers after a failed export.
                        stickerView.setLocked(false);
                    }
                });
            }


            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        int progress_percentage = (int) (progress * 100);
                        if (progress_percentage >= 0 && progress_percentage <= 100) {
                            TextView txtvlu = dialog.findViewById(R.id.txtvlu);
                            txtvlu.setText(String.valueOf(progress_percentage) + " %");
                        } else {
                            Log.w("ffmpeg", "onProgress() ********************" + String.valueOf(progress_percentage) + "********************");
                        }
                    }
                });
            }
        });

    }

    /**
     * Forwards each FFmpegCmd.exec callback unchanged to the given listener. blurVideo passes its
     * command here as an array, while mergeImageVideo uses EpEditor.execCmd with a single string.
     */
    public static void execCmd(String[] cmd, long videoDuration, final OnEditorListener onEditorListener) {
        FFmpegCmd.exec(cmd, videoDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                onEditorListener.onSuccess();

            }

            @Override
            public void onFailure() {
                onEditorListener.onFailure();
            }

            @Override
            public void onProgress(float progress) {
                onEditorListener.onProgress(progress);
            }
        });
    }


    /**
     * Creates a new non-cancelable dialog on each call and stores it in dialog, which the ffmpeg
     * callbacks update and dismiss. The dialog fills the width, has a transparent background and
     * loads a native ad into its nativeAd container. Any exception is printed.
     */
    public void dilog_show() {

        try {
            dialog = new Dialog(LAct_VideoEdit.this);
            dialog.setContentView(R.layout.designloding_dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            FrameLayout frameLayout = dialog.findViewById(R.id.nativeAd);
            Functions.showNativeAd(LAct_VideoEdit.this,frameLayout, (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null),dialog.findViewById(R.id.nativeAdContainerFb));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes a file, or a directory after all of its children, depth-first. It stops and returns
     * false at the first child that cannot be deleted. If dir.list() returns null on an I/O error,
     * only the directory itself is tried, and that fails while it still has contents.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }

        }
        return dir.delete();
    }
}
