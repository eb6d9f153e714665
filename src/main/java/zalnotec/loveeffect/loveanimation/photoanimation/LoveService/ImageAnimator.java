/*
 * getInstance builds a new animator on every call, holding only the context. setup turns a frame
 * rate into a delay in whole milliseconds and returns a Player that reposts itself through a
 * Handler on the main looper. Each run decodes one frame file and advances the index modulo the
 * list size, so the loop returns to the first frame after the last.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.LoveService;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.util.List;

/**
 * Plays a theme's frame files on an ImageView: each frame decoded from its path and shown in
 * order at the given rate, looping, on the main thread.
 */
public class ImageAnimator {
    private final Context context;

    private ImageAnimator(Context context) {
        this.context = context;
    }

    public static ImageAnimator getInstance(Context context) {
        return new ImageAnimator(context);
    }

    public Player setup(ImageView imageView, List<String> framePaths, int fps) {
        // Integer division: 9 fps gives 111 ms, slightly faster than 9 per second. fps must be
        // above 0.
        return new Player(imageView, framePaths, 1000 / fps);
    }

    public class Player implements Runnable {
        private final Handler handler = new Handler(context.getMainLooper());
        private final ImageView imageView;
        private final List<String> framePaths;
        private final int delay;
        private int index = 0;
        private boolean running = false;

        Player(ImageView imageView, List<String> framePaths, int delay) {
            this.imageView = imageView;
            this.framePaths = framePaths;
            this.delay = delay;
        }

        /**
         * Shows the next frame now and goes on from there; a second start while running does
         * nothing.
         */
        public void start() {
            if (!running) {
                running = true;
                handler.post(this);
            }
        }

        /**
         * Keeps the frame on view; a later start goes on from the next one.
         */
        public void stop() {
            running = false;
            // Removing the pending run leaves index pointing at the frame after the one on view.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // The frame is decoded from disk on every run, so no frames are held in memory between
            // runs.
            imageView.setImageBitmap(BitmapFactory.decodeFile(framePaths.get(index)));
            index = (index + 1) % framePaths.size();
            handler.postDelayed(this, delay);
        }
    }
}
