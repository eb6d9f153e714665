/*
 * Records one chosen file by its path and by two indexes, a folder index and a file index. The
 * constructor sets all three, and each can be changed later through its setter.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

public class SelectionDataGS {
    String filepath;
    int folderIndex;

    /**
     * A position within the folder's list; nothing here checks it against a list size.
     */
    int fileIndex;


    public SelectionDataGS(int folderIndex, int fileIndex, String filePath) {
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.filepath = filePath;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
