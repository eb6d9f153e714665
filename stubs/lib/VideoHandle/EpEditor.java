// Stand-in for VideoHandle.EpEditor of the EpMedia ffmpeg wrapper library (not served). Each call
// builds an ffmpeg command and hands it to Jni.FFmpegCmd, which runs Debian's ffmpeg on a
// background thread and calls the listener on that thread.
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

public class EpEditor {

    public static class OutputOption {
        String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Runs a command line whose words are separated by single spaces. */
    public static void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        FFmpegCmd.exec(cmd.split(" "), duration, onEditorListener);
    }

    /** Writes the clipped part of the input, encoded for the output file's extension. */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        String[] cmd = {"-y", "-ss", String.valueOf(epVideo.clipStart), "-t", String.valueOf(epVideo.clipLength),
                "-i", epVideo.videoPath, outputOption.outPath};
        FFmpegCmd.exec(cmd, (long) (epVideo.clipLength * 1000000), onEditorListener);
    }

    /**
     * Puts the audio under the video: the video's own sound (if any) at videoVolume mixed with
     * audioin at audioVolume, ending with the video. The picture is copied unchanged.
     */
    public static void music(String videoin, String audioin, String output, float videoVolume, float audioVolume,
                             OnEditorListener onEditorListener) {
        String filter = hasAudio(videoin)
                ? "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume + "[a1];[a0][a1]amix=inputs=2:duration=first[aout]"
                : "[1:a]volume=" + audioVolume + ",apad[aout]";
        String[] cmd = {"-y", "-i", videoin, "-i", audioin, "-filter_complex", filter, "-map", "0:v", "-map", "[aout]",
                "-c:v", "copy", "-c:a", "aac", "-shortest", output};
        FFmpegCmd.exec(cmd, VideoUitls.getDuration(videoin), onEditorListener);
    }

    private static boolean hasAudio(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=index", "-of", "csv=p=0", path).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            return process.waitFor() == 0 && line != null && !line.trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
