/*
 * An activity that lets the user type text, style it with a font, text colour, background colour,
 * shadow and opacity, and turn the styled text into a sticker on another screen. onCreate calls
 * getId, which looks up the views, sets the listeners and fills the three option grids.
 * loadFilterColors has to run before loadTextColors and loadTextBgColors because both read the
 * static colour arrays it builds. Tab clicks go through selectTab and hideAndShowLayout so that
 * only one option panel shows at a time. On done, createBitmapFromLayout captures ll_screenshort
 * into bmap_text_new, and the intent's dataInt picks which screen's static stickerView receives
 * it.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.AddText.BgColorAdapter;
import zalnotec.loveeffect.loveanimation.photoanimation.AddText.ColorAdapter;
import zalnotec.loveeffect.loveanimation.photoanimation.AddText.FontAdapter1;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.StickerView.DrawableSticker;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.IOException;

public class LAct_Text_Edit extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the last captured text bitmap stays reachable after this activity finishes; each
     * successful done click replaces it.
     */
    public static Bitmap bmap_text_new;
    /**
     * Built by loadFilterColors from R.array.textcolorbgarray, and indexed by grid position in the
     * background grid's click listener.
     */
    public static int[] fontBgColorArray;
    /**
     * Built by loadFilterColors from R.array.textcolorarray, and indexed by grid position in the
     * text colour grid's click listener.
     */
    public static int[] fontColorArray;
    private CardView crd_txt_done;
    private EditText edt_filter_text;
    private GridView gridFont;
    private GridView gridTextBg;
    private GridView gridTextColor;
    private ImageView img_ET_Bg;
    private ImageView img_ET_Color;
    private ImageView img_ET_Opacity;
    private ImageView img_ET_Shadow;
    private ImageView img_ET_font;
    private ImageView img_txt_edit_Back;
    private LinearLayout lin_ET_Bg;
    private LinearLayout lin_ET_Color;
    private LinearLayout lin_ET_Font;
    private LinearLayout lin_ET_GridFont;
    private LinearLayout lin_ET_GridTextBg;
    private LinearLayout lin_ET_GridTextColor;
    private LinearLayout lin_ET_GridTextOpacity;
    private LinearLayout lin_ET_GridTextShodow;
    private LinearLayout lin_ET_Opacity;
    private LinearLayout lin_ET_Shadow;
    /**
     * Asset paths with "fonts/" in front, so an entry can go straight to Typeface.createFromAsset;
     * position i matches grid item i.
     */
    String[] listfont;
    private LinearLayout ll_screenshort;
    private SeekBar seekBarOpacity;
    private TextView txt_ET_Bg;
    private TextView txt_ET_Color;
    private TextView txt_ET_Opacity;
    private TextView txt_ET_Shadow;
    private TextView txt_ET_font;
    /**
     * Holds the last opacity seek bar progress and starts at 255, the same as the progress set in
     * getId.
     */
    int alpha_bg = 255;
    /**
     * True while the shadow layer is applied; each shadow tab click flips it.
     */
    boolean flagTempShadow;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lacttext_edit);
        Font.getFont.applyToAll(this, findViewById(android.R.id.content));
        // Passing FLAG_FULLSCREEN as both value and mask turns full screen on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getId calls findViewById, so it must come after setContentView.
        getId();
        // The native ad layout is inflated with no parent and passed to the helper as a detached
        // view.
        Functions.showNativeAd(this, findViewById(R.id.nativeAd), (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null), findViewById(R.id.nativeAdContainerFb));
    }

    private void getId() {
        this.img_txt_edit_Back = (ImageView) findViewById(R.id.img_txt_edit_Back);
        this.crd_txt_done = (CardView) findViewById(R.id.crd_txt_done);
        this.lin_ET_Font = (LinearLayout) findViewById(R.id.lin_ET_Font);
        this.img_ET_font = (ImageView) findViewById(R.id.img_ET_font);
        this.txt_ET_font = (TextView) findViewById(R.id.txt_ET_font);
        this.lin_ET_Color = (LinearLayout) findViewById(R.id.lin_ET_Color);
        this.img_ET_Color = (ImageView) findViewById(R.id.img_ET_Color);
        this.txt_ET_Color = (TextView) findViewById(R.id.txt_ET_Color);
        this.lin_ET_Shadow = (LinearLayout) findViewById(R.id.lin_ET_Shadow);
        this.img_ET_Shadow = (ImageView) findViewById(R.id.img_ET_Shadow);
        this.txt_ET_Shadow = (TextView) findViewById(R.id.txt_ET_Shadow);
        this.lin_ET_Bg = (LinearLayout) findViewById(R.id.lin_ET_Bg);
        this.img_ET_Bg = (ImageView) findViewById(R.id.img_ET_Bg);
        this.txt_ET_Bg = (TextView) findViewById(R.id.txt_ET_Bg);
        this.lin_ET_Opacity = (LinearLayout) findViewById(R.id.lin_ET_Opacity);
        this.img_ET_Opacity = (ImageView) findViewById(R.id.img_ET_Opacity);
        this.txt_ET_Opacity = (TextView) findViewById(R.id.txt_ET_Opacity);
        this.edt_filter_text = (EditText) findViewById(R.id.edt_filter_text);
        this.ll_screenshort = (LinearLayout) findViewById(R.id.ll_screenshort);
        this.seekBarOpacity = (SeekBar) findViewById(R.id.seekBarOpacity);
        // The progress is set before the listener is attached, so this call does not change the
        // text alpha or alpha_bg.
        this.seekBarOpacity.setProgress(255);
        this.seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Alpha is the progress divided by the bar's max; for example, progress 128 on a
                // max of 255 gives about 0.50. It fades the whole EditText, background colour
                // included.
                LAct_Text_Edit.this.edt_filter_text.setAlpha(((float) i) / ((float) seekBar.getMax()));
                LAct_Text_Edit.this.alpha_bg = i;
            }
        });
        this.lin_ET_GridFont = (LinearLayout) findViewById(R.id.lin_ET_GridFont);
        this.lin_ET_GridTextColor = (LinearLayout) findViewById(R.id.lin_ET_GridTextColor);
        this.lin_ET_GridTextBg = (LinearLayout) findViewById(R.id.lin_ET_GridTextBg);
        this.lin_ET_GridTextOpacity = (LinearLayout) findViewById(R.id.lin_ET_GridTextOpacity);
        this.lin_ET_GridTextShodow = (LinearLayout) findViewById(R.id.lin_ET_GridTextShodow);
        this.gridFont = (GridView) findViewById(R.id.gridFont);
        this.gridTextColor = (GridView) findViewById(R.id.gridTextColor);
        this.gridTextBg = (GridView) findViewById(R.id.gridTextBg);
        // Must come before loadTextColors and loadTextBgColors, whose null checks would otherwise
        // leave those grids empty the first time.
        loadFilterColors();
        // The font tab starts out selected, with the same styling selectTab gives, and its grid is
        // the visible panel.
        this.img_ET_font.setColorFilter(getResources().getColor(R.color.transparent));
        this.txt_ET_font.setTextColor(getResources().getColor(R.color.black));
        hideAndShowLayout(this.lin_ET_GridFont);
        this.img_txt_edit_Back.setOnClickListener(this);
        this.crd_txt_done.setOnClickListener(this);
        this.lin_ET_Font.setOnClickListener(this);
        this.lin_ET_Color.setOnClickListener(this);
        this.lin_ET_Shadow.setOnClickListener(this);
        this.lin_ET_Bg.setOnClickListener(this);
        this.lin_ET_Opacity.setOnClickListener(this);
        loadTextFonts();
        loadTextColors();
        loadTextBgColors();
    }

    public void onClick(View view) {
        // The keyboard is closed for every click, before the view id is even checked.
        closeKeyboard();
        boolean shadowOn = false;
        switch (view.getId()) {
            case R.id.crd_txt_done:
                // Hides the keyboard again. When nothing has focus, a new View is used so
                // getWindowToken still has an object to call.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus == null) {
                    currentFocus = new View(this);
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Empty text stops here with a toast; no bitmap is made and the activity stays
                // open.
                if (this.edt_filter_text.getText().toString().length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hiding the cursor keeps it from being drawn into the captured bitmap.
                this.edt_filter_text.setCursorVisible(false);
                bmap_text_new = createBitmapFromLayout(this.ll_screenshort);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmap_text_new);
                // The caller must supply an IntentDataGS under "mIntentData". Values 0 to 3 choose
                // the target screen; any other value adds no sticker, but the activity still
                // finishes.
                int dataInt = ((IntentDataGS) getIntent().getSerializableExtra("mIntentData")).getDataInt();
                if (dataInt == 0) {
                    LAct_EditSingleImage.stickerView.addSticker(new DrawableSticker(bitmapDrawable), 1);
                } else if (dataInt == 1) {
                    LAct_ditImage.stickerView.addSticker(new DrawableSticker(bitmapDrawable), 1);
                } else if (dataInt == 2) {
                    LAct_VideoEdit.stickerView.addSticker(new DrawableSticker(bitmapDrawable), 1);
                } else if (dataInt == 3) {
                    LAct_PhotoEditing.stickerView.addSticker(new DrawableSticker(bitmapDrawable), 1);
                }
                finish();
                return;
            case R.id.img_txt_edit_Back:
                // Both this button and the system back key close the screen without adding a
                // sticker.
                onBackPressed();
                return;
            case R.id.lin_ET_Bg:
                selectTab(this.img_ET_Bg, this.txt_ET_Bg);
                hideAndShowLayout(this.lin_ET_GridTextBg);
                return;
            case R.id.lin_ET_Color:
                selectTab(this.img_ET_Color, this.txt_ET_Color);
                hideAndShowLayout(this.lin_ET_GridTextColor);
                return;
            case R.id.lin_ET_Font:
                selectTab(this.img_ET_font, this.txt_ET_font);
                hideAndShowLayout(this.lin_ET_GridFont);
                return;
            case R.id.lin_ET_Opacity:
                selectTab(this.img_ET_Opacity, this.txt_ET_Opacity);
                // The opacity tab shows the shared opacity panel and also its
                // lin_ET_GridTextShodow section, which hideAndShowLayout does not touch.
                hideAndShowLayout(this.lin_ET_GridTextOpacity);
                this.lin_ET_GridTextShodow.setVisibility(View.VISIBLE);
                return;
            case R.id.lin_ET_Shadow:
                selectTab(this.img_ET_Shadow, this.txt_ET_Shadow);
                // The shadow tab reuses the same panel as opacity but hides the
                // lin_ET_GridTextShodow section.
                hideAndShowLayout(this.lin_ET_GridTextOpacity);
                this.lin_ET_GridTextShodow.setVisibility(View.GONE);
                // The shadow toggles. When it is on, a radius of 0 removes it; when it is off, it
                // is applied with radius 3, offset dx -1 and dy 1, in black. shadowOn stays false
                // unless the shadow was just added, so flagTempShadow flips on every click.
                if (this.flagTempShadow) {
                    this.edt_filter_text.setShadowLayer(0.0f, 0.0f, 0.0f, -1);
                } else {
                    this.edt_filter_text.setShadowLayer(3.0f, -1.0f, 1.0f, getResources().getColor(R.color.black));
                    shadowOn = true;
                }
                this.flagTempShadow = shadowOn;
                return;
            default:
                return;
        }
    }

    /**
     * All five tabs are first reset to edit_txt_clr, and only then is the chosen one highlighted
     * with a transparent icon filter and a black label. Reversing that order would undo the
     * highlight.
     */
    private void selectTab(ImageView imageView, TextView textView) {
        this.img_ET_font.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.txt_ET_font.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.img_ET_Color.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.txt_ET_Color.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.img_ET_Shadow.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.txt_ET_Shadow.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.img_ET_Bg.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.txt_ET_Bg.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.img_ET_Opacity.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.txt_ET_Opacity.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        imageView.setColorFilter(getResources().getColor(R.color.transparent));
        textView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Hides the four option panels and then shows the given one, so exactly one panel is visible.
     * lin_ET_GridTextShodow is not in this list, which is why onClick sets it separately.
     */
    private void hideAndShowLayout(LinearLayout linearLayout) {
        this.lin_ET_GridFont.setVisibility(View.GONE);
        this.lin_ET_GridTextColor.setVisibility(View.GONE);
        this.lin_ET_GridTextBg.setVisibility(View.GONE);
        this.lin_ET_GridTextOpacity.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no view has focus; unlike the done branch, it makes no fallback View.
     */
    private void closeKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * The bitmap takes the view's current laid-out size, so it only works after layout;
     * Bitmap.createBitmap throws for a zero width or height. ARGB_8888 keeps transparency, so
     * areas with no background stay see-through in the sticker. Child views are drawn with their
     * current font, colour, shadow and alpha.
     */
    public Bitmap createBitmapFromLayout(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(this);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    private void loadTextFonts() {
        try {
            // AssetManager.list returns bare file names relative to "fonts", which is why the
            // prefix is added in the loop.
            this.listfont = getAssets().list("fonts");
            if (this.listfont != null) {
                for (int i = 0; i < this.listfont.length; i++) {
                    this.listfont[i] = "fonts/" + this.listfont[i];
                }
                this.gridFont.setAdapter(new FontAdapter1(this.listfont, this));
                this.gridFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        // Each tap loads a new Typeface from assets, using the prefixed path at
                        // the tapped position.
                        LAct_Text_Edit.this.edt_filter_text.setTypeface(Typeface.createFromAsset(LAct_Text_Edit.this.getAssets(), LAct_Text_Edit.this.listfont[i]));
                    }
                });
            }
        } catch (IOException e) {
            // If listing fails, the error is only logged and the font grid gets no adapter or
            // click listener.
            e.printStackTrace();
        }
    }

    private void loadFilterColors() {
        // getColor(i, 0) turns an entry that has no colour into 0, which is fully transparent.
        // Each TypedArray is recycled once it has been copied and is not used after that.
        TypedArray typedArrayObtainTypedArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        fontColorArray = new int[typedArrayObtainTypedArray.length()];
        for (int i = 0; i < typedArrayObtainTypedArray.length(); i++) {
            fontColorArray[i] = typedArrayObtainTypedArray.getColor(i, 0);
        }
        typedArrayObtainTypedArray.recycle();
        TypedArray typedArrayObtainTypedArray2 = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        fontBgColorArray = new int[typedArrayObtainTypedArray2.length()];
        for (int i2 = 0; i2 < typedArrayObtainTypedArray2.length(); i2++) {
            fontBgColorArray[i2] = typedArrayObtainTypedArray2.getColor(i2, 0);
        }
        typedArrayObtainTypedArray2.recycle();
    }

    private void loadTextBgColors() {
        // The array is static and filled in loadFilterColors just before, so this check only skips
        // the grid if that step did not run.
        if (fontBgColorArray != null) {
            this.gridTextBg.setAdapter(new BgColorAdapter(fontBgColorArray, this));
            this.gridTextBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // Sets the background colour on the EditText itself, so the colour sits behind
                    // the text and is drawn into the captured bitmap.
                    LAct_Text_Edit.this.edt_filter_text.setBackgroundColor(LAct_Text_Edit.fontBgColorArray[i]);
                }
            });
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();
    }

    private void loadTextColors() {
        if (fontColorArray != null) {
            this.gridTextColor.setAdapter(new ColorAdapter(fontColorArray, this));
            this.gridTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // The hint gets the same colour so the empty field's prompt matches the chosen
                    // colour.
                    LAct_Text_Edit.this.edt_filter_text.setTextColor(LAct_Text_Edit.fontColorArray[i]);
                    LAct_Text_Edit.this.edt_filter_text.setHintTextColor(LAct_Text_Edit.fontColorArray[i]);
                }
            });
        }
    }
}
