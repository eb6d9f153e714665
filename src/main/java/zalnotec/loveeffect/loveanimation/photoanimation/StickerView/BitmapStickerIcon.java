/*
 * Holds a drawable, its corner and the event it triggers. x and y are package-private so the
 * sticker view can place the icon before draw. draw paints a circle of the given radius at (x, y)
 * and the drawable in the square around it.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn on a corner of the chosen sticker. gravity: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom.
 */
public class BitmapStickerIcon {
    private Drawable drawable;
    final int gravity;
    float x, y;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    void draw(Canvas canvas, Paint paint, float radius) {
        canvas.drawCircle(x, y, radius, paint);
        // Bounds are reset on every draw so the drawable follows the icon's current position.
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
