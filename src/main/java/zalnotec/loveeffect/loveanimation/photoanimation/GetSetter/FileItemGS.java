/*
 * Holds one path string, read and written only through its getter and setter; it is null until
 * set.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

/**
 * A folder or file of the music file browser, by absolute path.
 */
public class FileItemGS {
    String fst_file_name;

    public FileItemGS() {
    }

    public String getFst_file_name() {
        return fst_file_name;
    }

    public void setFst_file_name(String fst_file_name) {
        this.fst_file_name = fst_file_name;
    }
}
