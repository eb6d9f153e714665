/*
 * Serializable so it can travel as an Intent extra, and each screen gives the three fields its own
 * meaning. For example, LAct_ditImage sets dataBoln to false and dataInt to the show's length in
 * whole seconds before opening the music list.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

import java.io.Serializable;

/**
 * What one screen hands the next as the "mIntentData" extra: a flag, a number and a text, each
 * read as the receiving screen needs.
 */
public class IntentDataGS implements Serializable {
    /**
     * When unset, the fields hold false, 0 and null.
     */
    boolean dataBoln;
    int dataInt;
    String dataStr;

    public IntentDataGS() {
    }

    public boolean isDataBoln() {
        return dataBoln;
    }

    public void setDataBoln(boolean dataBoln) {
        this.dataBoln = dataBoln;
    }

    public int getDataInt() {
        return dataInt;
    }

    public void setDataInt(int dataInt) {
        this.dataInt = dataInt;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }
}
