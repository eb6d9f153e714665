/*
 * Turns one photo into a looping video: the photo named by the intent's data uri is shown under an
 * animated theme, an optional frame and movable stickers, with music playing, and is then exported
 * to MP4 through EpEditor. SaveThumJpg lists the theme folders on storage on each resume, and
 * loadTheme plays the folder at the tapped row with ImageAnimator while getMedia recreates the
 * shared static MediaPlayer. Export renders ll_bitmapSF to an 800x800 JPEG and overlays the
 * theme's numbered PNG frames on it. It adds either the picked Video_music.mp3 or the bundled
 * track copied to temp.mp3, then opens the share screen. The temp folder is wiped at start and
 * after a successful export, and loadTheme must have set effectpath and fileName before export is
 * tapped.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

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
import zalnotec.loveeffect.loveanimation.photoanimation.Until.CompressImage;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.RecyclerItemClickListener;

import android.app.Activity;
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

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
 * Serves as the click listener for every control wired in getID, dispatching by view id in
 * onClick.
 */
public class LAct_EditSingleImage extends AppCompatActivity implements View.OnClickListener {

    protected ImageView img_editor_Back, mIvFrame, img_editview, img_AddMusic, img_Framerecycle, img_Style, img_selected, img_addText, imd_addStrickers, img_PlayPause, img_preview, imgMoreEffect;
    /**
     * True while the preview animation and music are meant to run; the play/pause button flips it,
     * and onPause and the music tab set it false so the play icon shows.
     */
    protected boolean isPlayPause = true;
    private TextView txt_editview, txt_AddMusic, txt_Framerecycle, txt_Style, txt_addText, txt_addStrickers;

    protected LinearLayout lin_img_editview_click, lin_img_AddMusic_click, lin_addStickers_clik, lin_img_Framerecycle_click, lin_addText_clik, lin_img_Style_click, lin_styletheme_item, lin_recycletime, lin_frame_item, lin_edit_item;
    protected RecyclerView recycle_style, recycle_Frame, recycle_strickers, recycle_duration;
    private RelativeLayout rel_PlayPause, crd_export;
    private Dialog dialog;
    /**
     * The current theme player; loadTheme stops it before replacing it, and only the play/pause
     * button, onPause and loadTheme stop or start it.
     */
    public ImageAnimator.Player animator;
    private String selectimg_path;
    protected FrameLayout ll_bitmapSF;
    /**
     * Public and static, so it is reachable without an instance; saveImage locks it before
     * rendering and a failed export unlocks it.
     */
    public static StickerView stickerView;
    /**
     * Path of the JPEG written by saveImage, the first input of the export command.
     */
    private String imgPath = null;
    /**
     * Copy buffer for storeRAWFilesToInternalStorage, allocated anew on each call.
     */
    private byte[] buffer = null;
    private ArrayList<ThemeSelectGS> FrameSelectModels;
    private StickersAdp galleryAdapter;
    /**
     * One player shared by every instance of this screen; getMedia releases the old one before
     * creating another, and onDestroy releases it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by getMedia only when Video_music.mp3 exists in the temp folder.
     */
    private static String musicpath = null;
    /**
     * Together with fileName, set by loadTheme: fileName is the theme folder's name and effectpath
     * is that folder plus a subfolder of the same name that holds the frames; mergeImageVideo
     * builds its frame pattern from both.
     */
    private String effectpath;
    private String fileName;
    private FrameAdp frameAdp;
    /**
     * Reused for the music list and text screen launches; setMusicMode and setTextTarget fill it
     * just before each launch.
     */
    IntentDataGS mIndata = new IntentDataGS();
    /**
     * Asset paths with their folder prefix, filled by loadSticker and loadFrame; both are indexed
     * by the tapped row position.
     */
    private String[] listItem, listFrame;
    private EffectAdp themeAdapter;
    /**
     * Sorted paths of the current theme's frame files; loadTheme uses only their count to build
     * the numbered names the animator plays.
     */
    public ArrayList<String> themeFramePaths = new ArrayList<>();

    /**
     * Row of the theme list to load; a theme tap sets it, a finished download resets it to 0, and
     * loadTheme reads it.
     */
    private int SinglclickPositionEffect = 0;

