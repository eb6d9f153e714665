/*
 * Base type for anything a StickerView places. Subclasses supply the drawing and the unscaled
 * size, and this class holds the placement matrix and the flip flag. It maps the corners, the
 * centre and hit tests between sticker space and view coordinates.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item of a StickerView. Its matrix places it in the view; a flip mirrors only what is drawn,
 * so the corners (and the icons placed on them) stay where they are.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    /**
     * Toggled by StickerView.flipCurrentSticker; a flip never changes the matrix, so only draw
     * implementations can react to it.
     */
    boolean flipped;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        // The values are copied into the owned matrix, so a caller can keep reusing its own
        // Matrix, as StickerView does with moveMatrix on every move.
        matrix.set(m);
    }

    /** Corners in view coordinates: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    float[] getMappedPoints() {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    float[] getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    /**
     * Maps the view point back into sticker space and checks it against the unscaled bounds; e.g.
     * a 100x50 sticker scaled by 2 and moved by (10, 10) contains view point (200, 100), which
     * maps back to (95, 45).
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
