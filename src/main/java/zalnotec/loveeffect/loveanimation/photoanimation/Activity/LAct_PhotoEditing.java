/*
 * Lets the user edit one image from the shared Application.mReadyImgBitmaps list, picked by the
 * index in the "mIntentData" extra, and then hands it back to LAct_ImageDrag. mCurrentBitmap is
 * the base that the three adjustment sliders and the filter thumbnails are built from. A finished
 * crop replaces both mCurrentBitmap and the list slot, while filters and sliders only change what
 * imgSelectedImg shows. SelectMenu switches which tool panel is visible, and stickers are added to
 * the static stickerView. Done renders layoutRoot to a bitmap, writes it into the list slot and
 * tells LAct_ImageDrag which index changed.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.FilterAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.StickersAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.FiltersGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop.CropImage;
import zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop.CropImageView;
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
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.RecyclerItemClickListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Listens for clicks on every menu layout and image view, and implements
 * FilterAdp.ThumbnailCallback so that a tapped filter thumbnail reaches onFilterClick.
 */
public class LAct_PhotoEditing extends AppCompatActivity implements View.OnClickListener, FilterAdp.ThumbnailCallback {

    /**
     * Parent of the five menu layouts; SelectMenu finds each of them by index here to set its
     * activated state.
     */
    @BindView(R.id.layoutMain)
    LinearLayout layoutMain;
    @BindView(R.id.layoutCrop)
    LinearLayout layoutCrop;
    @BindView(R.id.layoutFilter)
    LinearLayout layoutFilter;
    @BindView(R.id.layoutText)
    LinearLayout layoutText;
    @BindView(R.id.layoutSticker)
    LinearLayout layoutSticker;
    @BindView(R.id.layoutAdjustment)
    LinearLayout layoutAdjustment;
    @BindView(R.id.imgDone)
    AppCompatImageView imgDone;
    @BindView(R.id.imgSelectedImg)
    AppCompatImageView imgSelectedImg;
    /**
     * Adjustment panel; SelectMenu makes it visible only when the adjustment menu is chosen.
     */
    @BindView(R.id.rootAdjustment)
    LinearLayout rootAdjustment;
    @BindView(R.id.seekBrightness)
    AppCompatSeekBar seekBrightness;
    @BindView(R.id.seekContrast)
    AppCompatSeekBar seekContrast;
    @BindView(R.id.seekSaturation)
    AppCompatSeekBar seekSaturation;
    @BindView(R.id.recycle_filters)
    RecyclerView recycle_filters;
    @BindView(R.id.imgBack)
    AppCompatImageView imgBack;
    @BindView(R.id.recycle_strickers)
    RecyclerView recycle_strickers;
    /**
     * Done renders this layout as it currently looks into the bitmap that is saved and written
     * back to the list.
     */
    @BindView(R.id.layoutRoot)
    RelativeLayout layoutRoot;


    /**
     * Index into Application.mReadyImgBitmaps, set once in onCreate; it is used for every read and
     * write of the slot and in the media store title "temp_<index>".
     */
    private int mPosition;
    /**
     * Static, so it is shared by every instance and reachable from other classes; each onCreate
     * reassigns it to the layout's sticker view.
     */
    public static StickerView stickerView;
    /**
     * After GetAndBindStickers this holds full asset paths such as "strickers11/<name>", indexed
     * by the sticker list's adapter position.
     */
    private String[] listStickers;
    /**
     * Base image for the sliders and filter thumbnails; it is replaced only after a successful
     * crop.
     */
    private Bitmap mCurrentBitmap;
    /** The media store entry that the last crop tap added for the crop screen. */
    private Uri mCropSource;
    /**
     * Adapter for the sticker strip; it is left null when the asset folder cannot be listed.
     */
    private StickersAdp galleryAdapter;

    /**
     * Filters the bitmap in the list slot, not the image on screen, so filters never stack on each
     * other or on slider changes. Only imgSelectedImg changes; the list slot keeps the unfiltered
     * bitmap until Done captures the screen.
     */
    @Override
    public void onFilterClick(GPUImageFilter filter) {
        Bitmap bitmap = Application.mReadyImgBitmaps.get(mPosition);
        GPUImage mGPUImage = new GPUImage(this);
        mGPUImage.setFilter(filter);
        mGPUImage.setImage(bitmap);
        imgSelectedImg.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactphoto_editing);
        ButterKnife.bind(this);

        // Precondition: the launching intent carries an IntentDataGS under "mIntentData" whose int
        // is a valid index into Application.mReadyImgBitmaps.
        IntentDataGS mIntentData = (IntentDataGS) getIntent().getSerializableExtra("mIntentData");

