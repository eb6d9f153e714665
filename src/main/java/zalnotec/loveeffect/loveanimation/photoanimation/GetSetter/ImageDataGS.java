/*
 * Plain record for each photo. count moves by one through countadd and countremove, so the caller
 * keeps it in step with how often the photo is added to or taken out of the selection.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

/**
 * One photo of a gallery folder. count is how many times it is in the current selection.
 */
public class ImageDataGS {
    String imagePath;
    boolean selected;
    int count;

    public ImageDataGS() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void countadd() {
        count++;
    }

    public void countremove() {
        // Has no lower bound: removing more often than adding takes count below zero.
        count--;
    }
}
