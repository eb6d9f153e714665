/*
 * Holds a folder name and its list of ImageDataGS entries. Both are null until their setters run,
 * and the getter returns the stored list itself.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

import java.util.ArrayList;

public class FolderDataGS {

    ArrayList<ImageDataGS> imageDatumGS;

    String folderName;

    public FolderDataGS() {
    }


    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<ImageDataGS> getImageDatumGS() {
        return imageDatumGS;
    }

    public void setImageDatumGS(ArrayList<ImageDataGS> imageDatumGS) {
        this.imageDatumGS = imageDatumGS;
    }
}
