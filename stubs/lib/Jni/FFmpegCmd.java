// Stand-in for Jni.FFmpegCmd of the EpMedia ffmpeg wrapper library (not served). Instead of the
// library's native ffmpeg it runs Debian's ffmpeg program with the same arguments, on a
// background thread. The listener is called on that thread: onProgress(time reached / duration)
// for each ffmpeg status line, then onSuccess when ffmpeg exits with 0, else onFailure.
package Jni;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    /** duration is the expected output length in microseconds, used only for onProgress. */
    public static void exec(final String[] cmds, final long duration, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.add("-nostdin");
                command.addAll(Arrays.asList(cmds));
                String last = "";
                int exit = -1;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // ffmpeg ends its status lines with '\r'; readLine splits on it too.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        last = line;
                        Matcher m = TIME.matcher(line);
                        if (m.find() && duration > 0) {
                            double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                    + Double.parseDouble(m.group(3));
                            listener.onProgress((float) (seconds * 1000000 / duration));
                        }
                    }
                    exit = process.waitFor();
                } catch (Exception e) {
                    Log.e("FFmpegCmd", "ffmpeg could not run", e);
                }
                if (exit == 0) {
                    listener.onSuccess();
                } else {
                    Log.e("FFmpegCmd", "ffmpeg exit " + exit + ": " + last);
                    listener.onFailure();
                }
            }
        }).start();
    }
}