        mPosition = mIntentData.getDataInt();
        mCurrentBitmap = Application.mReadyImgBitmaps.get(mPosition);

        // Must be assigned before InitStickerView, which configures this same view.
        stickerView = findViewById(R.id.sticker_view);

        layoutCrop.setOnClickListener(this);
        layoutFilter.setOnClickListener(this);
        layoutText.setOnClickListener(this);
        layoutSticker.setOnClickListener(this);
        layoutAdjustment.setOnClickListener(this);
        imgDone.setOnClickListener(this);
        imgSelectedImg.setOnClickListener(this);
        imgBack.setOnClickListener(this);


        // InitFilter builds thumbnails from mCurrentBitmap, so mCurrentBitmap has to be set before
        // it runs.
        imgSelectedImg.setImageBitmap(mCurrentBitmap);
        InitStickerView();
        GetAndBindStickers();
        InitFilter();

        // Each slider rebuilds from mCurrentBitmap, not from the displayed image, so moving one
        // slider drops the effect of the other sliders and of any chosen filter. This one passes
        // type 4, which SetColorFilter turns into a brightness matrix.
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Bitmap mBitmap = SetColorFilter(mCurrentBitmap, progress, 4);
                imgSelectedImg.setImageBitmap(mBitmap);
                imgSelectedImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Type 3 uses contrast = 1 + progress/128: progress 64 gives 1.5 and an offset of (-0.5 *
        // 1.5 + 0.5) * 255 = -63.75 added to each channel.
        seekContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Bitmap mBitmap = SetColorFilter(mCurrentBitmap, progress, 3);
                imgSelectedImg.setImageBitmap(mBitmap);
                imgSelectedImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Type 2 is the saturation matrix.
                Bitmap mBitmap = SetColorFilter(mCurrentBitmap, progress, 2);
                imgSelectedImg.setImageBitmap(mBitmap);
                imgSelectedImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Hides all three tool panels, clears the activated state of every menu item, activates the
     * chosen item, and then shows that item's panel. Crop and text have no panel, so choosing them
     * leaves all three hidden. Each menu layout must be a direct child of layoutMain, because for
     * any other view indexOfChild returns -1 and getChildAt(-1) returns null.
     */
    private void SelectMenu(View mMenuLayout) {
        recycle_strickers.setVisibility(View.GONE);
        recycle_filters.setVisibility(View.GONE);
        rootAdjustment.setVisibility(View.GONE);

        layoutMain.getChildAt(layoutMain.indexOfChild(layoutCrop)).setActivated(false);
        layoutMain.getChildAt(layoutMain.indexOfChild(layoutFilter)).setActivated(false);
        layoutMain.getChildAt(layoutMain.indexOfChild(layoutText)).setActivated(false);
        layoutMain.getChildAt(layoutMain.indexOfChild(layoutSticker)).setActivated(false);
        layoutMain.getChildAt(layoutMain.indexOfChild(layoutAdjustment)).setActivated(false);
        layoutMain.getChildAt(layoutMain.indexOfChild(mMenuLayout)).setActivated(true);

        // Compares by reference; findViewById returns the same view objects that are held in the
        // bound fields.
        if (mMenuLayout == findViewById(R.id.layoutSticker)) {
            recycle_strickers.setVisibility(View.VISIBLE);
        } else if (mMenuLayout == findViewById(R.id.layoutAdjustment)) {
            rootAdjustment.setVisibility(View.VISIBLE);
        } else if (mMenuLayout == findViewById(R.id.layoutFilter)) {
            recycle_filters.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layoutCrop:
                SelectMenu(layoutCrop);
                // Crop starts from the list slot, which holds the same bitmap as mCurrentBitmap
                // after a crop, and not from the filtered or adjusted image on screen.
                Bitmap mBitmap = Application.mReadyImgBitmaps.get(mPosition);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Adds the bitmap to the device media store under the title "temp_<index>" and
                // returns a content Uri string that CropImage can open, or null when the insert
                // fails. onActivityResult deletes the entry again.
                String path = MediaStore.Images.Media
                        .insertImage(getContentResolver(), mBitmap,
                                "temp_" + mPosition, null);
                // If the media store insert fails, the tap only switches the menu and no crop
                // screen opens.
                if (path == null) {
                    break;
                }
                // Kept so that onActivityResult can delete this media store entry whatever the
                // crop outcome.
                mCropSource = Uri.parse(path);

                // The crop screen reports back to onActivityResult with
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(mCropSource)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;

            case R.id.layoutFilter:
                SelectMenu(layoutFilter);
                break;

            case R.id.layoutText:
                SelectMenu(layoutText);


                // The int 3 goes to LAct_Text_Edit as its intent data; the value is read there.
                IntentDataGS mIntentDataGS = new IntentDataGS();
                mIntentDataGS.setDataInt(3);

                Functions.ShowInterstitial(
                        this,
                        LAct_Text_Edit.class,
                        true, mIntentDataGS, false
                );

                break;

            case R.id.layoutSticker:
                SelectMenu(layoutSticker);
                break;

            case R.id.layoutAdjustment:
                SelectMenu(layoutAdjustment);
                break;

            case R.id.imgDone:
                // The steps run in order: the sticker layer is locked, layoutRoot is captured, and
                // the bitmap is saved under mPosition and put into the list slot. Only after that
                // are LAct_ImageDrag's static position and isDrag set, and finish returns to that
                // screen.
                stickerView.setLocked(true);
                Bitmap bmp = Functions.createBitmapFromView(layoutRoot, 0, 0);
                Functions.SaveTempImages(bmp, mPosition, true);
                Application.mReadyImgBitmaps.set(mPosition, bmp);

                // These static fields are how the drag screen learns which index now holds an
                // edited bitmap.
                LAct_ImageDrag.position = mPosition;
                LAct_ImageDrag.isDrag = true;
                finish();
                break;

            case R.id.imgSelectedImg:
                // Sets the same constrained mode that InitStickerView already turned on.
                stickerView.setConstrained(true);
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    /**
     * Back only calls super, so the list slot keeps its value. A crop that has already finished,
     * however, has written its result there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Only the crop result is handled. The temporary media store entry is deleted before the
     * result code is checked, so it is removed on success, cancel and error alike.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // result of the crop activity
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (mCropSource != null) {
                    getContentResolver().delete(mCropSource, null, null);
                }

                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Functions.LogD("SaveTempImages", "CropUri==> " + resultUri);
                    // The cropped bitmap becomes the new base: it is saved, replaces the shared
                    // slot and feeds the sliders and the rebuilt filter thumbnails.
                    Bitmap mBitmap = Functions.getReadyBitmap(resultUri.toString(), false);
                    Functions.SaveTempImages(mBitmap, mPosition, true);
                    Application.mReadyImgBitmaps.set(mPosition, mBitmap);
                    mCurrentBitmap = Application.mReadyImgBitmaps.get(mPosition);
                    imgSelectedImg.setImageBitmap(mCurrentBitmap);
                    InitFilter();

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // cropping failed
                    Exception error = result.getError();
                    // Any exception while building the toast, a null error included, is caught and
                    // only printed.
                    try {
                        Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;

        }
    }


    /**
     * Sets a horizontal layout manager, then posts the thumbnail build to the calling thread's
     * queue, so it runs after onCreate or onActivityResult returns. Each filter from
     * Constant.getFilterPack() gets one FiltersGS that holds the filter and mCurrentBitmap with
     * that filter applied. Each call sets a new FilterAdp, which replaces the earlier one, so
     * after a crop the thumbnails show the cropped image.
     */
    private void InitFilter() {
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        llManager.scrollToPosition(0);
        recycle_filters.setLayoutManager(llManager);
        recycle_filters.setHasFixedSize(true);

        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<FiltersGS> mFilters = new ArrayList<>();
                for (GPUImageFilter mGPUImageFilter : Constant.getFilterPack()) {
                    FiltersGS mFiltersGS = new FiltersGS();
                    GPUImage mGPUImage = new GPUImage(Application.getInstance());
                    mGPUImage.setFilter(mGPUImageFilter);
                    // mCurrentBitmap is read when the runnable runs, not when it is posted.
                    mFiltersGS.image = mGPUImage.getBitmapWithFilterApplied(mCurrentBitmap);
                    mFiltersGS.filter = mGPUImageFilter;
                    mFilters.add(mFiltersGS);
                }

                FilterAdp mFilterAdp = new FilterAdp(mFilters, LAct_PhotoEditing.this);
                recycle_filters.setAdapter(mFilterAdp);
                mFilterAdp.notifyDataSetChanged();
            }
        });


    }