    /**
     * loadPhoto reads the uri's getPath() as a file path, so the uri passed here must name a file
     * on storage.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, LAct_EditSingleImage.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactedit_single_image);
        // Builds the progress dialog once; mergeImageVideo only shows it, so this must run before
        // any export.
        dilog_show();
        Font.getFont.applyToAll(this, this.findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the temp folder left by an earlier session, so an old Video_music.mp3 or saved
        // JPEG is gone and getMedia in loadTheme falls back to the bundled track.
        String pathFolder = Constant.FINL_PATH + File.separator + getString(R.string.mainFolder);
        File myDirectory = new File(pathFolder, getString(R.string.temp_folder));
        if (myDirectory.exists()) {
            deleteDir(myDirectory);
        }
        // getID must run before loadSticker and loadTheme, since both use views it looks up.
        getID();
        loadSticker();
        loadTheme();
        // Writes temp.mp3, the fallback audio the export reads when no Video_music.mp3 was picked.
        storeRAWFilesToInternalStorage();
    }

    /**
     * Switches the preview to the theme at SinglclickPositionEffect: pauses music, rescales the
     * frame, rebuilds the sorted theme list, starts a new animator on the theme's numbered frames,
     * then recreates and starts the music player. With an empty theme folder it skips the
     * animation but still restarts the music.
     */
    public void loadTheme() {
        // Marks the preview as running, which matches the play icon hidden at the end.
        isPlayPause = true;
        pauseMusic();
        framimgchng(mIvFrame);
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        // Creating the folders first means listFiles below runs on an existing directory, so a new
        // empty folder gives a zero-length array.
        File mainFolder = new File(Constant.FINL_PATH + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File themeFolder = new File(mainFolder, themeFolderName);
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }
        ArrayList<String> pathList1 = new ArrayList<>();
        if (themeFolder.exists()) {
            File[] videofile = themeFolder.listFiles();
            if (videofile.length > 0) {
                ArrayList<String> namearr = new ArrayList<>(Arrays.asList(Constant.themeList));
                // Newest modification first; the split below keeps that order within each half.
                Arrays.sort(videofile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                ArrayList<String> list1 = new ArrayList<>();
                ArrayList<String> list2 = new ArrayList<>();
                for (File element : videofile) {
                    if (namearr.contains(element.getName())) {
                        list1.add(element.getAbsolutePath());
                    } else {
                        list2.add(element.getAbsolutePath());
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> newlist = new ArrayList<>();
                newlist.addAll(list2);
                newlist.addAll(list1);
                // The order here must match the one built in SaveThumJpg: themes not named in
                // Constant.themeList come first, then the named ones, each group
                // newest-modified first. SinglclickPositionEffect is an adapter position from that
                // list, so it must stay below the number of theme folders, and changing either
                // sort here alone would load a different theme than the one tapped.
                String single = newlist.get(SinglclickPositionEffect);
                // Example: single = .../theme/Hearts gives fileName Hearts and effectpath
                // .../theme/Hearts/Hearts, the subfolder that holds the frames.
                int index = single.lastIndexOf('/');
                fileName = single.substring(index + 1, single.length());
                effectpath = newlist.get(SinglclickPositionEffect) + "/" + fileName;
                // Calls stop on the previous animator before a new one replaces it below; the
                // play/pause toggle and onPause make the same call.
                if (animator != null) animator.stop();
                themeFramePaths.clear();
                themeFramePaths = new ArrayList<>();
                File frameFolder = new File(effectpath);
                File[] imageFiles = frameFolder.listFiles();
                for (File imageFile : imageFiles) {
                    themeFramePaths.add(imageFile.getAbsolutePath());
                }
                Collections.sort(themeFramePaths);
                pathList1.clear();
                // Only the file count is used: three files give Hearts_000.png, Hearts_001.png and
                // Hearts_002.png, so the frames must be named that way from 000 without gaps, and
                // any extra file in the folder adds a name that does not exist.
                for (int i = 0; i < themeFramePaths.size(); i++) {
                    pathList1.add(frameFolder.getAbsolutePath() + "/" + fileName + "_" + String.format("%03d", i) + ".png");
                }
                // The same %03d naming is what mergeImageVideo passes to ffmpeg as its frame
                // pattern, so preview and export show the same frames.
                animator = ImageAnimator.getInstance(this).setup(img_preview, pathList1, 20);
                animator.start();
            } else {
                Log.e("ImageTheme", "log 4");
            }
        } else {
            Log.e("ImageTheme", "log 5");
        }
        Log.e("ImageTheme", "log 1");
        // A fresh player is built on each theme load, so the music starts again from the beginning
        // of the track.
        getMedia(this);
        playMusic();
        // Hidden because the preview is running again, matching isPlayPause = true at the top.
        img_PlayPause.setVisibility(View.GONE);
        Log.e("ImageTheme", "log 6");
    }

    /**
     * Looks up every view, registers this activity for clicks, then shows the photo and sets up
     * the frame strip and the sticker handles.
     */
    private void getID() {
        imgMoreEffect = (ImageView) findViewById(R.id.ivMoreSinglEffect);
        img_editor_Back = (ImageView) findViewById(R.id.img_editor_Back);
        crd_export = (RelativeLayout) findViewById(R.id.crd_export);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        rel_PlayPause = (RelativeLayout) findViewById(R.id.rel_PlayPause);
        img_PlayPause = (ImageView) findViewById(R.id.img_PlayPause);
        ll_bitmapSF = (FrameLayout) findViewById(R.id.ll_bitmapSF);
        img_selected = (ImageView) findViewById(R.id.img_selected);

        lin_img_Style_click = (LinearLayout) findViewById(R.id.lin_img_Style_click);
        img_Style = (ImageView) findViewById(R.id.img_Style);
        txt_Style = (TextView) findViewById(R.id.txt_Style);

        lin_img_AddMusic_click = (LinearLayout) findViewById(R.id.lin_img_AddMusic_click);
        img_AddMusic = (ImageView) findViewById(R.id.img_AddMusic);
        txt_AddMusic = (TextView) findViewById(R.id.txt_AddMusic);

        lin_img_Framerecycle_click = (LinearLayout) findViewById(R.id.lin_img_Framerecycle_click);
        img_Framerecycle = (ImageView) findViewById(R.id.img_Framerecycle);
        txt_Framerecycle = (TextView) findViewById(R.id.txt_Framerecycle);

        lin_img_editview_click = (LinearLayout) findViewById(R.id.lin_img_editview_click);
        img_editview = (ImageView) findViewById(R.id.img_editview);
        txt_editview = (TextView) findViewById(R.id.txt_editview);

        lin_styletheme_item = (LinearLayout) findViewById(R.id.lin_styletheme_item);
        lin_frame_item = (LinearLayout) findViewById(R.id.lin_frame_item);
        lin_edit_item = (LinearLayout) findViewById(R.id.lin_edit_item);

        lin_addText_clik = (LinearLayout) findViewById(R.id.lin_addText_clik);
        lin_addStickers_clik = (LinearLayout) findViewById(R.id.lin_addStickers_clik);
        img_addText = (ImageView) findViewById(R.id.img_addText);
        imd_addStrickers = (ImageView) findViewById(R.id.imd_addStrickers);
        txt_addText = (TextView) findViewById(R.id.txt_addText);
        txt_addStrickers = (TextView) findViewById(R.id.txt_addStrickers);

        recycle_strickers = (RecyclerView) findViewById(R.id.recycle_strickers);
        recycle_duration = (RecyclerView) findViewById(R.id.recycle_duration);
        lin_recycletime = (LinearLayout) findViewById(R.id.lin_recycletime);
        mIvFrame = (ImageView) findViewById(R.id.mIvFrame);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        recycle_style = (RecyclerView) findViewById(R.id.recycle_style);
        recycle_Frame = (RecyclerView) findViewById(R.id.recycle_Frame);

        img_editor_Back.setOnClickListener(this);
        crd_export.setOnClickListener(this);
        lin_img_Style_click.setOnClickListener(this);
        lin_img_AddMusic_click.setOnClickListener(this);
        lin_img_Framerecycle_click.setOnClickListener(this);
        lin_img_editview_click.setOnClickListener(this);
        lin_addText_clik.setOnClickListener(this);
        lin_addStickers_clik.setOnClickListener(this);
        img_PlayPause.setOnClickListener(this);
        rel_PlayPause.setOnClickListener(this);
        imgMoreEffect.setOnClickListener(this);
        // Runs after img_selected has been found, since it sets the photo into that view.
        loadPhoto();
        // loadFrame fills listFrame, which setUpThemeAdapter passes to FrameAdp and indexes on
        // taps, so it must come first.
        loadFrame();
        setUpThemeAdapter();
        stikerset();
    }

    /**
     * Shows the photo; LAct_ditImage shows its photos in turn instead.
     */
    protected void loadPhoto() {
        // startWithUri sets this data uri; it must be non-null for the path lookup below.
        Uri originalUri = getIntent().getData();
        File file = new File(originalUri.getPath());
        Bitmap realImage = CompressImage.compressImage(file.getAbsolutePath());
        img_selected.setImageBitmap(realImage);
        selectimg_path = file.getAbsolutePath();
    }

    /**
     * Rescales the frame overlay to 800x800, the size the export scales both inputs to. The cast
     * holds only when the drawable was set from a bitmap, as setFrameBitmap does.
     */
    public void framimgchng(ImageView frame) {
        // With no frame chosen the view is left as it is.
        if (frame.getDrawable() == null) {
            Functions.LogW("frmimg", "=====null====");
        } else {
            Functions.LogW("frmimg", "===notnull===");
            Bitmap bitmap;
            BitmapDrawable drawable = (BitmapDrawable) frame.getDrawable();
            bitmap = drawable.getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, 800, 800, false);
            frame.setImageBitmap(bitmap);
        }
    }

    /**
     * Releases the static mediaPlayer and replaces it, looping. Video_music.mp3 in the temp
     * folder is preferred, and the bundled raw track is used when it is absent.
     */
    public static void getMedia(Activity activity) {
        String folderName = activity.getResources().getString(R.string.mainFolder);
        File mainFolder = new File(Constant.FINL_PATH + "/" + folderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        File mFolder = new File(mainFolder, activity.getResources().getString(R.string.temp_folder));
        if (!mFolder.exists()) {
            mFolder.mkdir();
        }
        // The same file name is chosen as the audio in mergeImageVideo, so preview and export use
        // the same track when one was picked.
        File dfile = new File(mFolder, "Video_music.mp3");
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (dfile.exists()) {
            musicpath = dfile.getAbsolutePath();
            mediaPlayer = MediaPlayer.create(activity, Uri.parse(musicpath));
            // Looping keeps the preview music going past the end of the track; the export loops
            // its audio separately in the ffmpeg command.
            mediaPlayer.setLooping(true);
            Functions.LogW("TrimeActivity", "music dn");
        } else {
            mediaPlayer = MediaPlayer.create(activity, R.raw._2);
            mediaPlayer.setLooping(true);
            Functions.LogW("TrimeActivity", "music not dn");
        }
    }

    /**
     * Starts only when not already playing, so calls from loadTheme and the play button don't
     * disturb a running track; any player error is printed and ignored.
     */
    private void playMusic() {
        try {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }

    /**
     * Checks isPlaying first, since MediaPlayer treats pausing a player that is not started as an
     * invalid state; other errors are printed and ignored.
     */
    private void pauseMusic() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }

    /**
     * Copies the bundled raw track into temp.mp3 in the temp audio folder through a
     * 3,000,000-byte buffer.
     */
    public void storeRAWFilesToInternalStorage() {
        buffer = new byte[3000000];
        String folderName = getString(R.string.mainFolder);
        File mainFolder = new File(Constant.FINL_PATH + "/" + folderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        File tempAudioFolder = new File(mainFolder, getString(R.string.temp_audio_folder));
        if (!tempAudioFolder.exists()) {
            tempAudioFolder.mkdir();
        }
        File sampleoriginal = new File(tempAudioFolder, "temp.mp3");
        // try-with-resources closes both streams even when a read or write fails; an IOException
        // is only printed and leaves temp.mp3 partial or missing.
        try (InputStream in = getResources().openRawResource(R.raw._2);
             FileOutputStream out = new FileOutputStream(sampleoriginal)) {
            int length;
            // read returns -1 at the end of the resource, and the > 0 test also stops on a
            // zero-length read.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_editor_Back:
                onBackPressed();
                break;
            // On return, onResume rebuilds the theme list through SaveThumJpg.
            case R.id.ivMoreSinglEffect:
                Functions.ShowInterstitial(this, LAct_EffectMore.class, true, new IntentDataGS(), false);
                break;
            case R.id.rel_PlayPause:
            case R.id.img_PlayPause:
                // isPlayPause true means running: the first tap stops the animator, shows the play
                // icon and pauses the music; the next tap reverses all three.
                if (isPlayPause) {
                    if (animator != null) animator.stop();
                    img_PlayPause.setVisibility(View.VISIBLE);
                    isPlayPause = false;
                    pauseMusic();
                } else {
                    if (animator != null) animator.start();
                    img_PlayPause.setVisibility(View.GONE);
                    Log.w("SavedImage", "PlayPause");
                    playMusic();
                    isPlayPause = true;
                }
                break;
            case R.id.crd_export:
                // Pauses the preview music, then starts the export, which shows the progress
                // dialog.
                pauseMusic();
                mergeImageVideo();
                break;

            // Each tab case resets all tabs with comman_color, then turns its own icon and label
            // black and shows its panel.
            case R.id.lin_img_Style_click:
                comman_color();
                img_Style.setColorFilter(getResources().getColor(R.color.transparent));
                txt_Style.setTextColor(getResources().getColor(R.color.black));
                lin_styletheme_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(this, LAct_EditSingleImage.class, false, new IntentDataGS(), false);

                break;

            case R.id.lin_img_AddMusic_click:
                // Leaves the preview paused and rebuilds the player with getMedia before opening
                // the music list with the single-editor flag set.
                comman_color();
                img_PlayPause.setVisibility(View.VISIBLE);
                isPlayPause = false;
                pauseMusic();
                getMedia(this);
                img_AddMusic.setColorFilter(getResources().getColor(R.color.transparent));
                txt_AddMusic.setTextColor(getResources().getColor(R.color.black));
                setMusicMode(mIndata);
                Functions.ShowInterstitial(this, LAct_MusicList.class, true, mIndata, false);

                break;
            case R.id.lin_img_Framerecycle_click:
                comman_color();
                img_Framerecycle.setColorFilter(getResources().getColor(R.color.transparent));
                txt_Framerecycle.setTextColor(getResources().getColor(R.color.black));
                lin_frame_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(this, LAct_EditSingleImage.class, false, new IntentDataGS(), false);

                break;
            case R.id.lin_img_editview_click:
                comman_color();
                img_editview.setColorFilter(getResources().getColor(R.color.transparent));
                txt_editview.setTextColor(getResources().getColor(R.color.black));
                lin_edit_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(this, LAct_EditSingleImage.class, false, new IntentDataGS(), false);
                break;
            case R.id.lin_addText_clik:
                // Unlike the tab cases, text and sticker call only resetEditItems, so the edit
                // panel they sit in stays open.
                resetEditItems();
                img_addText.setColorFilter(getResources().getColor(R.color.transparent));
                txt_addText.setTextColor(getResources().getColor(R.color.black));

                setTextTarget(mIndata);
                Functions.ShowInterstitial(this, LAct_Text_Edit.class, true, mIndata, false);


                break;
            case R.id.lin_addStickers_clik:
                resetEditItems();
                imd_addStrickers.setColorFilter(getResources().getColor(R.color.transparent));
                txt_addStrickers.setTextColor(getResources().getColor(R.color.black));

                // Shows the sticker strip and hides the duration row.
                recycle_strickers.setVisibility(View.VISIBLE);
                lin_recycletime.setVisibility(View.GONE);

                Functions.ShowInterstitial(this, LAct_EditSingleImage.class, false, new IntentDataGS(), false);


                break;
            default:
                break;
        }
    }

    /**
     * The music list's flag: true, the single editor, whose music range the list leaves free.
     */
    protected void setMusicMode(IntentDataGS data) {
        data.setDataBoln(true);
    }

    /**
     * The editor the text screen adds its sticker to: 0, this one.
     */
    protected void setTextTarget(IntentDataGS data) {
        data.setDataInt(0);
    }

    /**
     * Draws the view at its last measured size, then center-crops the result into an 800x800
     * bitmap: the larger of the two scale factors fills the square and the overflow is split
     * evenly off both sides. The view must already be laid out with a non-zero size, since
     * Bitmap.createBitmap rejects zero dimensions.
     */
    public static Bitmap createBitmapFromView(View view) {
        // New layout params only request a new layout; the measured size read next is still the
        // one from the last layout pass.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        int wantedWidth = 800;
        int wantedHeight = 800;
        int width = returnedBitmap.getWidth();
        int height = returnedBitmap.getHeight();

        float widthScale = (float) wantedWidth / (float) width;
        float heightScale = (float) wantedHeight / (float) height;
        // Example: a 1080x1350 view gives widthScale 0.741 and heightScale 0.593; the max, 0.741,
        // scales it to 800x1000, and translateY of -100 crops 100 pixels off the top and bottom.
        float scale = Math.max(widthScale, heightScale);

        float newWidth = scale * width;
        float newHeight = scale * height;
        float translateX = (wantedWidth - newWidth) / 2;
        float translateY = (wantedHeight - newHeight) / 2;

        RectF targetRect = new RectF(translateX, translateY, translateX + newWidth, translateY + newHeight);

        // Uses the source's config, ARGB_8888 from the bitmap above.
        Bitmap outputBitmap = Bitmap.createBitmap(wantedWidth, wantedHeight, returnedBitmap.getConfig());
        Canvas canvas1 = new Canvas(outputBitmap);
        canvas1.drawBitmap(returnedBitmap, null, targetRect, null);
        return outputBitmap;
    }

    /**
     * The animator is stopped on every pause; when music was playing, the screen also takes the
     * state of a pause tap, with the play icon shown and isPlayPause false, so the user resumes by
     * tapping play.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (animator != null) animator.stop();
        if (LAct_EditSingleImage.mediaPlayer != null && LAct_EditSingleImage.mediaPlayer.isPlaying()) {
            LAct_EditSingleImage.mediaPlayer.pause();
            img_PlayPause.setVisibility(View.VISIBLE);
            isPlayPause = false;
        }
    }

    /**
     * Releases the shared player; the next getMedia call creates a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LAct_EditSingleImage.mediaPlayer != null) {
            LAct_EditSingleImage.mediaPlayer.release();
        }
    }

    /**
     * Always launches LAct_Home anew and finishes this screen, rather than returning to whatever
     * was below it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), LAct_Home.class);
        startActivity(intent);
        finish();
    }

    /**
     * A null bitmap removes the frame; any other is scaled and shown.
     */
    private void setFrame(Bitmap mSelectFrame) {
        if (mSelectFrame == null) {
            mIvFrame.setImageDrawable(null);
        } else {
            setFrameBitmap(mSelectFrame);
        }
    }

    /**
     * Scales any frame to 800x800 without filtering, the same size framimgchng and the export use.
     */
    private void setFrameBitmap(Bitmap mSelectFrame) {
        if (mSelectFrame != null) {
            final Bitmap resizedBitmap = Bitmap.createScaledBitmap(mSelectFrame, 800, 800, false);
            mIvFrame.setImageBitmap(resizedBitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Greys every bottom tab and hides every panel, including the edit sub-items through
     * resetEditItems, so the caller can highlight just one.
     */
    private void comman_color() {
        resetEditItems();
        img_AddMusic.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_AddMusic.setTextColor(getResources().getColor(R.color.edit_txt_clr));

        img_Style.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_Style.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        lin_styletheme_item.setVisibility(View.GONE);

        img_Framerecycle.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_Framerecycle.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        lin_frame_item.setVisibility(View.GONE);

        img_editview.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        txt_editview.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        lin_edit_item.setVisibility(View.GONE);
    }

    /**
     * Hides the sticker and duration strips and greys the text and sticker buttons; the edit panel
     * itself is left as it is.
     */
    private void resetEditItems() {
        recycle_duration.setVisibility(View.GONE);
        lin_recycletime.setVisibility(View.GONE);
        recycle_strickers.setVisibility(View.GONE);
        img_addText.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        imd_addStrickers.setColorFilter(getResources().getColor(R.color.edit_txt_clr));

        txt_addText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        txt_addStrickers.setTextColor(getResources().getColor(R.color.edit_txt_clr));

    }

    /**
     * Builds the frame strip: its rows come from Constant.FRAME_ASSETS, while taps load the asset
     * at the same index of listFrame.
     */
    private void setUpThemeAdapter() {
        FrameSelectModels = new ArrayList<>();
        FrameSelectModels.clear();
        for (int i = 0; i < Constant.FRAME_ASSETS.length; i++) {
            ThemeSelectGS allFilter = new ThemeSelectGS(Constant.FRAME_ASSETS[i]);
            FrameSelectModels.add(allFilter);
        }
        frameAdp = new FrameAdp(listFrame, FrameSelectModels, LAct_EditSingleImage.this);
        recycle_Frame.setHasFixedSize(true);
        recycle_Frame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycle_Frame.setAdapter(frameAdp);
        // Row 0, the entry that removes the frame, is marked selected at start, matching the empty
        // frame view.
        frameAdp.setSelected(0);
        recycle_Frame.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A missing or undecodable asset yields null here, and setFrame(null) then
                    // clears the frame, as position 0 does. The click position indexes listFrame
                    // while the rows come from Constant.FRAME_ASSETS, so both must have the same length
                    // and order.
                    Bitmap bitmap = getImageFromAssetsFile(LAct_EditSingleImage.this, LAct_EditSingleImage.this.listFrame[position]);
                    // The selection moves before the frame is applied, so the highlight changes
                    // even when the asset decodes to null.
                    frameAdp.setSelected(position);
                    // The first entry removes the frame
                    if (position == 0) {
                        setFrame(null);
                    } else {
                        setFrame(bitmap);
                    }
                    Functions.ShowInterstitial(LAct_EditSingleImage.this, LAct_EditSingleImage.class, false, new IntentDataGS(), false);
                    Functions.LogW("pos", String.valueOf(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Rebuilds the theme list from the theme folder in the same order loadTheme uses, giving it a
     * fresh adapter and click listener each time. It runs from onResume, so themes added while
     * another screen was on top appear on return.
     */
    public void SaveThumJpg() {
        String folderName = getString(R.string.mainFolder);
        String folderEffectName = getString(R.string.theme_folder);
        File mainFolder = new File(Constant.FINL_PATH + "/" + folderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File mainEffectFolder = new File(mainFolder, folderEffectName);
        if (!mainEffectFolder.exists()) {
            mainEffectFolder.mkdirs();
        }
        if (mainEffectFolder.exists()) {
            File[] videofile = mainEffectFolder.listFiles();
            if (videofile.length > 0) {
                ArrayList<String> namearr = new ArrayList<>(Arrays.asList(Constant.themeList));
                Arrays.sort(videofile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                ArrayList<String> list1 = new ArrayList<>();
                ArrayList<String> list2 = new ArrayList<>();
                for (File element : videofile) {
                    if (namearr.contains(element.getName())) {
                        list1.add(element.getAbsolutePath());
                    } else {
                        list2.add(element.getAbsolutePath());
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> newlist = new ArrayList<>();
                newlist.addAll(list2);
                newlist.addAll(list1);
                themeAdapter = new EffectAdp(newlist, this);
                // A grid with one row, laid out horizontally.
                recycle_style.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
                recycle_style.setItemAnimator(new DefaultItemAnimator());
                recycle_style.setAdapter(themeAdapter);
                // After a download the preview jumps to position 0, which holds the most recently
                // modified folder whose name is not in Constant.themeList when there is one; the
                // flag is cleared so later resumes don't reload.
                if (Application.isDownloadEffect) {
                    try {
                        SinglclickPositionEffect = 0;
                        loadTheme();
                        Application.isDownloadEffect = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Functions.LogW("selection", "log 2");
                themeAdapter.setOnItemClickListener(new EffectAdp.setOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            // Stored first because loadTheme reads the row from this field rather
                            // than taking a parameter.
                            SinglclickPositionEffect = position;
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

    private void loadSticker() {
        try {
            // On an IOException listItem stays null and the sticker strip is not built.
            listItem = getAssets().list("strickers11");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> list = new ArrayList<>();
            // AssetManager.list gives bare names, so each is prefixed with its folder to form the
            // path open() expects.
            for (String file : listItem) {
                list.add("strickers11/" + file);
            }
            listItem = list.toArray(new String[list.size()]);
            galleryAdapter = new StickersAdp(listItem, this);
            recycle_strickers.setHasFixedSize(true);
            recycle_strickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recycle_strickers.setAdapter(galleryAdapter);
            recycle_strickers.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Decodes the asset on each tap and adds it as a new DrawableSticker, so every
                    // tap adds another copy.
                    Bitmap bitmap = getImageFromAssetsFile(LAct_EditSingleImage.this, listItem[position]);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    stickerView.addSticker(new DrawableSticker(drawable), 1);
                }
            }));

        }
    }

    private void loadFrame() {
        try {
            // A failed listing leaves listFrame null; frame taps then throw inside the click
            // handler's try and the exception is only printed.
            listFrame = getAssets().list("frames");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listFrame != null) {
            List<String> list = new ArrayList<String>();
            for (String file : listFrame) {
                list.add("frames/" + file);
            }
            listFrame = list.toArray(new String[list.size()]);
        }
    }

    /**
     * Returns null when the asset can't be opened, and BitmapFactory also returns null for data it
     * can't decode; callers get no exception either way.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Gives each sticker delete, zoom and flip handles, each bound to its event class, and leaves
     * the view unlocked so stickers can be moved until saveImage locks it. The operation listener
     * only logs.
     */
    private void stikerset() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.licsticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.licsticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.licsticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("stiker", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d("stiker", "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("stiker", "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("stiker", "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d("stiker", "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("stiker", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("stiker", "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d("stiker", "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * Locks the stickers, then renders the ll_bitmapSF container into an 800x800 JPEG; a failed
     * export unlocks them again in mergeImageVideo's onFailure.
     */
    public String saveImage() {
        stickerView.setLocked(true);
        return saveImageFile(createBitmapFromView(ll_bitmapSF));
    }

    /**
     * Writes JPEG at quality 100; the path is returned whether or not the write succeeded, and an
     * IOException is only printed.
     */
    public String saveImageFile(Bitmap bitmap) {
        String filename = getFilename();
        try {
            FileOutputStream out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * Millisecond timestamp names keep repeated saves in one session from overwriting each other;
     * the folder that holds them is deleted after a successful export.
     */
    protected String getFilename() {
        File file = new File(Constant.FINL_PATH, getResources().getString(R.string.mainFolder) + "/" + getResources().getString(R.string.temp_folder));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Builds and runs the single-photo export: shows the dialog, saves the composed image, picks
     * the audio, sets the clip length from the audio's duration and writes an MP4 named by date
     * and time into my_creation under external storage.
     */
    public void mergeImageVideo() {
        dialog.show();
        // %03d is ffmpeg's image-sequence pattern and matches the names loadTheme plays,
        // Hearts_000.png onward in the example; effectpath and fileName stay null until a theme
        // has loaded.
        String customFramePath = effectpath + File.separator + fileName + "_%03d.png";

        File mainFolder = new File(Constant.FINL_PATH + "/" + getResources().getString(R.string.mainFolder));
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }

        // The finished video goes under the external storage root, while the temp files stay under
        // Constant.FINL_PATH.
        File mainSDFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.mainFolder));
        if (!mainSDFolder.exists()) {
            mainSDFolder.mkdir();
        }
        File tempAudioFolder = new File(mainFolder, getString(R.string.temp_audio_folder));
        if (!tempAudioFolder.exists()) {
            tempAudioFolder.mkdirs();
        }
        final File sampleoriginal = new File(tempAudioFolder, "temp.mp3");
        File mFolder = new File(mainFolder, getString(R.string.temp_folder));
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File dfile = new File(mFolder, "Video_music" + ".mp3");
        File myCreationFolder = new File(mainSDFolder, getResources().getString(R.string.my_creation));
        if (!myCreationFolder.exists()) {
            myCreationFolder.mkdir();
        }
        // Names have one-second resolution; -y in the command lets ffmpeg overwrite an existing
        // file of the same name.
        String RecFile = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        File file = new File(myCreationFolder, RecFile);
        final String outputpath = file.getAbsolutePath();
        // The picked Video_music.mp3 wins; otherwise the temp.mp3 written by
        // storeRAWFilesToInternalStorage is used.
        final String audioPath = dfile.exists() ? dfile.getAbsolutePath() : sampleoriginal.getAbsolutePath();
        // Must finish before the command is built, since imgPath is its first input.
        imgPath = saveImage();

        long duration = VideoUitls.getDuration(audioPath);
        // Dividing by 1,000,000 gives whole seconds, truncated: 30,500,000 gives a 30-second clip.
        // The -t option then ends the output there, since the looped image, frame and audio inputs
        // have no end of their own.
        int vlength = (int) (duration / 1000000);
        // Overlays the theme frame sequence on the saved image and loops the music for the clip length
        String cmd = "-y -i " + imgPath + " -r 9 -loop 1 -i " + customFramePath + " -filter_complex amovie=" + audioPath + ":loop=0,asetpts=N/SR/TB[a];[0]scale=800:800,setsar=1[0_scalled];[1]scale=800:800,setsar=1[1_scalled];[0_scalled][1_scalled]overlay=0:0 -strict experimental -map 0:v -map [a] -c:v copy -c:a aac -c:v libx264 -t " + vlength + " -pix_fmt yuv420p " + outputpath;
        // export is protected and may be overridden; the callbacks below may arrive off the main
        // thread, so each posts its view work with runOnUiThread.
        export(cmd, duration, imgPath, customFramePath, audioPath, outputpath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        String pathFolder = Constant.FINL_PATH + File.separator + getString(R.string.mainFolder);
                        // Removes the saved JPEG and any picked Video_music.mp3 once the MP4
                        // exists.
                        File myDirectory = new File(pathFolder, getString(R.string.temp_folder));
                        if (myDirectory.exists()) {
                            deleteDir(myDirectory);
                        }
                        IntentDataGS mIndata = new IntentDataGS();
                        mIndata.setDataBoln(true);
                        mIndata.setDataStr(outputpath);
                        Functions.ShowInterstitial(LAct_EditSingleImage.this, LAct_SaveNShare.class, true, mIndata, true);
                    }
                });
                Functions.LogW("ffmpeg", "onSuccess()   ==> ");
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        // Unlocks the stickers so editing can continue after a failed export; on
                        // success the screen moves on to the share screen instead.
                        stickerView.setLocked(false);
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        TextView txtProgress = (TextView) dialog.findViewById(R.id.txtvlu);
                        // progress is a fraction: 0.456 shows 45 %, and anything outside 0 to 100
                        // is only logged.
                        int prog = (int) (progress * 100);
                        if (prog >= 0 && prog <= 100) {
                            txtProgress.setText(String.valueOf(prog) + " %");
                        } else {
                            Log.w("ffmpeg", "onProgress() ********************" + String.valueOf(prog) + "********************");
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the export command; LAct_ditImage builds its slideshow's command from the same parts.
     */
    protected void export(String cmd, long duration, String imagePath, String framePath, String audioPath, String outputPath, OnEditorListener listener) {
        // Only cmd, duration and listener reach EpEditor here; the path arguments are there for
        // overriding versions.
        EpEditor.execCmd(cmd, duration, listener);
    }

    /**
     * Adds an audio track to a given video with EpEditor.music, making the same audio choice as
     * the export, and writes it into my_creation under Constant.FINL_PATH rather than external
     * storage. Its success callback does nothing, and failure only dismisses the dialog.
     */
    private void mergeVideoAudio(String proVideo) {
        File mainFolder = new File(Constant.FINL_PATH + "/" + getResources().getString(R.string.mainFolder));
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        File tempAudioFolder = new File(mainFolder, getString(R.string.temp_audio_folder));
        if (!tempAudioFolder.exists()) {
            tempAudioFolder.mkdirs();
        }
        final File sampleoriginal = new File(tempAudioFolder, "temp.mp3");
        File mFolder = new File(mainFolder, getString(R.string.temp_folder));
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File dfile = new File(mFolder, "Video_music" + ".mp3");
        File myCreationFolder = new File(mainFolder, getResources().getString(R.string.my_creation));
        if (!myCreationFolder.exists()) {
            myCreationFolder.mkdir();
        }
        String recFile = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        File file = new File(myCreationFolder, recFile);
        final String outputpath = file.getAbsolutePath();

        EpEditor.music(proVideo, dfile.exists() ? dfile.getAbsolutePath() : sampleoriginal.getAbsolutePath(), outputpath,
                0f, 5f, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final float progress) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                TextView txtProgress = (TextView) dialog.findViewById(R.id.txtvlu);
                                // Shows progress up to 101 percent, a looser bound than the
                                // export's 0 to 100.
                                if ((progress * 100) <= 101) {
                                    txtProgress.setText(String.valueOf((int) (progress * 100)) + "%");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds the non-cancellable, full-width progress dialog holding the txtvlu percent label and
     * a native ad. An exception from the ad setup is printed and leaves the already-created dialog
     * in place.
     */
    public void dilog_show() {
        try {
            LayoutInflater lf = getLayoutInflater();
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.designloding_dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            FrameLayout frameLayout = dialog.findViewById(R.id.nativeAd);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) lf.inflate(R.layout.designnative_content_layout, null);
            Functions.showNativeAd(this, frameLayout, adView, dialog.findViewById(R.id.nativeAdContainerFb));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works depth first: each child is deleted before its directory, since File.delete fails on a
     * non-empty directory, and the first failure stops the walk and returns false, leaving the
     * rest in place. A plain file is deleted directly, and a null listing counts as no children.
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

    @Override
    protected void onResume() {
        // Rebuilds the theme list each time the screen comes back, before super.onResume, so
        // themes downloaded on another screen show up and may be loaded at once.
        SaveThumJpg();
        super.onResume();
    }
}
