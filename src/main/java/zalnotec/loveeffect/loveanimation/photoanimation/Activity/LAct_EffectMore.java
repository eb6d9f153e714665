/*
 * Lists the effects the server offers that are not yet on disk in a three-column grid, and unlocks
 * one for download after the user watches a rewarded video ad. onCreate starts loading the reward
 * ad when the AdMob flag is on, then posts the list request; tapping a grid item stores its id and
 * zip URL in static fields and opens the premium dialog. Watch shows the ad, or polls for it and
 * falls back to an interstitial. Either path starts DownloadFile, which saves the archive, unpacks
 * it beside itself, then reports the download to the server. That server reply sets a shared
 * application flag and closes the screen. The dialog field is shared: the premium dialog and then
 * the progress dialog occupy it, and progress updates and the final dismiss act on whichever is
 * current.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.MoreEffectAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.EffectGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.NativeActivity;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Decrypt_Encrypt;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class LAct_EffectMore extends AppCompatActivity {

    /**
     * Static, so it outlives this activity; it turns true once any listed effect is found missing
     * on disk and decides, for entries already downloaded, whether the no-data text or the grid is
     * shown.
     */
    private static Boolean isavailable = false;
    ImageView img_moreffect_Back;
    RecyclerView rv_moreeffect;
    MoreEffectAdp moreEffectAdp;
    ProgressBar Progresseffect;
    TextView effecttxtNoData;
    ArrayList<EffectGS> effectGS = new ArrayList<>();
    /**
     * Static and overwritten on every grid tap, so only the last tapped item counts: ZipUrl is
     * what DownloadFile fetches and effct_id is what DownloadSuccess sends to the server.
     */
    private static String effct_id, ZipUrl;
    Dialog dialog;
    //    For RewardAds
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * The ad poll task built in ShowRewardAds; onDestroy removes it from mHandler by this
     * reference.
     */
    public Runnable mRunnable;
    public long WAITING_TIME = 4000;
    public long mAdPollMs = 500;
    /**
     * Remaining poll budget in milliseconds, counted down by mAdPollMs on each miss and reset to
     * WAITING_TIME after every show or fallback, so each tap gets the full wait again.
     */
    public long mAdWaitMs = WAITING_TIME;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * posted runnables run on the UI thread and may touch dialogs.
     */
    public Handler mHandler = new Handler();
    /**
     * Set by onRewarded and consumed in onRewardedVideoAdClosed; a download starts on close only
     * if the reward came first.
     */
    public boolean isRewarded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lacteffect_more);
        // Resets the static flag because a value left over from an earlier instance would hide the
        // no-data text for a list with nothing missing.
        isavailable = false;
        img_moreffect_Back = findViewById(R.id.img_moreffect_Back);
        rv_moreeffect = findViewById(R.id.rv_moreeffect);
        rv_moreeffect.setLayoutManager(new GridLayoutManager(LAct_EffectMore.this, 3));
        effecttxtNoData = findViewById(R.id.effecttxtNoData);
        Progresseffect = findViewById(R.id.Progresseffect);
        // Stays visible until the list response, a parse failure or a request error hides it.
        Progresseffect.setVisibility(View.VISIBLE);
        RelativeLayout rl_AdView = findViewById(R.id.bannerAds);
        Functions.SetBannerAds(LAct_EffectMore.this, rl_AdView);
        img_moreffect_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When the flag is off, mRewardedVideoAd stays null, so ShowRewardAds always takes the
        // polling path, misses eight times and falls back to the interstitial before downloading.
        if (Application.isShowAdMob) {
            sendRewardRequest();
        }
        GetMoreEffect();

    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling; the back arrow calls this too.
        super.onBackPressed();
    }

    //    For Get More Effect
    private void GetMoreEffect() {
        // Tag handed to the application request queue along with the request.
        String tag_json_obj = "string_req";
        // POSTs to the list endpoint; the reply is handled on the main thread, so the listener
        // updates views directly.
        String url = Constant.FULL_URL + Constant.BASE_MAIN;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {

                        try {
                            // The body goes through DecryptStr before JSON parsing; any exception
                            // from decrypting, parsing or a missing key falls into the catch
                            // below.
                            String responce_dec = Decrypt_Encrypt.DecryptStr(response);
                            JSONObject responce_obj = new JSONObject(responce_dec);
                            // When success is false, the no-data text replaces the grid.
                            if (responce_obj.getBoolean("success")) {
                                // Clearing first keeps a repeated response from duplicating grid
                                // entries.
                                effectGS.clear();
                                JSONArray effect_list = responce_obj.getJSONArray("effect");
                                if (effect_list.length() > 0) {

                                    for (int i = 0; i < effect_list.length(); i++) {

                                        JSONObject jobj = effect_list.getJSONObject(i);

                                        String mainFolder = getString(R.string.mainFolder);
                                        String theme_folder = getString(R.string.theme_folder);
                                        File ImgPath = new File(Constant.FINL_PATH + "/" + mainFolder +
                                                "/" + theme_folder);

                                        // The nested path theme_folder/<folder name>/<folder name>
                                        // is the test for "already downloaded"; with a folder name
                                        // of x it checks .../theme_folder/x/x.
                                        File OutPath = new File(ImgPath, jobj.getString(Constant.EFFECT_MAIN_FOLDER_NAME) + "/" +
                                                jobj.getString(Constant.EFFECT_MAIN_FOLDER_NAME));

                                        // Only effects whose nested folder is missing become grid
                                        // items; the rest are skipped, but still adjust the
                                        // visibility.
                                        if (!OutPath.exists()) {
                                            EffectGS gs = new EffectGS();
                                            gs.setId(jobj.getString(Constant.EFFECT_MAIN_ID));
                                            gs.setEffectName(jobj.getString(Constant.EFFECT_MAIN_NAME));
                                            gs.setEffectThumb(jobj.getString(Constant.EFFECT_MAIN_THUMB));
                                            gs.setEffectZip(jobj.getString(Constant.EFFECT_MAIN_ZIP));
                                            gs.setEffectFolderName(jobj.getString(Constant.EFFECT_MAIN_FOLDER_NAME));
                                            effectGS.add(gs);
                                            rv_moreeffect.setVisibility(View.VISIBLE);
                                            effecttxtNoData.setVisibility(View.GONE);
                                            isavailable = true;
                                        } else if (!isavailable) {
                                            effecttxtNoData.setVisibility(View.VISIBLE);
                                            rv_moreeffect.setVisibility(View.GONE);
                                        } else {
                                            rv_moreeffect.setVisibility(View.VISIBLE);
                                            effecttxtNoData.setVisibility(View.GONE);
                                        }
                                    }

                                    // The adapter is rebuilt on every successful response, even
                                    // when every effect was already downloaded and effectGS is
                                    // empty.
                                    moreEffectAdp = new MoreEffectAdp(effectGS, LAct_EffectMore.this);
                                    rv_moreeffect.setAdapter(moreEffectAdp);
                                    moreEffectAdp.setOnItemClickListener(new MoreEffectAdp.setOnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // position indexes effectGS, the same list the adapter
                                            // was built from, so the id and zip URL belong to the
                                            // tapped cell.
                                            effct_id = effectGS.get(position).getId();
                                            ZipUrl = effectGS.get(position).getEffectZip();

                                            dilog_show();
                                        }
                                    });
                                } else {
                                    // An empty effect array is treated like a failed request: no
                                    // grid, only the no-data text.
                                    rv_moreeffect.setVisibility(View.GONE);
                                    effecttxtNoData.setVisibility(View.VISIBLE);
                                }
                                Progresseffect.setVisibility(View.GONE);
                            } else {
                                rv_moreeffect.setVisibility(View.GONE);
                                effecttxtNoData.setVisibility(View.VISIBLE);
                                Progresseffect.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // JSON error: the no-data text replaces the grid.
                            e.printStackTrace();
                            rv_moreeffect.setVisibility(View.GONE);
                            effecttxtNoData.setVisibility(View.VISIBLE);
                            Progresseffect.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure shows the no-data text; only timeouts and missing
                // connections also get a toast.
                Log.e("Error: ", "Error: " + error.getMessage());
                rv_moreeffect.setVisibility(View.GONE);
                effecttxtNoData.setVisibility(View.VISIBLE);
                Progresseffect.setVisibility(View.GONE);
            /*
             * Checks for timeout or connection errors
             * */
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(LAct_EffectMore.this, "Time Out", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // The only parameter is the user token from NativeActivity, passed through
                // EncryptStr before sending.
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constant.KEY_TOKEN, Decrypt_Encrypt.EncryptStr(NativeActivity.usrTokn));
                return params;
            }
        };

        // 20-second socket timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);


    }

    //    For Dilog show
    public void dilog_show() {
        try {
            // Replaces the shared dialog field; not cancelable and closed only by its two buttons,
            // which both dismiss it before anything else happens.
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.designpremium_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView tvTitle = dialog.findViewById(R.id.title_premium);
            TextView tvMessage = dialog.findViewById(R.id.desc_primium);
            tvTitle.setText("Premium Effect");
            tvMessage.setText("Please watch full video ad to use this effect");

            AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);
            AppCompatButton btnWatch = dialog.findViewById(R.id.btnWatch);


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismisses first so the ad or the "Loading Ads..." progress dialog is not
                    // stacked over the premium dialog.
                    dialog.dismiss();
                    ShowRewardAds();
                }
            });


            FrameLayout frameLayout = dialog.findViewById(R.id.nativeAd);
            // The native ad view is inflated without a parent and passed, with the dialog's two ad
            // containers, to Functions.showNativeAd, which decides what fills them.
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null);
            NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.nativeAdContainerFb);
            Functions.showNativeAd(LAct_EffectMore.this, frameLayout, unifiedNativeAdView, nativeAdLayout);
        } catch (Exception e) {
            // A missing view or a failed cast ends setup here, leaving whatever part of the dialog
            // was already shown.
            e.printStackTrace();
        }
    }

    //    For Show Dilog Progress
    public void dilog_showProgress() {
        try {
            // Replaces the shared dialog field with the download progress dialog; its txtvlu view
            // receives the percentage and onPostExecute or DownloadSuccess dismisses it.
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.designloding_dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            FrameLayout frameLayout = dialog.findViewById(R.id.nativeAd);
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null);
            NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.nativeAdContainerFb);
            Functions.showNativeAd(LAct_EffectMore.this, frameLayout, unifiedNativeAdView, nativeAdLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    For Download LOVE ANIMATION
    private class DownloadFile extends AsyncTask<String, String, String> {

        /**
         * Set only in doInBackground; onPostExecute compares the returned message with folder +
         * fileName to tell success from the error string.
         */
        private String fileName;
        private String folder;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the progress dialog is up
            // before the first progress update.
            dilog_showProgress();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The first connection only supplies the content length; url.openStream below
                // opens its own connection for the bytes.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                //Extract file name from URL
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length());

                //External directory path to save file

                String mainFolder = getString(R.string.mainFolder);
                String theme_folder = getString(R.string.theme_folder);


                // Ends with a separator, so folder + fileName is the full file path; a URL ending
                // in /packs/effect.zip gives the file name effect.zip, from the text after the
                // last slash.
                folder = Constant.FINL_PATH + File.separator + mainFolder + File.separator + theme_folder + File.separator;
                //Create folder if it does not exist
                File directory = new File(folder);
                // mkdirs creates any missing parent folders as well.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // Output stream to write file
                OutputStream output = new FileOutputStream(folder + fileName);

                byte data[] = new byte[1024];
                long total = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the server gives the length....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow before the division;
                        // 51200 of 102400 bytes gives 50. A length of 0 or -1 (unknown) publishes
                        // nothing.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // Returning the full path marks success; onPostExecute unpacks this same path.
                return folder + fileName;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            // Error string returned on any exception; it can never equal folder + fileName, so
            // onPostExecute takes the failure branch.
            return "Something went wrong";
        }

        /**
         * Runs on the UI thread; the percentage comes back as the string published above and is
         * shown as, for example, 50 % in the current dialog.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

            //Set progress percentage in the dialog
            ((TextView) dialog.findViewById(R.id.txtvlu)).setText(Integer.parseInt(progress[0]) + " %");
        }

        @Override
        protected void onPostExecute(String message) {


            // Unpacking runs before the server is told, so the effect folder exists by the time
            // this screen closes. A failed download or unpack closes the progress dialog, says
            // so and keeps this screen.
            if (message.equals(folder + fileName) && unpackZip(message)) {
                // On this path the progress dialog stays open; it is dismissed and the screen
                // finished in DownloadSuccess's response listener.
                DownloadSuccess();
            } else {
                dialog.dismiss();
                Toast.makeText(LAct_EffectMore.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //    For UnZip; false when the archive can't be read or an entry can't be written
    public boolean unpackZip(String path) {

        try {
            // Entries are extracted into the folder that holds the archive, which is the theme
            // folder used by the list check.
            String parenFolder = Objects.requireNonNull(new File(path).getParentFile()).getPath();
            // The trailing separator makes the prefix test exact: with target /a/theme, a resolved
            // path /a/theme2/x does not start with /a/theme/ and is skipped.
            String parentCanonical = new File(parenFolder).getCanonicalPath() + File.separator;
            FileInputStream inputStream = new FileInputStream(path);
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zEntry = null;
            byte[] buffer = new byte[1024];
            // Walks the entries in archive order; each file entry's bytes are read from the
            // current stream position.
            while ((zEntry = zipStream.getNextEntry()) != null) {

                String fileName = zEntry.getName();
                // Skip entries that would be written outside the target folder
                if (!new File(parenFolder, fileName).getCanonicalPath().startsWith(parentCanonical)) {
                    continue;
                }
                // Directory entries are created here; a file entry needs its folder to exist
                // already, otherwise FileOutputStream throws and the method returns false.
                if (zEntry.isDirectory()) {
                    File f = new File(parenFolder + "/" + fileName);
                    f.mkdirs();
                } else {
                    // try-with-resources closes each output file even when a write throws.
                    try (FileOutputStream fout = new FileOutputStream(parenFolder + "/" + fileName)) {
                        int size = 0;
                        while ((size = zipStream.read(buffer)) != -1) {
                            fout.write(buffer, 0, size);
                        }
                    }
                    // Moves the stream past the current entry before getNextEntry is called.
                    zipStream.closeEntry();


                }


            }
            // The archive is closed and deleted only after every entry is processed; an exception
            // part-way leaves the archive file on disk.
            zipStream.close();
            File f = new File(path);
            if (f.exists()) {

                f.delete();

            }


        } catch (IOException ioe) {
            ioe.printStackTrace();
            // A false result sends onPostExecute to the failure toast, and no success is reported
            // to the server.
            return false;
        }
        return true;
    }

    //    Load Admob reward Video Ads
    private void sendRewardRequest() {
        Functions.LogE("RewardVideoAds", "sendRewardRequest() Call.....");
        // Gets the shared rewarded-video instance for this context; the listener is attached right
        // after loadAd, and its callbacks arrive later.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(LAct_EffectMore.this);
        Functions.LogE("RewardVideoAds", "loadAdmobRewardedVideoAd() Call.....");
        mRewardedVideoAd.loadAd(Application.RewardAdMob, new AdRequest.Builder().build());

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Functions.LogE("RewardVideoAds", "onRewardedVideoAdLoaded()");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Functions.LogE("RewardVideoAds", "onRewardedVideoAdOpened() ELSE");
            }

            @Override
            public void onRewardedVideoStarted() {
                Functions.LogE("RewardVideoAds", "onRewardedVideoStarted()");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Functions.LogE("RewardVideoAds", "onRewardedVideoAdClosed()");
                Functions.LogE("RewardVideoAds", "loadAdmobRewardedVideoAd() Call.....");

                // Loads the next ad on close so a later tap can show one at once.
                mRewardedVideoAd.loadAd(Application.RewardAdMob, new AdRequest.Builder().build());
                // Closing the ad without earning the reward starts nothing; the premium dialog is
                // already gone, so the user must tap the effect again.
                if (isRewarded) {
                    isRewarded = false;
                    new DownloadFile().execute(ZipUrl);
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Functions.LogE("RewardVideoAds", "onRewarded()");
                // Only records the reward; the download waits until the ad closes.
                isRewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Functions.LogE("RewardVideoAds", "onRewardedVideoAdLeftApplication()");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Load failures are only logged by code; nothing retries here, so ShowRewardAds'
                // polling runs out and falls back to the interstitial.
                if (i == AdRequest.ERROR_CODE_NO_FILL) {
                    Functions.LogE("RewardVideoAds", "REWARD_ERROR_CODE_NO_FILL");
                } else if (i == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    Functions.LogE("RewardVideoAds", "REWARD_ERROR_CODE_INTERNAL_ERROR");
                } else if (i == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    Functions.LogE("RewardVideoAds", "REWARD_ERROR_CODE_INVALID_REQUEST");
                } else if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    Functions.LogE("RewardVideoAds", "REWARD_ERROR_CODE_NETWORK_ERROR");
                } else
                    Functions.LogE("RewardVideoAds", "onAdFailedToLoad:" + i);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Functions.LogE("RewardVideoAds", "onRewardedVideoCompleted()");
            }
        });
    }

    //    For Show Premium reward Ads
    public void ShowRewardAds() {
        Functions.LogE("RewardVideoAds", "ShowAdmobRewardAds() Call.....");
        // A ready ad is shown at once; the download then depends on the reward callbacks above.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // Not cancelable, so it stays until the poll either finds a loaded ad or runs out of
            // time.
            final ProgressDialog finalMAdsDialog = new ProgressDialog(LAct_EffectMore.this);
            finalMAdsDialog.setMessage("Loading Ads...");
            finalMAdsDialog.setCanceledOnTouchOutside(false);
            finalMAdsDialog.setCancelable(false);
            finalMAdsDialog.show();

            // Polls every mAdPollMs and subtracts that from mAdWaitMs on each miss. With
            // 4000 and 500, the checks run at 500, 1000, … 4000 ms. The eighth miss brings the
            // wait to 0 and falls back to an interstitial. The download then starts without a
            // reward.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                        finalMAdsDialog.dismiss();
                        mRewardedVideoAd.show();
                        // Resets the budget so the next tap polls for the full WAITING_TIME again.
                        mAdWaitMs = WAITING_TIME;
                    } else {
                        mAdWaitMs = mAdWaitMs - mAdPollMs;
                        if (mAdWaitMs > 0) {
                            // Re-posts the same runnable through the field, so onDestroy's
                            // removeCallbacks also cancels a poll that is still pending.
                            mHandler.postDelayed(mRunnable, mAdPollMs);
                        } else {


                            finalMAdsDialog.dismiss();
                            // Asks Functions.ShowInterstitial for an interstitial, passing this
                            // class and an empty IntentDataGS; the download below is started right
                            // after this call.
                            Functions.ShowInterstitial(LAct_EffectMore.this,
                                    LAct_EffectMore.class, false, new IntentDataGS(),false);
                            mAdWaitMs = WAITING_TIME;

                            new DownloadFile().execute(ZipUrl);

                        }
                    }
                }
            };
            // The first check runs after one poll interval, not immediately.
            mHandler.postDelayed(mRunnable, mAdPollMs);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the default teardown before the pending ad poll is removed below.
        super.onDestroy();
        // A pending ad poll would show dialogs and start a download for a screen that is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    //    Reports the successful download to the server
    private void DownloadSuccess() {
        String tag_json_obj = "string_req";
        // POSTs to the download-success endpoint once the archive is saved and unpacked.
        String url = Constant.FULL_URL + Constant.BASE_DOWNLOAD_SUCESS;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {

                        try {
                            // Sets the application-wide flag, then dismisses the progress dialog
                            // and closes this screen; any reply body counts as success.
                            Application.isDownloadEffect = true;
                            dialog.dismiss();
                            LAct_EffectMore.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure this only logs and, for timeouts or no connection, shows a toast; the
                // progress dialog and screen stay as they are.
                Log.e("Error: ", "Error: " + error.getMessage());
            /*
             * Checks for timeout or connection errors
             * */
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(LAct_EffectMore.this, "Time Out", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // Sends the user token and the id of the last tapped effect, each passed through
                // EncryptStr.
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constant.KEY_TOKEN, Decrypt_Encrypt.EncryptStr(NativeActivity.usrTokn));
                params.put(Constant.EFFECT_ID, Decrypt_Encrypt.EncryptStr(effct_id));
                return params;
            }
        };

        // Same 20-second timeout, default retries and backoff as the list request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

}
