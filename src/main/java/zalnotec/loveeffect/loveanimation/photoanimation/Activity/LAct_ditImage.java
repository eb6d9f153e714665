/*
 * Runs a looping slideshow of Application.mReadyImgBitmaps inside the single-photo editor it
 * extends, and exports that slideshow as a video. loadPhoto fills the duration strip and sets
 * seconds. loadTheme, a tap on the strip and the play-pause button restart slideRunnable on the
 * shared handler, while onPause and the music button remove it. getVideoLength ties seconds to
 * both the music range and the export length, so the three stay in step. export writes every photo
 * to a numbered temp file on a worker thread and then hands the command to EpEditor.execCmd.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.DurationAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ThemeSelectGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.RecyclerItemClickListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Multi-photo editor: LAct_EditSingleImage on the same layout, with its themes, frames, stickers,
 * text, music and export, but the photos of Application.mReadyImgBitmaps shown one after another,
 * each for the seconds chosen in the duration row. LAct_ditImage.stickerView and getMedia are the
 * statics it inherits, set up by this screen while it is open.
 */
public class LAct_ditImage extends LAct_EditSingleImage {

    /**
     * Seconds per photo, by DurationAdp row; the row is kept in the "duration" preferences.
     */
    private Float[] duration = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f};
    private DurationAdp durationAdp;
    /**
     * Seconds each photo stays on screen. It is set in loadPhoto and again on each strip tap, and
     * slideRunnable, getVideoLength and the export's input frame rate all read it.
     */
    private float seconds;
    /**
     * Index of the next photo to show. A value of 0 means the show is at its start, which onClick
     * uses to play at once instead of waiting.
     */
    private int slidePosition = 0;
    /**
     * Created while the activity is built, so slideRunnable runs on the main thread, where
     * img_selected may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Shows the photo at slidePosition, then comes back after the chosen seconds for the next one,
     * starting again from the first after the last.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first photo after the last one, and also covers a list that shrank
            // since the previous run.
            if (slidePosition >= Application.mReadyImgBitmaps.size()) {
                slidePosition = 0;
            }
            img_selected.setImageBitmap(Application.mReadyImgBitmaps.get(slidePosition));
            slidePosition++;
            // Reposts itself, so the show goes on until removeCallbacks is called. For example,
            // 2.5 s becomes a 2500 ms delay.
            handler.postDelayed(this, (long) (seconds * 1000));
        }
    };

    /**
     * In place of the single photo: the six DurationAdp rows, the row kept in the "duration"
     * preferences (2.5 s at first) selected again and giving the seconds per photo.
     */
    @Override
    protected void loadPhoto() {
        ArrayList<ThemeSelectGS> rows = new ArrayList<>();
        for (Float d : duration) {
            rows.add(new ThemeSelectGS(String.valueOf(d)));
        }
        // Row 3 (2.5 s) is used while nothing is stored yet.
        int position = getSharedPreferences("duration", Context.MODE_PRIVATE).getInt("position", 3);
        seconds = duration[position];
        durationAdp = new DurationAdp(rows, this);
        recycle_duration.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycle_duration.setAdapter(durationAdp);
        // Marks the stored row so the strip opens on the current choice.
        durationAdp.setSelected(position);
        recycle_duration.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                durationAdp.setSelected(position);
                seconds = duration[position];
                // The slideshow starts again from the first photo with the new seconds.
                slidePosition = 0;
                // Restarts only while playing. When paused, the new seconds and the reset position
                // wait for the next play.
                if (isPlayPause) {
                    handler.removeCallbacks(slideRunnable);
                    handler.post(slideRunnable);
                }
            }
        }));
    }

    /**
     * The slideshow starts again from the first photo together with the theme and the music.
     */
    @Override
    public void loadTheme() {
        super.loadTheme();
        slidePosition = 0;
        // Removing the pending run first keeps only one in the queue, so repeated loadTheme calls
        // never run the show at double speed.
        handler.removeCallbacks(slideRunnable);
        handler.post(slideRunnable);
    }

    /**
     * Length of the slideshow in seconds: photos x seconds per photo.
     */
    private float getVideoLength() {
        // For example, 4 photos at 2.5 s give 10.0.
        return Application.mReadyImgBitmaps.size() * seconds;
    }

    @Override
    public void onClick(View v) {
        // The parent handles the shared controls first; this switch only adds the slideshow's
        // part.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_img_AddMusic_click:
                // Paused while the music list is open; the new music starts with the first photo.
                slidePosition = 0;
                handler.removeCallbacks(slideRunnable);
                break;
            case R.id.rel_PlayPause:
            case R.id.img_PlayPause:
                // The slideshow pauses and plays with the theme animation and the music; after
                // Music or a new duration it plays again from the first photo at once.
                handler.removeCallbacks(slideRunnable);
                if (isPlayPause) {
                    // A fresh start (position 0) shows the first photo at once. Otherwise the
                    // photo on view keeps its full time before the next one appears.
                    handler.postDelayed(slideRunnable, slidePosition == 0 ? 0 : (long) (seconds * 1000));
                }
                break;
            case R.id.lin_img_editview_click:
                // The seconds per photo are chosen here, until Sticker takes their place.
                lin_recycletime.setVisibility(View.VISIBLE);
                recycle_duration.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The music list fixes its range to the slideshow's length in whole seconds.
     */
    @Override
    protected void setMusicMode(IntentDataGS data) {
        data.setDataBoln(false);
        // Rounded up so the music range covers the whole show: 10.2 s becomes 11.
        data.setDataInt((int) Math.ceil(getVideoLength()));
    }

    @Override
    protected void setTextTarget(IntentDataGS data) {
        data.setDataInt(1);
    }

    /**
     * Captures the frame and stickers alone: the photo is hidden while ll_bitmapSF is drawn, and
     * the layer is kept as a PNG so its transparent parts stay transparent over the photos.
     */
    @Override
    public String saveImage() {
        stickerView.setLocked(true);
        img_selected.setVisibility(View.INVISIBLE);
        Bitmap bitmap = createBitmapFromView(ll_bitmapSF);
        img_selected.setVisibility(View.VISIBLE);
        // Same name as the parent's file but ending in .png, because JPEG keeps no transparency.
        String filename = getFilename().replace(".jpg", ".png");
        try {
            FileOutputStream out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * The slideshow's command: input 0 the photos in their current order (after drags and edits),
     * written next to the captured layer as Functions.SaveTempImages names them, one per
     * <seconds>, made 9 fps; input 1 the theme frames looping at 9 fps, laid over input 2, the
     * frame and stickers layer, as the preview shows them; input 3 the music, looping. -t ends it
     * after photos x seconds.
     */
    @Override
    protected void export(String cmd, long duration, String imagePath, String framePath, String audioPath, String outputPath, final OnEditorListener listener) {
        // Computed once on the calling thread, so a later change of seconds does not change this
        // export.
        final float vlength = getVideoLength();
        // A framerate of 1/seconds holds each numbered image for seconds: at 2.5 that input runs
        // at 0.4 fps before fps=9 resamples it.
        final String slideCmd = "-y -framerate 1/" + seconds + " -i " + new File(imagePath).getParent() + "/img_%03d.jpg"
                + " -r 9 -loop 1 -i " + framePath + " -i " + imagePath + " -stream_loop -1 -i " + audioPath
                + " -filter_complex [0]scale=800:800,setsar=1,fps=9[0_scalled];[1]scale=800:800,setsar=1[1_scalled];[2]scale=800:800,setsar=1[2_scalled];[0_scalled][2_scalled]overlay=0:0[a1];[a1][1_scalled]overlay=0:0[v]"
                + " -map [v] -map 3:a -c:v libx264 -c:a aac -t " + vlength + " -pix_fmt yuv420p " + outputPath;
        // Writing the photos and encoding run off the main thread, photos first, because the
        // command reads their files.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < Application.mReadyImgBitmaps.size(); i++) {
                    Functions.SaveTempImages(Application.mReadyImgBitmaps.get(i), i, false);
                }
                // The length is passed in microseconds: 10 s gives 10000000.
                EpEditor.execCmd(slideCmd, (long) (vlength * 1000000), listener);
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the slideshow while the screen is hidden. loadTheme or the play button starts it
        // again.
        handler.removeCallbacks(slideRunnable);
    }
}
