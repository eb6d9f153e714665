/*
 * Plays a finished video in a looping ExoPlayer preview and lets the user share it with WhatsApp,
 * Facebook, Instagram or any app, or go to the saved-creations screen. Input arrives as a
 * serialized IntentDataGS extra named "mIntentData": its string is the video file path, and its
 * boolean picks where back navigation leads (Home when true, MyCreation when false).
 * initializePlayer builds the player in onCreate; onPause releases it and sets it to null, and
 * onResume rebuilds it only when it is null. The three named-app buttons go through ShareVideo,
 * which first checks the file and the target package.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;

public class LAct_SaveNShare extends AppCompatActivity implements View.OnClickListener{

    private ImageView img_shar_Back,img_shr_whatsapp,img_shr_fb,img_shr_insta,img_shr_more;
    private LinearLayout lin_my_video;
    private SimpleExoPlayerView previe_exoplayer;
    private SimpleExoPlayer ecoPlayer;
    /**
     * Video path from the launching intent, set in initializePlayer and used both as the player
     * source and as the shared attachment.
     */
    private String yourRealPath;
    DataSpec dataSpec;
    /**
     * True sends back navigation to LAct_Home, false to LAct_MyCreation; both the back button and
     * the system back key read it.
     */
    private boolean onBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactsave_n_share);
        // Applies the app font to every view under the content root, so it must run after
        // setContentView.
        Font.getFont.applyToAll(this, this.findViewById(android.R.id.content));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getId must run before initializePlayer, because the player is attached to
        // previe_exoplayer, which getId looks up.
        getId();
        initializePlayer();

        FrameLayout admob_ad_container = (FrameLayout) findViewById(R.id.nativeAd);
        UnifiedNativeAdView nativeAdLayout = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null);
        NativeAdLayout fb_ad = (NativeAdLayout) findViewById(R.id.nativeAdContainerFb);
        // The AdMob and Facebook containers both go to Functions.showNativeAd, which decides what
        // fills them.
        Functions.showNativeAd(LAct_SaveNShare.this, admob_ad_container, nativeAdLayout, fb_ad);
    }

    private void getId() {
        img_shar_Back = (ImageView) findViewById(R.id.img_shar_Back);
        img_shr_whatsapp = (ImageView) findViewById(R.id.img_shr_whatsapp);
        img_shr_fb = (ImageView) findViewById(R.id.img_shr_fb);
        img_shr_insta = (ImageView) findViewById(R.id.img_shr_insta);
        img_shr_more = (ImageView) findViewById(R.id.img_shr_more);
        lin_my_video = (LinearLayout) findViewById(R.id.lin_my_video);

        previe_exoplayer = (SimpleExoPlayerView) findViewById(R.id.previe_exoplayer);

        img_shar_Back.setOnClickListener(this);
        img_shr_whatsapp.setOnClickListener(this);
        img_shr_fb.setOnClickListener(this);
        img_shr_insta.setOnClickListener(this);
        img_shr_more.setOnClickListener(this);
        lin_my_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shar_Back:
                // Each branch starts the target screen and then finishes this one, so the preview
                // is not left on the back stack.
                if (onBack) {
                    startActivity(new Intent(LAct_SaveNShare.this, LAct_Home.class));
                    finish();
                } else {
                    startActivity(new Intent(LAct_SaveNShare.this, LAct_MyCreation.class));
                    finish();
                }
                break;
            case R.id.img_shr_whatsapp:
                // Each named share passes a display name for the toast text and a package constant
                // from Constant that restricts the share target.
                ShareVideo("WhatsApp", Constant.WHATSAPP, yourRealPath);
                break;
            case R.id.img_shr_fb:
                ShareVideo("Facebook", Constant.FACEBOOK, yourRealPath);
                break;
            case R.id.img_shr_insta:
                ShareVideo("Instagram", Constant.INSTA, yourRealPath);
                break;
            case R.id.img_shr_more:
                // The store link is built from this app's own package name and inserted into the
                // share_msg format string.
                String shareMsg = String.format(getString(R.string.share_msg), Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                Uri fileUri = Uri.fromFile(new File(yourRealPath));
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(intent);
                break;

            case R.id.lin_my_video:
                // A new IntentDataGS with no values set here is handed on to the interstitial
                // helper, together with the MyCreation target.
                IntentDataGS mIntentData= new IntentDataGS();

                Functions.ShowInterstitial(LAct_SaveNShare.this, LAct_MyCreation.class, true, mIntentData,true);
                break;
        }
    }

    private void initializePlayer() {
        // Both values come from the same serialized extra; the path must be a local file path,
        // because FileDataSource reads it below.
        yourRealPath = ((IntentDataGS) getIntent().getSerializableExtra("mIntentData")).getDataStr();
        onBack = ((IntentDataGS) getIntent().getSerializableExtra("mIntentData")).isDataBoln();
        // Any failure while building the player is only logged, which leaves the preview without a
        // prepared player.
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            ecoPlayer = ExoPlayerFactory.newSimpleInstance(LAct_SaveNShare.this,
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
            dataSpec = new DataSpec(Uri.parse(yourRealPath));
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                // An open failure is logged and setup continues with the same source object.
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            // The factory returns that one FileDataSource instance every time, rather than
            // creating a new source for each request.
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            };
            MediaSource videoSource = new ExtractorMediaSource(fileDataSource.getUri(), factory, new DefaultExtractorsFactory(),
                    null, null);
            // Closed once its URI is read; the media source opens it again.
            fileDataSource.close();
            // LoopingMediaSource repeats the clip at the source level, and REPEAT_MODE_ALL below
            // also repeats at the player level.
            LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource);

            ecoPlayer.prepare(loopingMediaSource);
            // Playback starts as soon as the source is prepared, with no user action.
            ecoPlayer.setPlayWhenReady(true);
            previe_exoplayer.setPlayer(ecoPlayer);
            previe_exoplayer.setVisibility(View.VISIBLE);
            ecoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, tapping WhatsApp with a missing file shows "Something went wrong...!!", and
     * with the file present but the app absent shows "WhatsApp is not Installed.".
     */
    public void ShareVideo(String app, String shareAppPackage, String yourRealPath) {
        final File outputFile = new File(yourRealPath);
        if (outputFile.exists()) {
            if (isPackageInstalled(shareAppPackage, getPackageManager())) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                String shareMsg = String.format(getString(R.string.share_msg), Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                Uri phototUri = Uri.fromFile(outputFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                if (shareAppPackage != null) {
                    // setPackage limits delivery to that one app instead of showing a chooser of
                    // every video handler.
                    shareIntent.setPackage(shareAppPackage);
                }
                // The read-grant flag and the file Uri travel together, so the receiving app can
                // open the video.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, phototUri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, app + " is not Installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Something went wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo with flags 0 is only a lookup; found stays true unless the package manager
     * throws NameNotFoundException.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back behaviour is fully replaced by
        // the same routing the on-screen back button uses.
        if (onBack) {
            startActivity(new Intent(LAct_SaveNShare.this, LAct_Home.class));
            finish();
        } else {
            startActivity(new Intent(LAct_SaveNShare.this, LAct_MyCreation.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ecoPlayer != null) {
            // The player is released on every pause, and nulling the field is what signals
            // onResume to rebuild it.
            ecoPlayer.release();
            ecoPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the player already exists, so the first onResume skips this; only a
        // resume after a pause recreates it.
        if (ecoPlayer == null)
            initializePlayer();
    }
}
