package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.DurationAdp;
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
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.StickerView;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.ZoomIconEvent;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.RecyclerItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Multi-photo editor, the sibling of LAct_EditSingleImage on the same layout. The photos of
 * Application.mReadyImgBitmaps are shown one after another, each for the chosen seconds, under the
 * theme animation, the frame and the stickers, with the music of LAct_EditSingleImage.mediaPlayer.
 */
public class LAct_ditImage extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_editor_Back, mIvFrame, img_editview, img_AddMusic, img_Framerecycle, img_Style, img_selected, img_addText, imd_addStrickers, img_PlayPause, img_preview, imgMoreEffect;
    private boolean isPlayPause = true;
    private TextView txt_editview, txt_AddMusic, txt_Framerecycle, txt_Style, txt_addText, txt_addStrickers;

    private LinearLayout lin_img_editview_click, lin_img_AddMusic_click, lin_addStickers_clik, lin_img_Framerecycle_click, lin_addText_clik, lin_img_Style_click, lin_styletheme_item, lin_recycletime, lin_frame_item, lin_edit_item;
    private RecyclerView recycle_style, recycle_Frame, recycle_strickers, recycle_duration;
    private RelativeLayout rel_PlayPause, crd_export;
    private Dialog dialog;
    public ImageAnimator.Player animator;
    private FrameLayout ll_bitmapSF;
    public static StickerView stickerView;
    private String imgPath = null;
    private ArrayList<ThemeSelectGS> FrameSelectModels, DurationSelectModels;
    private StickersAdp galleryAdapter;
    private String effectpath;
    private String fileName;
    private FrameAdp frameAdp;
    private DurationAdp durationAdp;
    IntentDataGS mIndata = new IntentDataGS();
    private String[] listItem, listFrame;
    private EffectAdp themeAdapter;
    public ArrayList<String> themeFramePaths = new ArrayList<>();

    private int SinglclickPositionEffect = 0;
    /**
     * Seconds per photo, by DurationAdp row; the row is kept in the "duration" preferences.
     */
    private Float[] duration = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f};
    private float seconds;
    private int slidePosition = 0;
    private Handler handler = new Handler();

    /**
     * Shows the photo at slidePosition, then comes back after the chosen seconds for the next one,
     * starting again from the first after the last.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (slidePosition >= Application.mReadyImgBitmaps.size()) {
                slidePosition = 0;
            }
            img_selected.setImageBitmap(Application.mReadyImgBitmaps.get(slidePosition));
            slidePosition++;
            handler.postDelayed(this, (long) (seconds * 1000));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactedit_single_image);
        dilog_show();
        Font.getFont.applyToAll(this, (ViewGroup) this.findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String pathFolder = Constant.FINL_PATH + File.separator + getString(R.string.mainFolder);
        File myDirectory = new File(pathFolder, getString(R.string.temp_folder));
        // As in the single editor: an earlier Video_music.mp3 is dropped. The photos written there
        // are written again, in the current order, at export.
        if (myDirectory.exists()) {
            LAct_EditSingleImage.deleteDir(myDirectory);
        }
        getID();
        loadSticker();
        loadTheme();
    }

    public void loadTheme() {
        isPlayPause = true;
        pauseMusic();
        ArrayList<String> newlist = getThemeList();
        if (newlist.size() > 0) {
            // Same ordering and frame naming as LAct_EditSingleImage.loadTheme: a theme at ".../X"
            // has its frames X_000.png, X_001.png ... in ".../X/X".
            String single = newlist.get(SinglclickPositionEffect);
            fileName = single.substring(single.lastIndexOf('/') + 1);
            effectpath = single + "/" + fileName;
            if (animator != null) animator.stop();
            themeFramePaths = new ArrayList<>();
            File mainFolder1 = new File(effectpath);
            for (File imageFile : mainFolder1.listFiles()) {
                themeFramePaths.add(imageFile.getAbsolutePath());
            }
            Collections.sort(themeFramePaths);
            ArrayList<String> pathList1 = new ArrayList<>();
            for (int i = 0; i < themeFramePaths.size(); i++) {
                pathList1.add(mainFolder1.getAbsolutePath() + "/" + fileName + "_" + String.format("%03d", i) + ".png");
            }
            animator = ImageAnimator.getInstance(this).setup(img_preview, pathList1, 20);
            animator.start();
        } else {
            Log.e("ImageTheme", "log 4");
        }
        getMedia(this);
        playMusic();
        // The slideshow starts again from the first photo together with the music.
        slidePosition = 0;
        handler.removeCallbacks(slideRunnable);
        handler.post(slideRunnable);
        img_PlayPause.setVisibility(View.GONE);
    }

    /**
     * The theme folders in the order LAct_EditSingleImage uses: themes not named in
     * Constant.themeListhum first, then the named ones, each group newest-modified first.
     */
    private ArrayList<String> getThemeList() {
        File mainFolder = new File(Constant.FINL_PATH + "/" + getString(R.string.mainFolder));
        File themeFolder = new File(mainFolder, getString(R.string.theme_folder));
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }
        ArrayList<String> newlist = new ArrayList<>();
        File[] videofile = themeFolder.listFiles();
        if (videofile != null && videofile.length > 0) {
            ArrayList<String> namearr = new ArrayList<>(Arrays.asList(Constant.themeListhum));
            Arrays.sort(videofile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            ArrayList<String> list1 = new ArrayList<>();
            for (File element : videofile) {
                if (namearr.contains(element.getName())) {
                    list1.add(element.getAbsolutePath());
                } else {
                    newlist.add(element.getAbsolutePath());
                }
            }
            newlist.addAll(list1);
        }
        return newlist;
    }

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
        loadFrame();
        setUpThemeAdapter();
        setUpDurationAdapter();
        stikerset();
    }

    /**
     * Plays the temp Video_music.mp3 (or the bundled track) in LAct_EditSingleImage.mediaPlayer,
     * the player both editors share.
     */
    public static void getMedia(Activity view) {
        LAct_EditSingleImage.getMedia(view);
    }

    private void playMusic() {
        if (LAct_EditSingleImage.mediaPlayer != null && !LAct_EditSingleImage.mediaPlayer.isPlaying()) {
            LAct_EditSingleImage.mediaPlayer.start();
        }
    }

    private void pauseMusic() {
        if (LAct_EditSingleImage.mediaPlayer != null && LAct_EditSingleImage.mediaPlayer.isPlaying()) {
            LAct_EditSingleImage.mediaPlayer.pause();
        }
    }

    /**
     * Length of the slideshow in seconds: photos x seconds per photo.
     */
    private float getVideoLength() {
        return Application.mReadyImgBitmaps.size() * seconds;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_editor_Back:
                onBackPressed();
                break;
            case R.id.ivMoreSinglEffect:
                Functions.ShowInterstitial(this, LAct_EffectMore.class, true, new IntentDataGS(), false);
                break;
            case R.id.rel_PlayPause:
            case R.id.img_PlayPause:
                if (isPlayPause) {
                    if (animator != null) animator.stop();
                    handler.removeCallbacks(slideRunnable);
                    img_PlayPause.setVisibility(View.VISIBLE);
                    isPlayPause = false;
                    pauseMusic();
                } else {
                    if (animator != null) animator.start();
                    handler.postDelayed(slideRunnable, (long) (seconds * 1000));
                    img_PlayPause.setVisibility(View.GONE);
                    playMusic();
                    isPlayPause = true;
                }
                break;
            case R.id.crd_export:
                pauseMusic();
                mergeImageVideo();
                break;

            case R.id.lin_img_Style_click:
                comman_color();
                img_Style.setColorFilter(getResources().getColor(R.color.transparent));
                txt_Style.setTextColor(getResources().getColor(R.color.black));
                lin_styletheme_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(this, LAct_ditImage.class, false, new IntentDataGS(), false);
                break;

            case R.id.lin_img_AddMusic_click:
                comman_color();
                stopPreview();
                // The new music starts with the first photo when play is tapped again.
                slidePosition = 0;
                getMedia(this);
                img_AddMusic.setColorFilter(getResources().getColor(R.color.transparent));
                txt_AddMusic.setTextColor(getResources().getColor(R.color.black));
                // The music list fixes its range to the slideshow's length in whole seconds.
                mIndata.setDataBoln(false);
                mIndata.setDataInt((int) Math.ceil(getVideoLength()));
                Functions.ShowInterstitial(this, LAct_MusicList.class, true, mIndata, false);
                break;
            case R.id.lin_img_Framerecycle_click:
                comman_color();
                img_Framerecycle.setColorFilter(getResources().getColor(R.color.transparent));
                txt_Framerecycle.setTextColor(getResources().getColor(R.color.black));
                lin_frame_item.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(this, LAct_ditImage.class, false, new IntentDataGS(), false);
                break;
            case R.id.lin_img_editview_click:
                comman_color();
                img_editview.setColorFilter(getResources().getColor(R.color.transparent));
                txt_editview.setTextColor(getResources().getColor(R.color.black));
                lin_edit_item.setVisibility(View.VISIBLE);
                // The seconds per photo are chosen here, until Sticker takes their place.
                lin_recycletime.setVisibility(View.VISIBLE);
                recycle_duration.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(this, LAct_ditImage.class, false, new IntentDataGS(), false);
                break;
            case R.id.lin_addText_clik:
                method_edit_formate();
                img_addText.setColorFilter(getResources().getColor(R.color.transparent));
                txt_addText.setTextColor(getResources().getColor(R.color.black));
                mIndata.setDataInt(1);
                Functions.ShowInterstitial(this, LAct_Text_Edit.class, true, mIndata, false);
                break;
            case R.id.lin_addStickers_clik:
                method_edit_formate();
                imd_addStrickers.setColorFilter(getResources().getColor(R.color.transparent));
                txt_addStrickers.setTextColor(getResources().getColor(R.color.black));
                recycle_strickers.setVisibility(View.VISIBLE);
                lin_recycletime.setVisibility(View.GONE);
                Functions.ShowInterstitial(this, LAct_ditImage.class, false, new IntentDataGS(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Pauses the theme animation, the slideshow and the music and shows the play icon.
     */
    private void stopPreview() {
        if (animator != null) animator.stop();
        handler.removeCallbacks(slideRunnable);
        pauseMusic();
        img_PlayPause.setVisibility(View.VISIBLE);
        isPlayPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(slideRunnable);
        if (LAct_EditSingleImage.mediaPlayer != null) {
            LAct_EditSingleImage.mediaPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), LAct_Home.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        SaveThumJpg();
        super.onResume();
    }

    private void setFrame(Bitmap mSelectFrame) {
        if (mSelectFrame == null) {
            mIvFrame.setImageBitmap(null);
        } else {
            mIvFrame.setImageBitmap(Bitmap.createScaledBitmap(mSelectFrame, 800, 800, false));
        }
    }

    private void comman_color() {
        method_edit_formate();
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

    private void method_edit_formate() {
        recycle_duration.setVisibility(View.GONE);
        lin_recycletime.setVisibility(View.GONE);
        recycle_strickers.setVisibility(View.GONE);
        img_addText.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        imd_addStrickers.setColorFilter(getResources().getColor(R.color.edit_txt_clr));

        txt_addText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        txt_addStrickers.setTextColor(getResources().getColor(R.color.edit_txt_clr));
    }

    private void setUpThemeAdapter() {
        FrameSelectModels = new ArrayList<>();
        for (int i = 0; i < Constant.Effect3.length; i++) {
            FrameSelectModels.add(new ThemeSelectGS(Constant.Effect3[i]));
        }
        frameAdp = new FrameAdp(listFrame, FrameSelectModels, LAct_ditImage.this);
        recycle_Frame.setHasFixedSize(true);
        recycle_Frame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycle_Frame.setAdapter(frameAdp);
        frameAdp.setSelected(0);
        recycle_Frame.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    frameAdp.setSelected(position);
                    // The first entry removes the frame
                    if (position == 0) {
                        setFrame(null);
                    } else {
                        setFrame(Functions.getImageFromAssetsFile(LAct_ditImage.this, listFrame[position]));
                    }
                    Functions.ShowInterstitial(LAct_ditImage.this, LAct_ditImage.class, false, new IntentDataGS(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * The six DurationAdp rows; the row kept in the "duration" preferences (2.5 s at first) is
     * selected again and gives the seconds per photo.
     */
    private void setUpDurationAdapter() {
        DurationSelectModels = new ArrayList<>();
        for (int i = 0; i < duration.length; i++) {
            DurationSelectModels.add(new ThemeSelectGS(String.valueOf(duration[i])));
        }
        int position = getSharedPreferences("duration", 0).getInt("position", 3);
        seconds = duration[position];
        durationAdp = new DurationAdp(DurationSelectModels, LAct_ditImage.this);
        recycle_duration.setHasFixedSize(true);
        recycle_duration.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycle_duration.setAdapter(durationAdp);
        durationAdp.setSelected(position);
        recycle_duration.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                durationAdp.setSelected(position);
                seconds = duration[position];
                // The slideshow starts again from the first photo with the new seconds.
                slidePosition = 0;
                if (isPlayPause) {
                    handler.removeCallbacks(slideRunnable);
                    handler.post(slideRunnable);
                }
            }
        }));
    }

    /**
     * Builds the theme adapter from the theme folder; after a download in LAct_EffectMore the new
     * theme, first in the list, is loaded.
     */
    public void SaveThumJpg() {
        ArrayList<String> newlist = getThemeList();
        if (newlist.size() > 0) {
            themeAdapter = new EffectAdp(newlist, this);
            recycle_style.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
            recycle_style.setItemAnimator(new DefaultItemAnimator());
            recycle_style.setAdapter(themeAdapter);
            if (Application.isDownloadEffect) {
                try {
                    SinglclickPositionEffect = 0;
                    loadTheme();
                    Application.isDownloadEffect = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            themeAdapter.setOnItemClickListener(new EffectAdp.setOnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        SinglclickPositionEffect = position;
                        loadTheme();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Functions.LogW("log", "log 4");
        }
    }

    private void loadSticker() {
        try {
            listItem = getAssets().list("strickers11");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> list = new ArrayList<>();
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
                    Bitmap bitmap = Functions.getImageFromAssetsFile(LAct_ditImage.this, listItem[position]);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    stickerView.addSticker(new DrawableSticker(drawable), 1);
                }
            }));
        }
    }

    private void loadFrame() {
        try {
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
    }

    /**
     * Captures the frame and stickers alone: the photo and the theme animation are hidden while
     * ll_bitmapSF is drawn, and the layer is kept as a PNG so its transparent parts stay
     * transparent over the photos.
     */
    public String saveImage() {
        stickerView.setLocked(true);
        img_selected.setVisibility(View.INVISIBLE);
        img_preview.setVisibility(View.INVISIBLE);
        Bitmap bitmap = LAct_EditSingleImage.createBitmapFromView(ll_bitmapSF);
        img_selected.setVisibility(View.VISIBLE);
        img_preview.setVisibility(View.VISIBLE);
        File file = new File(Constant.FINL_PATH, getString(R.string.mainFolder) + "/" + getString(R.string.temp_folder));
        if (!file.exists()) {
            file.mkdirs();
        }
        String filename = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
        try {
            FileOutputStream out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filename;
    }

    public void mergeImageVideo() {
        dialog.show();
        String customFramePath = effectpath + File.separator + fileName + "_%03d.png";

        File mainFolder = new File(Constant.FINL_PATH + "/" + getString(R.string.mainFolder));
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        File mainSDFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.mainFolder));
        if (!mainSDFolder.exists()) {
            mainSDFolder.mkdir();
        }
        final File sampleoriginal = new File(new File(mainFolder, getString(R.string.temp_audio_folder)), "temp.mp3");
        File mFolder = new File(mainFolder, getString(R.string.temp_folder));
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File dfile = new File(mFolder, "Video_music" + ".mp3");
        File myCreationFolder = new File(mainSDFolder, getString(R.string.my_creation));
        if (!myCreationFolder.exists()) {
            myCreationFolder.mkdir();
        }
        String RecFile = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        final String outputpath = new File(myCreationFolder, RecFile).getAbsolutePath();
        // Music picked in the music list wins; otherwise the bundled track's copy.
        final String audiopath = dfile.exists() ? dfile.getAbsolutePath() : sampleoriginal.getAbsolutePath();
        // Captured on the UI thread, before the photos are written.
        imgPath = saveImage();
        final float vlength = getVideoLength();
        // Input 0: the photos, named as Functions.SaveTempImages writes them, one per <seconds>,
        // made 9 fps; input 1: the theme frames looping at 9 fps; input 2: the frame and stickers
        // layer; input 3: the music, looping. -t ends the output after photos x seconds.
        final String cmd = "-y -framerate 1/" + seconds + " -i " + mFolder.getAbsolutePath() + "/img_%03d.jpg"
                + " -r 9 -loop 1 -i " + customFramePath + " -i " + imgPath + " -stream_loop -1 -i " + audiopath
                + " -filter_complex [0]scale=800:800,setsar=1,fps=9[0_scalled];[1]scale=800:800,setsar=1[1_scalled];[2]scale=800:800,setsar=1[2_scalled];[0_scalled][1_scalled]overlay=0:0[a1];[a1][2_scalled]overlay=0:0[v]"
                + " -map [v] -map 3:a -c:v libx264 -c:a aac -t " + vlength + " -pix_fmt yuv420p " + outputpath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Written in the order the photos have now, after drags and edits.
                for (int i = 0; i < Application.mReadyImgBitmaps.size(); i++) {
                    Functions.SaveTempImages(Application.mReadyImgBitmaps.get(i), i, false);
                }
                EpEditor.execCmd(cmd, (long) (vlength * 1000000), new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                String pathFolder = Constant.FINL_PATH + File.separator + getString(R.string.mainFolder);
                                File myDirectory = new File(pathFolder, getString(R.string.temp_folder));
                                if (myDirectory.exists()) {
                                    LAct_EditSingleImage.deleteDir(myDirectory);
                                }
                                IntentDataGS mIndata = new IntentDataGS();
                                mIndata.setDataBoln(true);
                                mIndata.setDataStr(outputpath);
                                Functions.ShowInterstitial(LAct_ditImage.this, LAct_SaveNShare.class, true, mIndata, true);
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
                                int prog = (int) (progress * 100);
                                if (prog >= 0 && prog <= 100) {
                                    TextView txtProgress = (TextView) dialog.findViewById(R.id.txtvlu);
                                    txtProgress.setText(String.valueOf(prog) + " %");
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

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
}
