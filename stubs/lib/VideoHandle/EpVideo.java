// Stand-in for VideoHandle.EpVideo of the EpMedia ffmpeg wrapper library (not served): the input
// file and the part of it to keep, which EpEditor.exec cuts out with ffmpeg.
package VideoHandle;

public class EpVideo {
    String videoPath;
    float clipStart;
    float clipLength;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps length seconds from start seconds. */
    public EpVideo clip(float start, float length) {
        clipStart = start;
        clipLength = length;
        return this;
    }
}
