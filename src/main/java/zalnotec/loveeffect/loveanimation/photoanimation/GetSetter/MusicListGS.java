/*
 * Holds a track's path and a size text set by its caller; only the path can be read back here.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

/**
 * A track of the phone's music: its path, and the text its caller stores as filesize.
 */
public class MusicListGS {
    String filepath;
    String filesize;

    public MusicListGS() {
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}
