/*
 * A sticker that draws a Drawable at its intrinsic size, transformed by the sticker's matrix,
 * which places it, and by the flipped flag, which mirrors it horizontally.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the matrix and the flip from affecting whatever is drawn
        // afterwards.
        canvas.save();
        canvas.concat(getMatrix());
        if (flipped) {
            // Mirrors about the sticker's own centre after the matrix, so the flip happens in the
            // sticker's space and not the view's.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // The intrinsic width; a drawable without an intrinsic size returns -1.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
