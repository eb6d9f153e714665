/*
 * Row model for selectable strips: the name is fixed at construction and the selected flag is the
 * only state that changes. LAct_ditImage, for example, makes one row per duration from
 * String.valueOf, giving names such as "2.5".
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

/**
 * A row of a selectable strip (frames, seconds per photo), made from its name, with its selected
 * flag (false until set).
 */
public class ThemeSelectGS {
    String name;
    boolean selected;

    public ThemeSelectGS(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
