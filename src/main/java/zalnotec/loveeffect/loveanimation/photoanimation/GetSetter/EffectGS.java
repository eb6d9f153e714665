/*
 * Plain bean filled field by field: every field starts null, and only its setter changes it.
 * Getters return exactly what was stored, with no checks, and effectThumb and effectZip hold their
 * URLs as text.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

/**
 * An effect the server offers: id, name, thumbnail URL, zip URL and the folder its zip unpacks
 * to.
 */
public class EffectGS {
    String id;
    String effectName;
    String effectThumb;
    String effectZip;
    String effectFolderName;

    public EffectGS() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public String getEffectThumb() {
        return effectThumb;
    }

    public void setEffectThumb(String effectThumb) {
        this.effectThumb = effectThumb;
    }

    public String getEffectZip() {
        // The zip URL as given; the folder the zip unpacks to is kept separately in
        // effectFolderName.
        return effectZip;
    }

    public void setEffectZip(String effectZip) {
        this.effectZip = effectZip;
    }

    public void setEffectFolderName(String effectFolderName) {
        this.effectFolderName = effectFolderName;
    }
}
