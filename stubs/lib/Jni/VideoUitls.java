// Stand-in for Jni.VideoUitls of the EpMedia ffmpeg wrapper library (not served): the media's
// length is read with Debian's ffprobe instead of Android's MediaExtractor.
package Jni;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoUitls {

    /** Length of the audio or video file in microseconds; 0 when ffprobe cannot read it. */
    public static long getDuration(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            process.waitFor();
            return (long) (Double.parseDouble(line.trim()) * 1000000);
        } catch (Exception e) {
            Log.e("VideoUitls", "no duration for " + path, e);
            return 0;
        }
    }
}