    /**
     * Lists the "strickers11" asset folder. If listing throws, listStickers stays null, and no
     * adapter or click listener is set, so the sticker strip stays empty.
     */
    private void GetAndBindStickers() {

        try {
            listStickers = getAssets().list("strickers11");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listStickers != null) {
            List<String> mStringList = new ArrayList<>();
            for (String r : listStickers) {
                mStringList.add("strickers11/" + r);
            }
            // The prefix is added so that each entry can be opened directly as an asset path in
            // the click listener.
            listStickers = mStringList.toArray(new String[mStringList.size()]);

            galleryAdapter = new StickersAdp(listStickers, this);
            recycle_strickers.setHasFixedSize(true);
            recycle_strickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recycle_strickers.setAdapter(galleryAdapter);

            // Each tap decodes the asset again and adds a new sticker, so tapping the same item
            // twice adds two stickers.
            recycle_strickers.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                    new RecyclerItemClickListener.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            Bitmap bmp = Functions.getImageFromAssetsFile(LAct_PhotoEditing.this, listStickers[position]);
                            BitmapDrawable mBitmapDrawable = new BitmapDrawable(getResources(), bmp);
                            stickerView.addSticker(new DrawableSticker(mBitmapDrawable), 1);
                        }
                    })
            );
        }
    }

    /**
     * Gives the sticker layer three icons, for delete, zoom and horizontal flip, each wired to its
     * own event class. It then makes the layer transparent, unlocked and constrained.
     */
    private void InitStickerView() {

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.licsticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.licsticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.licsticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());


        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);


        // Every callback only logs and changes no state.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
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
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Functions.LogD("stiker", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Functions.LogD("stiker", "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Functions.LogD("stiker", "onDoubleTapped: double tap will be with two click");
            }
        });

    }


    /**
     * Draws the given bitmap through a colour matrix chosen by filterType onto a new RGB_565
     * bitmap of the same size and returns that bitmap, leaving the input as it was. The parameter
     * shadows the field of the same name, and every caller passes that field. Callers must pass 1,
     * 2, 3 or 4, since any other type reaches the fArr branch with an empty array.
     */
    private Bitmap SetColorFilter(Bitmap mCurrentBitmap, int progress, int filterType) {
        Functions.LogW("SetColorFilter", "SetColorFilter............... Ending " + mCurrentBitmap + "\t" + filterType + "\t" + progress);
        // value is progress/128, so progress 64 gives 0.5 and 128 gives 1.0. Progress 0 gives an
        // identity matrix for contrast and hue, a fully grey image for saturation and a black one
        // for brightness.
        float value = (float) progress / 128;
        float[] fArr = new float[0];
        ColorMatrix mColorMatrix = null;
        // Each channel becomes c * x + t, which keeps mid-grey fixed for every c: 127.5 * c +
        // (-0.5 * c + 0.5) * 255 = 127.5.
        if (filterType == 3) {
            float contrast = value + 1.0f;
            float t = (-0.5f * contrast + 0.5f) * 255.0f;
            fArr = new float[]{contrast, 0, 0, 0, t, 0, contrast, 0, 0, t, 0, 0, contrast, 0, t, 0, 0, 0, 1, 0};
            mColorMatrix = new ColorMatrix();
            mColorMatrix.set(fArr);
        } else if (filterType == 1) {
            // hue rotation by "value" radians
            float cos = (float) Math.cos(value);
            float sin = (float) Math.sin(value);
            float greenBase = -0.715f * cos + 0.715f;
            float blueBase = -0.072f * cos + 0.072f;
            float redBase = -0.213f * cos + 0.213f;
            fArr = new float[]{-0.213f * sin + 0.787f * cos + 0.213f, -0.715f * sin + greenBase, 0.928f * sin + blueBase, 0, 0,
                    0.143f * sin + redBase, 0.14f * sin + 0.28500003f * cos + 0.715f, -0.283f * sin + blueBase, 0, 0,
                    -0.787f * sin + redBase, 0.715f * sin + greenBase, sin * 0.072f + cos * 0.928f + 0.072f, 0, 0,
                    0, 0, 0, 1, 0, 0, 0, 0, 0, 1};
        } else if (filterType == 2) {
            mColorMatrix = new ColorMatrix();
            mColorMatrix.setSaturation(value);
        } else if (filterType == 4) {
            // Scales each channel by value: progress 128 leaves the colors unchanged.
            mColorMatrix = new ColorMatrix();
            mColorMatrix.setScale(value, value, value, 1);
        }
        // A fresh bitmap is made on every slider move, so repeated changes never build on a
        // previous result.
        Bitmap filteredBitmap = Bitmap.createBitmap(mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(filteredBitmap);
        Paint paint = new Paint();
        // Types 2 and 4 carry their matrix in mColorMatrix, while types 1 and 3 carry theirs in fArr.
        if (filterType == 2 || filterType == 4) {
            paint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        } else {
            Functions.LogW("SetColorFilter", "fArr Length :" + fArr.length);
            paint.setColorFilter(new ColorMatrixColorFilter(fArr));
        }
        // An identity Matrix draws the source at the origin at its own scale, so each output pixel
        // matches one input pixel.
        c.drawBitmap(mCurrentBitmap, new Matrix(), paint);
        System.gc();
        Functions.LogW("SetColorFilter", "SetColorFilter............... Ending " + filterType + "\t" + progress);
        return filteredBitmap;
    }



}
