/*
 * Walks a view tree depth-first and sets one typeface, loaded from assets on each applyToAll call,
 * on every TextView in it.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app's font on every TextView (buttons and edit texts included) under a group.
 */
public class Font {

    /**
     * The class keeps no state, so this one shared instance serves every caller.
     */
    public static Font getFont = new Font();

    public void applyToAll(Context context, ViewGroup group) {
        // A missing font asset makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        setFont(group, typeface);
    }

    private void setFont(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Any TextView subclass matches here, and a group is only descended into when it is
            // not itself a TextView.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setFont((ViewGroup) child, typeface);
            }
        }
    }
}
