/*
 * Lets the user pick an MP3 from three panels: server tracks, the device media store and a folder
 * browser. The chosen track plays on a loop while the user marks a start and end on a range seek
 * bar. Every row click goes through onclick: event 0 reloads the player through loadAndPlay, and
 * event 1 toggles pause. The static player, the range fields and three selected-row indices are
 * shared with the inner adapters, and each selection clears the other two indices. The add card
 * trims the chosen file into a temporary MP3 and hands it to an editor activity. Server tracks not
 * yet on disk go through a premium dialog and a rewarded ad before DownloadAudio_File saves and
 * selects them.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.AudioGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.FileItemGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.MusicListGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.onClickAudio;
import zalnotec.loveeffect.loveanimation.photoanimation.NativeActivity;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Decrypt_Encrypt;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.app.Dialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LAct_MusicList extends AppCompatActivity implements onClickAudio, View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Single player shared by the activity and all three adapters. A selected row shows its
     * playing icons only while this is non-null, so every place that releases it also sets it to
     * null: the add card, onBackPressed and onDestroy.
     */
    public static MediaPlayer mp;
    /**
     * Start of the chosen range in milliseconds, taken as the seek bar's left value times 1000.
     * loadAndPlay resets it to 0 for each new file.
     */
    public static int mStartMs;
    /**
     * End of the chosen range in milliseconds. A value of 0 means no end has been set yet, and the
     * loop runnable in loadAndPlay then replaces it with the full track length.
     */
    public static int mEndMs;
    /**
     * The three adapters are kept in static fields so that resetdata can rebind every list after a
     * selection changes.
     */
    public static AudioFolderAdapter audioFolderAdapter;
    public static GridAdapter gridAdapter;
    public static OnlineMusicAdp onlineMusicAdp;
    /**
     * URL of the server row clicked last. DownloadAudio_File fetches it after the rewarded ad
     * closes or the ad wait runs out.
     */
    public static String Music_Audio_Url;
    /**
     * Server row whose file was missing when clicked. onPostExecute copies it into Online_pos_old
     * once the download succeeds, so that row becomes the selected one.
     */
    public static int DownOnline_pos_old;
    /**
     * Selected row in the server list, or -1 for none. Together with pos_music_grid and
     * folder_pos_old it marks at most one selected row across the three lists, because each click
     * handler sets its own index and puts the other two back to -1.
     */
    public static int Online_pos_old = -1;
    public static int pos_music_grid = -1;
    /**
     * Base file name without the extension. The existence check in OnlineMusicAdp and the download
     * both append ".mp3" to it inside the audio download folder, so both look at the same file.
     */
    public static String Music_Save_Name;
    public static int folder_pos_old = -1;
    /**
     * Poll task built by ShowRewardAds. It reposts itself through mHandler until an ad is ready or
     * the wait runs out.
     */
    public Runnable mRunnable;
    /**
     * Total milliseconds ShowRewardAds waits for a rewarded ad before it downloads without one.
     * mAdWaitMs is reset to this value after each wait ends.
     */
    public long WAITING_TIME = 4000;
    ProgressBar online_music_progress;
    CrystalRangeSeekbar rangeSeekbar4;
    /**
     * Local file of the server row clicked last, built from folderName and Music_Save_Name.
     */
    File Audiofile;
    CardView card_add_music;
    /**
     * One dialog field shared by the premium dialog and the download progress dialog. Each show
     * method replaces it, and DownloadAudio_File writes its percentage into and dismisses
     * whichever dialog is held here at that moment.
     */
    Dialog dialog;
    RewardedVideoAd mRewardedVideoAd;
    /**
     * Read from the intent extra. It decides which editor activity receives the trimmed audio and
     * whether the seek bar gap is fixed to Viduration.
     */
    boolean isSingle;
    /**
     * Set by onRewarded and consumed in onRewardedVideoAdClosed, so a download starts only when
     * the reward came before the ad closed.
     */
    boolean isRewarded = false;
    /**
     * 1 after a file loads in loadAndPlay, 0 after a load fails.
     */
    int fileLoaded;
    LinearLayout tv_root;
    /**
     * Interval between checks while ShowRewardAds waits for an ad to load.
     */
    public long mAdPollMs = 500;
    /**
     * Counts down in steps of mAdPollMs while ShowRewardAds waits for an ad. It starts from
     * WAITING_TIME, so that field must stay declared above this one.
     */
    public long mAdWaitMs = WAITING_TIME;
    /**
     * Handler created on the thread that builds the activity. It runs the ad poll task there.
     */
    public Handler mHandler = new Handler();
    /**
     * Duration passed in the intent when isSingle is false. It is used as the fixed gap of the
     * seek bar, whose values are whole seconds.
     */
    int Viduration;
    private RecyclerView online_rv_music;
    private TextView tv_no_data_online;
    private TextView tv_no_data_music;
    private RecyclerView music_lstReview;
    private Button btn_music;
    private Button btn_Online;
    private RelativeLayout file_manger_rel;
    private Button btn_filemanager;
    private RelativeLayout music_internl_rel;
    private RecyclerView root_lstReview;
    private ImageView img_music_back;
    private TextView left_pointer_music;
    private TextView right_pointer_music;
    private TextView tv_no_data;
    private RecyclerView ll_listview_top;
    /**
     * Path last passed to onclick, which is what the add card trims. It is null until a row has
     * been picked.
     */
    private String filepath;
    private RelativeLayout relative_music_music;
    /**
     * Loop-check runnable from loadAndPlay. It is kept in a field so the runnable can post itself
     * again.
     */
    private Runnable r;
    /**
     * Media-store MP3 rows. Filled in onLoadFinished and shown by GridAdapter.
     */
    private ArrayList<MusicListGS> music_list = new ArrayList<>();
    /**
     * Entries of the folder currently browsed. AudioFolderAdapter holds this same list and refills
     * it when a folder is opened.
     */
    private ArrayList<FileItemGS> musicFileMDS = new ArrayList<>();
    /**
     * Server tracks parsed in GetOnline_Music. Rows are appended and the list is never cleared.
     */
    private ArrayList<AudioGS> onlineAudioGS = new ArrayList<>();

    /**
     * Formats seconds as mm:ss, or h:mm:ss from one hour up, for example 125 gives "02:05".
     */
    public static String getTime(int secs) {
        // Whole hours, for example 3725 seconds gives 1.
        int hours = secs / (60 * 60);
        int remainingSecs = (secs - (hours * 60 * 60));
        int mints = remainingSecs / 60;
        // secs is reused to hold the leftover seconds: 3725 leaves 125 after the hours, giving 2
        // minutes and 5 seconds.
        secs = remainingSecs - (mints * 60);

        StringBuilder output = new StringBuilder()
                .append(String.format("%02d", mints)).append(":")
                .append(String.format("%02d", secs));
        // The hour part gets no padding, so 3725 becomes "1:02:05".
        if (hours > 0) {
            output.insert(0, hours + ":");
        }
        return output.toString();
    }

    /**
     * Turns milliseconds into mm:ss, or h:mm:ss when an hour or more. Values at or below 0, or of
     * 24 hours and above, give "00:00". For example 125000 gives "02:05" and 3725000 gives
     * "1:02:05".
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int TOTAL_TIME = timeMs / 1000;
        int TIME = TOTAL_TIME % 60;
        int MINTE = (TOTAL_TIME / 60) % 60;
        int HOUR = TOTAL_TIME / 3600;
        // The formatter uses the device locale, so digit shapes follow that locale.
        Formatter mFormatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (HOUR > 0)
            return mFormatter.format("%d:%02d:%02d", HOUR, MINTE, TIME).toString();
        else
            return mFormatter.format("%02d:%02d", MINTE, TIME).toString();
    }

    /**
     * Sets up the screen, reads the intent data, starts the media-store query, preloads a rewarded
     * ad when ads are on, then binds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactmusic_list);
        Font.getFont.applyToAll(this, findViewById(android.R.id.content));
        // The intent must carry an IntentDataGS under "mIntentData". The cast and the call fail
        // without it.
        isSingle = ((IntentDataGS) getIntent().getSerializableExtra("mIntentData")).isDataBoln();
        if (!isSingle) {
            // Viduration is only needed when isSingle is false, because only then does loadAndPlay
            // fix the seek bar gap.
            Viduration = ((IntentDataGS) getIntent().getSerializableExtra("mIntentData")).getDataInt();
        }
        // 1 means no load failure yet, so the add button is not blocked by fileLoaded.
        fileLoaded = 1;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Loader id 15 starts the media-store audio query. Its rows arrive in onLoadFinished, and
        // that may come after getId has run.
        getLoaderManager().initLoader(15, null, this);
        // The rewarded ad is loaded early so ShowRewardAds can often show it without polling.
        if (Application.isShowAdMob) {
            sendRewardRequest();
        }
        // getId must run after setContentView because it looks up views in that layout.
        getId();
    }

    /**
     * Binds the views and registers this activity as their click listener. It then fills the
     * folder browser from the storage root and starts the server request, with the server tab
     * shown as selected.
     */
    private void getId() {
        img_music_back = (ImageView) findViewById(R.id.img_music_back);
        rangeSeekbar4 = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar4);
        btn_music = (Button) findViewById(R.id.btn_music);
        btn_Online = (Button) findViewById(R.id.btn_Online);
        btn_filemanager = (Button) findViewById(R.id.btn_filemanager);
        file_manger_rel = (RelativeLayout) findViewById(R.id.file_manger_rel);
        relative_music_music = (RelativeLayout) findViewById(R.id.relative_music_music);
        ll_listview_top = (RecyclerView) findViewById(R.id.ll_listview_top);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        root_lstReview = (RecyclerView) findViewById(R.id.root_lstReview);
        // root_lstReview scrolls sideways. It gets no adapter here.
        root_lstReview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        left_pointer_music = (TextView) findViewById(R.id.left_pointer_music);
        right_pointer_music = (TextView) findViewById(R.id.right_pointer_music);
        card_add_music = (CardView) findViewById(R.id.card_add_music);

        online_rv_music = (RecyclerView) findViewById(R.id.online_rv_music);
        tv_no_data_online = (TextView) findViewById(R.id.tv_no_data_online);
        online_music_progress = (ProgressBar) findViewById(R.id.online_music_progress);
        // The spinner stays visible until the server request ends in any way.
        online_music_progress.setVisibility(View.VISIBLE);

        tv_root = (LinearLayout) findViewById(R.id.tv_root);
        tv_no_data_music = (TextView) findViewById(R.id.tv_no_data_music);
        music_internl_rel = (RelativeLayout) findViewById(R.id.music_internl_rel);
        music_lstReview = (RecyclerView) findViewById(R.id.music_lstReview);
        img_music_back.setOnClickListener(this);
        btn_music.setOnClickListener(this);
        btn_Online.setOnClickListener(this);
        btn_filemanager.setOnClickListener(this);
        tv_root.setOnClickListener(this);
        card_add_music.setOnClickListener(this);
        // The browser opens at the shared-storage root, the same path the tv_root click returns
        // to.
        getFst_Folder("/storage/emulated/0");

        change_btn_color(btn_Online);
        GetOnline_Music();
    }

    /**
     * Posts an encrypted token to the music endpoint with Volley. The reply is decrypted and
     * parsed as JSON, each array element becomes an AudioGS row, and OnlineMusicAdp is attached.
     * Any failure shows the empty-list text instead.
     */
    private void GetOnline_Music() {
        String tag_string_req = "string_req";
        String URL = Constant.FULL_URL + Constant.BASE_MUSIC;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The reply body is encrypted text, so it is decrypted before JSON parsing.
                    // Any failure in either step lands in the catch below.
                    String data = Decrypt_Encrypt.DecryptStr(response);
                    JSONObject obj = new JSONObject(data);
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        JSONArray post_array = obj.getJSONArray(Constant.BASE_MUSIC_ARRAY);
                        // An empty array counts as "no data", the same as a false success flag.
                        if (post_array.length() > 0) {
                            online_rv_music.setVisibility(View.VISIBLE);
                            tv_no_data_online.setVisibility(View.GONE);
                            // Every element needs all five keys. A missing key throws
                            // JSONException, and the catch then hides the list even if earlier
                            // rows were added.
                            for (int k = 0; k < post_array.length(); k++) {
                                JSONObject post_detail = post_array.getJSONObject(k);
                                AudioGS audioGS = new AudioGS();
                                audioGS.setId(post_detail.getString(Constant.BASE_MUSIC_ID));
                                audioGS.setAudio_name(post_detail.getString(Constant.BASE_MUSIC_NAME));
                                audioGS.setFile_name(post_detail.getString(Constant.BASE_MUSIC_FILENAME));
                                audioGS.setAudio_url(post_detail.getString(Constant.BASE_MUSIC_URL));
                                audioGS.setAudio_duration(post_detail.getString(Constant.BASE_MUSIC_DURATION));
                                // Rows are appended to onlineAudioGS. getId is the only caller
                                // shown, so the request runs once per activity.
                                onlineAudioGS.add(audioGS);
                            }
                            online_rv_music.setLayoutManager(new LinearLayoutManager(LAct_MusicList.this));
                            onlineMusicAdp = new OnlineMusicAdp(onlineAudioGS);
                            online_rv_music.setAdapter(onlineMusicAdp);
                        } else {
                            online_rv_music.setVisibility(View.GONE);
                            tv_no_data_online.setVisibility(View.VISIBLE);
                        }
                        // The spinner is hidden on every path: success, false flag, parse error
                        // and network error.
                        online_music_progress.setVisibility(View.GONE);
                    } else {
                        online_rv_music.setVisibility(View.GONE);
                        tv_no_data_online.setVisibility(View.VISIBLE);
                        online_music_progress.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    online_rv_music.setVisibility(View.GONE);
                    tv_no_data_online.setVisibility(View.VISIBLE);
                    online_music_progress.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error: ", "Error: " + error.getMessage());
                online_music_progress.setVisibility(View.GONE);
                online_rv_music.setVisibility(View.GONE);
                tv_no_data_online.setVisibility(View.VISIBLE);
                // Only timeouts and missing connections add a toast. Other errors just show the
                // empty-list text.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(LAct_MusicList.this,
                            "Time Out", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The token travels as an encrypted POST form field.
                params.put(Constant.KEY_TOKEN, Decrypt_Encrypt.EncryptStr(NativeActivity.usrTokn));
                return params;
            }

        };
        // Each attempt waits 20000 ms, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueued under the tag "string_req" in the application-wide request queue.
        Application.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Lists one directory into musicFileMDS, keeping .mp3 or .MP3 files and subdirectories and
     * skipping names that begin with a dot. A path that does not exist leaves the list and view
     * unchanged.
     */
    private void getFst_Folder(String fst_path) {
        FileItemGS fileItemGS;
        File f = new File(fst_path);
        if (f.exists()) {
            // The list is cleared only after the path is known to exist, so a missing root keeps
            // the earlier entries.
            musicFileMDS.clear();
            // listFiles returns null when the directory cannot be read, and the list then stays
            // empty.
            if (f.listFiles() != null) {
                for (File file : f.listFiles()) {
                    // Hidden entries are dropped whatever their type, for example ".cache" or
                    // ".x.mp3".
                    if (((file.getName().endsWith(".mp3") || file.getName().endsWith(".MP3")) || file.isDirectory()) && !file.getName().startsWith(".")) {
                        fileItemGS = new FileItemGS();
                        fileItemGS.setFst_file_name(file.getAbsolutePath());
                        musicFileMDS.add(fileItemGS);
                        ll_listview_top.setLayoutManager(new LinearLayoutManager(this));
                        audioFolderAdapter = new AudioFolderAdapter(musicFileMDS);
                        tv_no_data.setVisibility(View.GONE);
                        ll_listview_top.setVisibility(View.VISIBLE);
                        ll_listview_top.setAdapter(audioFolderAdapter);
                        audioFolderAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Routes clicks. The three tab buttons each show one panel and hide the other two. Back leaves
     * the screen, the root label reopens the storage root, and the add card trims the chosen file.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Online:
                change_btn_color(btn_Online);
                file_manger_rel.setVisibility(View.GONE);
                music_internl_rel.setVisibility(View.GONE);
                relative_music_music.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_filemanager:
                change_btn_color(btn_filemanager);
                file_manger_rel.setVisibility(View.VISIBLE);
                music_internl_rel.setVisibility(View.GONE);
                relative_music_music.setVisibility(View.GONE);
                break;

            case R.id.btn_music:
                change_btn_color(btn_music);
                file_manger_rel.setVisibility(View.GONE);
                relative_music_music.setVisibility(View.GONE);
                music_internl_rel.setVisibility(View.VISIBLE);
                break;

            case R.id.img_music_back:
                onBackPressed();
                break;

            // Returns the folder browser to the storage root from any depth.
            case R.id.tv_root:
                getFst_Folder("/storage/emulated/0");
                break;

            // Stops playback first, so the trim reads the file while nothing else uses the player.
            case R.id.card_add_music:
                if (mp != null) {
                    mp.pause();
                    mp.release();
                    mp = null;
                }
                // filepath stays null until some row has been clicked.
                if (filepath != null) {
                    // fileLoaded is 0 when the last selected file failed to load in loadAndPlay.
                    if (fileLoaded == 0) {
                        Toast.makeText(this, "Please Select Currect Audio File", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only a lower-case ".mp3" ending passes this check. Files ending in
                        // ".MP3", which the lists do show, get the mp3-only toast.
                        if (filepath.endsWith(".mp3")) {
                            executeAudio(filepath);
                        } else {
                            Toast.makeText(this, "Please Select only mp3 Audio file", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Please Select Audio File", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Makes sure the main and temp folders exist and deletes any earlier Video_music.mp3. It then
     * clips filepath between mStartMs and mEndMs into that file with EpEditor. On success it hands
     * over to the matching editor and closes this screen.
     */
    private void executeAudio(String filepath) {
        String folder_main = getString(R.string.mainFolder);
        File f = new File(Constant.FINL_PATH + "/" + folder_main);
        if (!f.exists()) {
            // mkdir creates one level only, so the FINL_PATH folder must already exist.
            f.mkdir();
        }
        File tempDir = new File(f, getString(R.string.temp_folder));
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        // The output name is fixed, so each trim replaces the previous one.
        File file = new File(tempDir, "Video_music" + ".mp3");
        if (file.exists()) {
            if (file.delete()) {
                Log.e("TrimeActivity", "file delete");
            } else {
                Log.e("TrimeActivity", "file not Deleted ");
            }
            Log.e("TrimeActivity", "exit");
        } else {
            Log.e("TrimeActivity", "not exit");
        }
        String outPutfile = file.getAbsolutePath();
        EpVideo epVideo = new EpVideo(filepath);
        // clip takes a start and a length in whole seconds. For mStartMs 10000 and mEndMs 40000 it
        // is clip(10, 30), which keeps seconds 10 to 40.
        epVideo.clip((mStartMs / 1000), (mEndMs - mStartMs) / 1000);
        EpEditor.exec(epVideo, new EpEditor.OutputOption(outPutfile), new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("TrimeActivity", "TrimeActivity***************************  onSuccess   1");
                // Work that touches the window and finishes the activity is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TrimeActivity", "TrimeActivity***************************  onSuccess   2");
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // isSingle picks which editor's getMedia receives this activity before it
                        // closes.
                        if (isSingle) {
                            LAct_EditSingleImage.getMedia(LAct_MusicList.this);
                        } else {
                            LAct_ditImage.getMedia(LAct_MusicList.this);
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failed trim is only logged, and the screen stays open.
                Log.e("TrimeActivity", "TrimeActivity***************************  onFailure   1");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("TrimeActivity", "TrimeActivity***********---------------------------------------onProgress");
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so the three this-qualified calls reset
     * every tab to the unselected look. Only the passed button is then drawn as selected.
     */
    private void change_btn_color(Button btn_music) {
        Button button = btn_music;
        this.btn_music.setBackground(getResources().getDrawable(R.drawable.licbtn_music_unselect));
        this.btn_music.setTextColor(getResources().getColor(R.color.titl_txt_clr));
        this.btn_Online.setBackground(getResources().getDrawable(R.drawable.licbtn_music_unselect));
        this.btn_Online.setTextColor(getResources().getColor(R.color.titl_txt_clr));
        this.btn_filemanager.setBackground(getResources().getDrawable(R.drawable.licbtn_music_unselect));
        this.btn_filemanager.setTextColor(getResources().getColor(R.color.titl_txt_clr));

        button.setBackground(getResources().getDrawable(R.drawable.licbtn_music_select));
        button.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        if (mp != null) {
            mp.pause();
            mp.release();
            mp = null;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if (mp != null) {
            mp.pause();
        }
        super.onPause();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this,
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                android.provider.MediaStore.Audio.Media.DATE_ADDED);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        try {
            music_list.clear();
            cursor.moveToFirst();
            do {
                try {
                    // Rows whose path column is null or fails to read are skipped through the
                    // inner catch, and the loop goes on.
                    if (cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA)).endsWith(".mp3") || cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".MP3")) {
                        MusicListGS getset = new MusicListGS();
                        getset.setFilepath(cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA)));
                        // The media store's DURATION value is what gets stored through
                        // setFilesize. GridAdapter reads duration and size from the file itself
                        // instead.
                        getset.setFilesize(cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION)));
                        music_list.add(getset);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            // A new adapter is set on every load, so a reloaded cursor replaces the whole list.
            music_lstReview.setLayoutManager(new LinearLayoutManager(LAct_MusicList.this));
            gridAdapter = new GridAdapter(music_list);
            music_lstReview.setAdapter(gridAdapter);
            if (music_list.size() > 0) {
                music_lstReview.setVisibility(View.VISIBLE);
                tv_no_data_music.setVisibility(View.GONE);
            } else {
                music_lstReview.setVisibility(View.GONE);
                tv_no_data_music.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onclick(String fullpath, int position, int eve) {
        filepath = fullpath;
        if (eve == 0) {
            loadAndPlay(fullpath);
        } else if (eve == 1) {
            togglePlayPause();
        }
    }

    /**
     * Replaces the player with a looping one for path and reads the track length in seconds. It
     * then resets the seek bar, the range fields and fileLoaded. A failure anywhere, such as an
     * unreadable file, moves to the catch, which zeroes and disables the bar.
     */
    private void loadAndPlay(String path) {
        try {
            if (mp != null) {
                // The previous player is released before it is replaced.
                mp.release();
            }
            // MediaPlayer.create returns null when the file cannot be opened, and the next call
            // then throws into the catch below.
            mp = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
            mp.setLooping(true);
            mp.start();
            Log.e("pathh", "--3--");
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            // The Uri is turned back into a string, so a plain file path reaches setDataSource
            // unchanged.
            metaRetriever.setDataSource(String.valueOf(Uri.parse(path)));
            long durration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            metaRetriever.release();
            // Milliseconds become whole seconds, for example 185400 gives 185, shown by getTime as
            // "03:05".
            long totalDuration = durration / 1000;
            left_pointer_music.setText("00:00:00");
            right_pointer_music.setText(getTime((int) totalDuration));
            rangeSeekbar4.setMinValue(0);
            // The bar runs from 0 to the track length in seconds, so its values are seconds
            // throughout.
            rangeSeekbar4.setMaxValue(totalDuration);
            // For a multi-image video the two thumbs are held Viduration apart, so the selected
            // range matches that duration.
            if (!isSingle) {
                rangeSeekbar4.setFixGap(Viduration);
                rangeSeekbar4.apply();
            }
            rangeSeekbar4.setEnabled(true);
            // Both ends are cleared for the new track. mEndMs at 0 tells the loop check to use the
            // full length.
            mStartMs = 0;
            mEndMs = 0;
            fileLoaded = 1;
            // The bar listener and the loop check are only wired up inside this prepared callback.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(final MediaPlayer mp) {
                    rangeSeekbar4.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                        @Override
                        public void valueChanged(Number minValue, Number maxValue) {
                            try {
                                int strat_int = minValue.intValue();
                                int end_int = maxValue.intValue();
                                left_pointer_music.setText(getTime(strat_int));
                                mStartMs = strat_int * 1000;
                                mp.seekTo(mStartMs);
                                right_pointer_music.setText(getTime(end_int));
                                mEndMs = end_int * 1000;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    final Handler handler = new Handler();
                    // loop playback inside the selected range
                    handler.postDelayed(r = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mEndMs != 0) {
                                    if (mp.getCurrentPosition() >= mEndMs) {
                                        mp.seekTo(mStartMs);
                                    }
                                    handler.postDelayed(r, 1000);
                                } else {
                                    // A track of 185 seconds gives mEndMs 185000, after which the
                                    // first branch handles every later tick.
                                    mEndMs = (int) (totalDuration * 1000);
                                    if (mp.getCurrentPosition() >= mEndMs) {
                                        mp.seekTo(mStartMs);
                                    }
                                    handler.postDelayed(r, 1000);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 1000);
                }
            });
        } catch (Exception e) {
            // Zeroed labels and a disabled bar show that no range can be chosen for this file.
            Log.e("path", "----" + e.getMessage());
            left_pointer_music.setText("00:00");
            right_pointer_music.setText("00:00");
            // fileLoaded 0 blocks the add button until a file loads.
            fileLoaded = 0;
            rangeSeekbar4.setMinValue(0);
            rangeSeekbar4.setMaxValue(0);
            rangeSeekbar4.setEnabled(false);
        }
    }

    /**
     * Pauses a playing player and resumes a paused one. Nothing happens when there is no player.
     */
    private void togglePlayPause() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
            } else {
                mp.start();
            }
        }
    }

    /**
     * Puts a non-cancellable progress layout with a native ad into the dialog field.
     * DownloadAudio_File writes the percentage into this layout and dismisses it.
     */
    public void dilog_showProgress() {
        try {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.designloding_dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            FrameLayout frameLayoutGoogle = (FrameLayout) dialog.findViewById(R.id.nativeAd);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null);
            NativeAdLayout nativeAdLayout = (NativeAdLayout) dialog.findViewById(R.id.nativeAdContainerFb);
            Functions.showNativeAd(this, frameLayoutGoogle, adView, nativeAdLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.pause();
            mp.release();
            mp = null;
        }
        super.onDestroy();

    }

    /**
     * Lists the server tracks. A row plays its file from the audio download folder when a file
     * named file_name plus ".mp3" exists there. Otherwise the premium dialog is opened, and its
     * rewarded ad leads to the download.
     */
    public class OnlineMusicAdp extends RecyclerView.Adapter<OnlineMusicAdp.MyViewHolder> {
        private ArrayList<AudioGS> arrayList;

        public OnlineMusicAdp(ArrayList<AudioGS> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public OnlineMusicAdp.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.designlst_audio, parent, false);
            return new OnlineMusicAdp.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final OnlineMusicAdp.MyViewHolder holder, final int position) {
            holder.tv_musicname.setText(arrayList.get(position).getAudio_name());
            holder.tv_musicduaration.setText(arrayList.get(position).getAudio_duration());

            try {
                // Rows other than Online_pos_old get the idle look. The selected row shows the
                // playing icons only while a player exists.
                if (Online_pos_old != position) {
                    holder.iv_play.setVisibility(View.GONE);
                    holder.img_song_ply.setVisibility(View.GONE);
                    holder.tv_musicname.setTextColor(getResources().getColor(R.color.music_nm_clr));
                    holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.music_time_mb_clr));
                    holder.iv_music_pause.setVisibility(View.VISIBLE);
                } else {
                    if (mp != null) {
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.img_song_ply.setVisibility(View.VISIBLE);
                        holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                        holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                        holder.iv_music_pause.setVisibility(View.GONE);
                    } else {
                        holder.iv_music_pause.setVisibility(View.VISIBLE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.img_song_ply.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String tasg = "" + e;
            }
            String folder = getString(R.string.mainFolder);
            String folder_audio = getString(R.string.audio_Download_folder);
            // Folder where downloaded tracks are saved. It must match the folder
            // DownloadAudio_File writes to, or a downloaded file would not be found here.
            File folderName = new File(Constant.FINL_PATH + "/" + folder + "/" + folder_audio);
            // Acts only on the row already selected. The icons are flipped to the state after the
            // toggle, then onclick with event 1 pauses or resumes.
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Online_pos_old == position) {
                        Music_Audio_Url = arrayList.get(position).getAudio_url();
                        Music_Save_Name = arrayList.get(position).getFile_name();
                        Audiofile = new File(folderName, Music_Save_Name + ".mp3");
                        Log.e("durat", "----5----");
                        if (Audiofile.exists()) {
                            if (mp != null) {
                                Log.e("durat", "----6----");
                                if (mp.isPlaying()) {
                                    holder.iv_music_pause.setVisibility(View.VISIBLE);
                                    holder.iv_play.setVisibility(View.GONE);
                                    holder.img_song_ply.setVisibility(View.GONE);
                                    holder.tv_musicname.setTextColor(getResources().getColor(R.color.music_nm_clr));
                                    holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.music_time_mb_clr));
                                    Log.e("durat", "----4----");
                                } else {
                                    holder.iv_music_pause.setVisibility(View.GONE);
                                    holder.iv_play.setVisibility(View.VISIBLE);
                                    holder.img_song_ply.setVisibility(View.VISIBLE);
                                    holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                                    holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                                    Log.e("durat", "----3----");
                                }
                            }
                            Log.e("durat", "----1----");
                            onclick(Audiofile.getAbsolutePath(), position, 1);
                        } else {
                            // A file removed since selection pauses any playback and asks for the
                            // ad again. DownOnline_pos_old is not updated on this path.
                            if (mp != null) {
                                if (mp.isPlaying()) {
                                    mp.pause();
                                }
                            }

                            Primium_dilog_show();
                            Log.e("durat", "----2----");
                        }
                    }
                }
            });
            // Idle icon: picks this row. An existing file is selected and loaded with event 0. A
            // missing file records the row in DownOnline_pos_old, pauses playback and opens the
            // premium dialog.
            holder.iv_music_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Music_Audio_Url = arrayList.get(position).getAudio_url();
                    Music_Save_Name = arrayList.get(position).getFile_name();
                    Audiofile = new File(folderName, Music_Save_Name + ".mp3");
                    Log.e("durat", "----7----");
                    if (Audiofile.exists()) {
                        // The selection indices are set before resetdata so the rebind highlights
                        // just this row.
                        Online_pos_old = position;
                        pos_music_grid = -1;
                        folder_pos_old = -1;
                        resetdata();
                        holder.iv_music_pause.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.img_song_ply.setVisibility(View.VISIBLE);
                        holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                        holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                        onclick(Audiofile.getAbsolutePath(), position, 0);
                        Log.e("durat", "----8----");
                    } else {
                        DownOnline_pos_old = position;
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                        }
                        Log.e("durat", "----9----");
                        Primium_dilog_show();
                    }
                }
            });
            // A tap on the row body behaves like the idle icon.
            holder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("durat", "----10----");
                    Music_Audio_Url = arrayList.get(position).getAudio_url();
                    Music_Save_Name = arrayList.get(position).getFile_name();
                    Audiofile = new File(folderName, Music_Save_Name + ".mp3");
                    if (Audiofile.exists()) {
                        Log.e("durat", "----11----");
                        Online_pos_old = position;
                        pos_music_grid = -1;
                        folder_pos_old = -1;
                        resetdata();
                        holder.iv_music_pause.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.img_song_ply.setVisibility(View.VISIBLE);
                        holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                        holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                        onclick(Audiofile.getAbsolutePath(), position, 0);
                    } else {
                        Log.e("durat", "----12----");
                        DownOnline_pos_old = position;
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                        }
                        Primium_dilog_show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Holds the views of one designlst_audio row. GridAdapter uses the same layout and view
         * ids.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_play;
            LottieAnimationView img_song_ply;
            ImageView iv_music_pause;
            TextView tv_musicname;
            TextView tv_musicduaration;
            LinearLayout rl_main;

            public MyViewHolder(View v) {
                super(v);
                rl_main = (LinearLayout) v.findViewById(R.id.rl_main);
                iv_play = (ImageView) v.findViewById(R.id.iv_play);
                img_song_ply = (LottieAnimationView) v.findViewById(R.id.img_song_ply);
                iv_music_pause = (ImageView) v.findViewById(R.id.iv_music_pause);
                tv_musicname = (TextView) v.findViewById(R.id.tv_musicname);
                tv_musicduaration = (TextView) v.findViewById(R.id.tv_musicduaration);
            }
        }
    }

    /**
     * Folder browser. Tapping an MP3 selects and plays it, and tapping a folder swaps this list's
     * contents for that folder's entries in place.
     */
    public class AudioFolderAdapter extends RecyclerView.Adapter<AudioFolderAdapter.MyViewHolder> {
        /**
         * Built from getFst_Folder, this is the activity's musicFileMDS instance, so clearing it
         * here also empties the list that resetdata checks.
         */
        private ArrayList<FileItemGS> musicFileMDS;

        public AudioFolderAdapter(ArrayList<FileItemGS> musicFileMDS) {
            this.musicFileMDS = musicFileMDS;
        }

        @Override
        public AudioFolderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.designfolder_audio, parent, false);
            return new AudioFolderAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Only the last path segment is shown, for example "song.mp3" from a full path.
            final String folder_nm = new File(musicFileMDS.get(position).getFst_file_name()).getName();
            holder.txt_foldrnm.setText(folder_nm);
            // MP3 entries get the play icon and the playing state of folder_pos_old, and folders
            // get the folder icon with no play controls.
            if (folder_nm.endsWith(".mp3") || folder_nm.endsWith(".MP3")) {
                holder.img_foldr.setImageResource(R.drawable.lic_music_play);
                try {
                    if (folder_pos_old != position) {
                        holder.img_pus.setVisibility(View.GONE);
                        holder.img_foldersong_ply.setVisibility(View.GONE);
                        holder.img_foldr.setVisibility(View.VISIBLE);
                        Log.e("img", "-4-");
                    } else {
                        if (mp != null) {
                            holder.img_pus.setVisibility(View.VISIBLE);
                            holder.img_foldersong_ply.setVisibility(View.VISIBLE);
                            holder.img_foldr.setVisibility(View.GONE);
                            Log.e("img", "-5-");
                        } else {
                            holder.img_foldr.setVisibility(View.VISIBLE);
                            holder.img_pus.setVisibility(View.GONE);
                            holder.img_foldersong_ply.setVisibility(View.GONE);
                            Log.e("img", "-6-");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String tasg = "" + e;
                }
            } else {
                holder.img_foldr.setImageResource(R.drawable.lic_folder);
                holder.img_foldr.setVisibility(View.VISIBLE);
                holder.img_pus.setVisibility(View.GONE);
                holder.img_foldersong_ply.setVisibility(View.GONE);
            }
            holder.clik_folder_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An MP3 entry becomes the selected row and is loaded with event 0, after the
                    // other two lists' selection is cleared.
                    if (folder_nm.endsWith(".mp3") || folder_nm.endsWith(".MP3")) {
                        folder_pos_old = position;
                        pos_music_grid = -1;
                        Online_pos_old = -1;
                        resetdata();
                        onclick(new File(musicFileMDS.get(position).getFst_file_name()).getAbsolutePath(), position, 0);
                        Log.e("img", "-44-");
                    } else {
                        // A folder replaces the list with its .mp3, .MP3 and subfolder entries
                        // that do not start with a dot. The last visibility check in the loop
                        // decides between list and empty text. A folder holding only ".x.mp3" ends
                        // with size 0 and shows the empty text.
                        File folder = new File(new File(musicFileMDS.get(position).getFst_file_name()).getAbsolutePath());
                        File f = new File(folder.getAbsolutePath());
                        if (f.exists()) {
                            // The list is cleared before reading, so an unreadable folder leaves
                            // an empty list and the "No Data 3" toast.
                            musicFileMDS.clear();
                            if (f.listFiles() != null) {
                                Log.e("song", "-5-");
                                if (f.listFiles().length > 0) {
                                    Log.e("song", "-55-");
                                    for (File file : f.listFiles()) {
                                        if (file.getName().endsWith(".mp3") || file.getName().endsWith(".MP3") || file.isDirectory()) {
                                            Log.e("song", "-7-");
                                            if (!file.getName().startsWith(".")) {
                                                Log.e("song", "-8-");
                                                FileItemGS fileItemGS;
                                                fileItemGS = new FileItemGS();
                                                fileItemGS.setFst_file_name(file.getAbsolutePath());
                                                musicFileMDS.add(fileItemGS);
                                                notifyDataSetChanged();
                                            }
                                            tv_no_data.setVisibility(View.GONE);
                                            ll_listview_top.setVisibility(View.VISIBLE);
                                        } else {
                                            Log.e("song", "-555  5-");
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            ll_listview_top.setVisibility(View.GONE);
                                        }
                                        if (musicFileMDS.size() > 0) {
                                            tv_no_data.setVisibility(View.GONE);
                                            ll_listview_top.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            ll_listview_top.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    ll_listview_top.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(LAct_MusicList.this, "No Data 3", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LAct_MusicList.this, "No Data 2", Toast.LENGTH_SHORT).show();
                        }
                        // Rebinds whatever the list now holds, including an empty list.
                        notifyDataSetChanged();
                    }
                }
            });
            // Toggles playback for the selected MP3 entry. The icons are flipped first to match
            // the state after onclick with event 1.
            holder.img_pus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (folder_pos_old == position) {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                holder.img_foldr.setVisibility(View.VISIBLE);
                                holder.img_pus.setVisibility(View.GONE);
                                holder.img_foldersong_ply.setVisibility(View.GONE);
                                Log.e("img", "-7-");
                            } else {
                                holder.img_foldr.setVisibility(View.GONE);
                                holder.img_pus.setVisibility(View.VISIBLE);
                                holder.img_foldersong_ply.setVisibility(View.VISIBLE);
                                Log.e("img", "-8-");
                            }
                        }
                        onclick(new File(musicFileMDS.get(position).getFst_file_name()).getAbsolutePath(), position, 1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            return musicFileMDS.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_foldr;
            TextView txt_foldrnm;
            LinearLayout clik_folder_lin;
            ImageView img_pus;
            LottieAnimationView img_foldersong_ply;

            public MyViewHolder(View view) {
                super(view);
                img_foldr = (ImageView) view.findViewById(R.id.img_foldr);
                txt_foldrnm = (TextView) view.findViewById(R.id.txt_foldrnm);
                clik_folder_lin = (LinearLayout) view.findViewById(R.id.clik_folder_lin);
                img_pus = (ImageView) view.findViewById(R.id.img_pus);
                img_foldersong_ply = (LottieAnimationView) view.findViewById(R.id.img_foldersong_ply);
            }
        }
    }

    /**
     * Lists media-store MP3 files and shows each file's name, duration and size. Selection works
     * as in the server list but needs no download.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
        private ArrayList<MusicListGS> arrayList;

        public GridAdapter(ArrayList<MusicListGS> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public GridAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.designlst_audio, parent, false);
            return new GridAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv_musicname.setText(new File(arrayList.get(position).getFilepath()).getName());
            try {
                // Duration and size are read from the file on each bind. A 185000 ms, 5242880-byte
                // file shows "03:05 | 5.00 MB".
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(arrayList.get(position).getFilepath());
                String durant_Str = stringForTime(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                retriever.release();
                long size = new File(arrayList.get(position).getFilepath()).length();
                double megaBytes = (size / 1024.0) / 1024.0;
                // The size uses the default locale, so the decimal mark may be a comma.
                holder.tv_musicduaration.setText(durant_Str + " | " + String.format("%.2f", megaBytes) + " MB");
            } catch (Exception e) {
                // If the file cannot be read, the duration line keeps whatever text the recycled
                // row already had.
                e.printStackTrace();
            }
            try {
                // The same rule as the server list: only pos_music_grid with a live player shows
                // the playing look.
                if (pos_music_grid != position) {
                    Log.e("onBindView", "---" + pos_music_grid + " != " + position);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.img_song_ply.setVisibility(View.GONE);
                    holder.tv_musicname.setTextColor(getResources().getColor(R.color.music_nm_clr));
                    holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.music_time_mb_clr));
                    holder.iv_music_pause.setVisibility(View.VISIBLE);
                } else {
                    if (mp != null) {
                        Log.e("onBindView", "--mp---");
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.img_song_ply.setVisibility(View.VISIBLE);
                        holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                        holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                        holder.iv_music_pause.setVisibility(View.GONE);
                    } else {
                        Log.e("onBindView", "--els---");
                        holder.iv_music_pause.setVisibility(View.VISIBLE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.img_song_ply.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("onBindView", "" + e);
            }

            // Acts only on the selected row. The icons are flipped to the state after the toggle,
            // then event 1 pauses or resumes.
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pos_music_grid == position) {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                holder.iv_music_pause.setVisibility(View.VISIBLE);
                                holder.iv_play.setVisibility(View.GONE);
                                holder.img_song_ply.setVisibility(View.GONE);
                                holder.tv_musicname.setTextColor(getResources().getColor(R.color.music_nm_clr));
                                holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.music_time_mb_clr));
                            } else {
                                holder.iv_music_pause.setVisibility(View.GONE);
                                holder.iv_play.setVisibility(View.VISIBLE);
                                holder.img_song_ply.setVisibility(View.VISIBLE);
                                holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                                holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                            }
                        }
                        onclick(new File(arrayList.get(position).getFilepath()).getAbsolutePath(), position, 1);
                    }
                }
            });
            // Picks this row. The other two lists' selection is cleared, all lists are rebound,
            // and the file is loaded with event 0.
            holder.iv_music_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos_music_grid = position;
                    Online_pos_old = -1;
                    folder_pos_old = -1;
                    resetdata();
                    holder.iv_music_pause.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.img_song_ply.setVisibility(View.VISIBLE);
                    holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                    holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                    onclick(new File(arrayList.get(position).getFilepath()).getAbsolutePath(), position, 0);
                }
            });
            // A tap on the row body does the same as the idle icon.
            holder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos_music_grid = position;
                    Online_pos_old = -1;
                    folder_pos_old = -1;
                    resetdata();
                    holder.iv_music_pause.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.img_song_ply.setVisibility(View.VISIBLE);
                    holder.tv_musicname.setTextColor(getResources().getColor(R.color.sel_music_nm_clr));
                    holder.tv_musicduaration.setTextColor(getResources().getColor(R.color.sel_music_time_mb_clr));
                    onclick(new File(arrayList.get(position).getFilepath()).getAbsolutePath(), position, 0);


                }
            });
        }

        @Override
        public int getItemCount() {

            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_play;
            LottieAnimationView img_song_ply;
            ImageView iv_music_pause;
            TextView tv_musicname;
            TextView tv_musicduaration;
            LinearLayout rl_main;

            public MyViewHolder(View v) {
                super(v);
                rl_main = (LinearLayout) v.findViewById(R.id.rl_main);
                iv_play = (ImageView) v.findViewById(R.id.iv_play);
                img_song_ply = (LottieAnimationView) v.findViewById(R.id.img_song_ply);
                iv_music_pause = (ImageView) v.findViewById(R.id.iv_music_pause);
                tv_musicname = (TextView) v.findViewById(R.id.tv_musicname);
                tv_musicduaration = (TextView) v.findViewById(R.id.tv_musicduaration);
            }
        }
    }

    /**
     * Replaces the dialog field with a non-cancellable premium dialog. Cancel just closes it,
     * while Watch closes it and starts ShowRewardAds, which leads to the download. A native ad is
     * placed in the dialog's ad slots.
     */
    public void Primium_dilog_show() {
        try {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.designpremium_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView txt_header, txt_primium;
            txt_header = (TextView) dialog.findViewById(R.id.title_premium);
            txt_primium = (TextView) dialog.findViewById(R.id.desc_primium);
            txt_header.setText("Premium Effect");
            txt_primium.setText("Please watch full video ad to use this effect");
            final AppCompatButton btnCancel = (AppCompatButton) dialog.findViewById(R.id.btnCancel);
            final AppCompatButton btnWatch = (AppCompatButton) dialog.findViewById(R.id.btnWatch);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            btnWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ShowRewardAds();
                }
            });
            dialog.show();

            // The ad helper gets both ad containers of the dialog layout and an inflated ad view.
            FrameLayout frameLayoutGoogle = (FrameLayout) dialog.findViewById(R.id.nativeAd);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null);
            NativeAdLayout nativeAdLayout = (NativeAdLayout) dialog.findViewById(R.id.nativeAdContainerFb);
            Functions.showNativeAd(this, frameLayoutGoogle, adView, nativeAdLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds each list that has rows, so only the selected row keeps its playing look. Each list
     * becomes non-empty only where its adapter is created, so a non-empty list means its adapter
     * exists.
     */
    private void resetdata() {
        if (music_list.size() > 0) {
            gridAdapter.notifyDataSetChanged();
        }
        if (onlineAudioGS.size() > 0) {
            onlineMusicAdp.notifyDataSetChanged();
        }
        if (musicFileMDS.size() > 0) {
            audioFolderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads a rewarded video ad and listens for its events. Closing the ad starts the next load,
     * and a download follows only when the reward came first.
     */
    private void sendRewardRequest() {
        Functions.LogE("RewardVideoAds","sendRewardRequest() Call.....");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        Functions.LogE("RewardVideoAds","loadAdmobRewardedVideoAd() Call.....");
        mRewardedVideoAd.loadAd(Application.RewardAdMob,
                new AdRequest.Builder().build());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Functions.LogE("RewardVideoAds","onRewardedVideoAdLoaded()");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Functions.LogE("RewardVideoAds","onRewardedVideoAdOpened() ELSE");
            }

            @Override
            public void onRewardedVideoStarted() {
                Functions.LogE("RewardVideoAds","onRewardedVideoStarted()");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Functions.LogE("RewardVideoAds","onRewardedVideoAdClosed()");
                Functions.LogE("RewardVideoAds","loadAdmobRewardedVideoAd() Call.....");
                // The next ad is loaded as soon as this one closes, so a later ShowRewardAds may
                // find one ready.
                mRewardedVideoAd.loadAd(Application.RewardAdMob,
                        new AdRequest.Builder().build());
                // A reward earned before closing starts the download of Music_Audio_Url. Closing
                // early downloads nothing.
                if (isRewarded) {
                    isRewarded = false;
                    new DownloadAudio_File().execute(Music_Audio_Url);
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Functions.LogE("RewardVideoAds","onRewarded()");
                isRewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Functions.LogE("RewardVideoAds","onRewardedVideoAdLeftApplication()");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Load failures are only logged. ShowRewardAds' time limit then downloads without
                // an ad.
                if (i == AdRequest.ERROR_CODE_NO_FILL) {
                    Functions.LogE("RewardVideoAds","REWARD_ERROR_CODE_NO_FILL");
                } else if (i == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    Functions.LogE("RewardVideoAds","REWARD_ERROR_CODE_INTERNAL_ERROR");
                } else if (i == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    Functions.LogE("RewardVideoAds","REWARD_ERROR_CODE_INVALID_REQUEST");
                } else if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    Functions.LogE("RewardVideoAds","REWARD_ERROR_CODE_NETWORK_ERROR");
                } else {
                    Functions.LogE("RewardVideoAds","onAdFailedToLoad:" + i);
                }

            }

            @Override
            public void onRewardedVideoCompleted() {
                Functions.LogE("RewardVideoAds","onRewardedVideoCompleted()");
            }
        });
    }

    /**
     * Shows the rewarded ad at once if it has loaded. Otherwise it shows a locked "Loading Ads..."
     * dialog and starts polling through mHandler.
     */
    public void ShowRewardAds() {
        Functions.LogE("RewardVideoAds","ShowAdmobRewardAds() Call.....");
        // A loaded ad leads to the download only through onRewarded followed by the close
        // callback.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            final ProgressDialog finalMAdsDialog = new ProgressDialog(this);
            finalMAdsDialog.setMessage("Loading Ads...");
            finalMAdsDialog.setCanceledOnTouchOutside(false);
            finalMAdsDialog.setCancelable(false);
            finalMAdsDialog.show();
            // Polls every mAdPollMs (500 ms). Each miss takes 500 off mAdWaitMs, so after 8
            // misses (about 4 s) it reaches 0 and gives up.
            mRunnable = new Runnable() {
                public void run() {
                    // condition to check wheter ad loaded or not
                    if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                        // dismiss the progress bar dialog
                        finalMAdsDialog.dismiss();
                        // Shown after a wait, the ad still needs the reward before anything
                        // downloads.
                        mRewardedVideoAd.show();
                        // The wait is reset so the next call starts again from WAITING_TIME.
                        mAdWaitMs = WAITING_TIME;
                    } else {
                        // reduce the time for which the ad had waited to load
                        mAdWaitMs -= mAdPollMs;
                        if (mAdWaitMs > 0) {
                            // again start the handler for given interval to check whether ad loaded or not
                            mHandler.postDelayed(mRunnable, mAdPollMs);
                        } else {
                            // if ad does not loaded even after given total time
                            finalMAdsDialog.dismiss();
                            // When the wait runs out, an interstitial is requested and the
                            // download starts without a reward.
                            Functions.ShowInterstitial(LAct_MusicList.this, LAct_MusicList.class, false, new IntentDataGS(), false);
                            new DownloadAudio_File().execute(Music_Audio_Url);
                            mAdWaitMs = WAITING_TIME;
                        }
                    }
                }
            };
            mHandler.postDelayed(mRunnable, mAdPollMs);
        }
    }

    /**
     * Downloads Music_Audio_Url into the audio download folder as Music_Save_Name plus ".mp3"
     * while the progress dialog shows the percentage. It returns the saved path on success or an
     * error text, and a saved path becomes the selected, playing track.
     */
    private class DownloadAudio_File extends AsyncTask<String, String, String> {
        /**
         * folder and fileName are set in doInBackground and read in onPostExecute to tell a saved
         * path from an error text.
         */
        private String folder;
        private String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the background work, so the dialog field holds
            // it when progress arrives.
            dilog_showProgress();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is used.
                URL url = new URL(f_url[0]);

                // This connection only supplies the length. getContentLength returns -1 when the
                // length is unknown, and no progress is then published.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Music_Save_Name is read when the task runs, so it is the name from the latest
                // server row click.
                fileName = Music_Save_Name + ".mp3";

                String folder_main = getString(R.string.mainFolder);
                String folder_audio = getString(R.string.audio_Download_folder);
                folder = Constant.FINL_PATH + File.separator + folder_main + File.separator + folder_audio + File.separator;

                File directory = new File(folder);

                if (!directory.exists()) {
                    // mkdirs creates every missing folder on the way.
                    directory.mkdirs();
                }

                File outFile = new File(folder + fileName);
                // The output must resolve inside the download folder. A name such as "../x" would
                // leave it, so it is rejected with an IOException and the error text is returned.
                if (!outFile.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }

                OutputStream output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1024-byte chunks. With 2621440 of 5242880 bytes read, the published
                // progress is 50.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // This exact path is what onPostExecute compares against to detect success.
                return folder + fileName;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // Any failure, including a network error, returns this text, and onPostExecute
                // shows it as a toast.
                return "Something went wrong";
            }
        }

        /**
         * Updating progress text
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            ((TextView) dialog.findViewById(R.id.txtvlu)).setText(Integer.parseInt(progress[0]) + " %");
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dialog.dismiss();
            // A failed download shows its message and leaves the selection as it was.
            if (!file_url.equals(folder + fileName)) {
                // The error text is shown, and the selection indices are left unchanged.
                Toast.makeText(LAct_MusicList.this, file_url, Toast.LENGTH_SHORT).show();
                return;
            }
            // The waiting server row becomes the selection, the other lists are cleared, and the
            // saved file is loaded with event 0. The position argument 1 is not used by onclick.
            Online_pos_old = DownOnline_pos_old;
            pos_music_grid = -1;
            folder_pos_old = -1;
            resetdata();
            onclick(file_url, 1, 0);
        }
    }
}
