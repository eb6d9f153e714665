/*
 * Touch-driven editor for a stack of stickers drawn over the layout's children. onTouchEvent runs
 * a small state machine in mode: a down on an icon hands control to its StickerIconEvent, a down
 * on a sticker chooses and drags it, and a second finger on it starts a pinch zoom with rotation.
 * Every gesture starts from downMatrix, the chosen sticker's matrix at the start, and rebuilds
 * moveMatrix from it, so each move applies the total change since the down. The stickers list is
 * kept in draw order with the last touched on top, and handlingSticker is the one shown with
 * border and icons.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer placed over the photo. Stickers are drawn in dispatchDraw, so any capture that
 * draws the view hierarchy holds them; the border and icons of the chosen sticker are left out
 * while the view is locked.
 */
public class StickerView extends FrameLayout {
    /**
     * DRAG follows any down that is not on an icon, ZOOM_WITH_TWO_FINGER follows a second finger
     * landing on the chosen sticker, and ICON lasts while an icon is held; NONE holds between
     * gestures.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * setIcons replaces this list rather than copying it; placeIcons writes each icon's x and y
     * before drawing and hit testing.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    /**
     * The chosen sticker: set on add and on a down that hits a sticker, null after a delete or
     * after a down that hits neither an icon nor a sticker.
     */
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    /**
     * locked hides the border and icons and makes the view refuse touches; constrained keeps
     * dragged stickers inside the view.
     */
    private boolean locked, constrained;
    private OnStickerOperationListener listener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    /**
     * downMatrix is the chosen sticker's matrix at the gesture start; moveMatrix is rebuilt from
     * it on each move and then copied into the sticker.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Pivot for zoom and rotation: the sticker's mapped centre on a single-finger down, which the
     * zoom icon uses, or the two fingers' midpoint for a pinch.
     */
    private float[] midPoint = new float[2];
    /**
     * oldDistance and oldRotation are the start distance and angle that zoomAndRotate measures
     * against.
     */
    private float downX, downY, oldDistance, oldRotation;
    private int mode = NONE;
    /**
     * Event time of the last click, for double-tap detection; it starts at 0.
     */
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        // Stroke width and icon radius are given in dp and converted by the display density, e.g.
        // 14 dp becomes 42 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconPaint.setColor(Color.parseColor("#80000000"));
        iconRadius = 14 * getResources().getDisplayMetrics().density;
        // Movement under this many pixels on both axes between down and up counts as a click
        // rather than a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /**
     * Locking also hides the chosen sticker's border and icons on the next draw.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        // Takes effect on the next drag move only; stickers already out of bounds are not moved.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Callers pass position 1: the sticker is centred, scaled to half the view and becomes the chosen one. */
    public void addSticker(final Sticker sticker, final int position) {
        // Before layout the view has no size to centre against, so the add is posted to run later
        // on the UI thread; position is not read. The listener must be set before any add, since
        // it is called without a null check.
        if (getWidth() > 0 && getHeight() > 0) {
            addStickerImmediately(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker);
                }
            });
        }
    }

    private void addStickerImmediately(Sticker sticker) {
        Matrix matrix = new Matrix();
        // Moves the sticker's centre onto the view's centre, then scales about that centre to half
        // the fitting scale; e.g. a 400x200 sticker in a 1000x800 view is translated by (300, 300)
        // and scaled by min(2.5, 4) / 2 = 1.25, ending 500x250 and centred.
        matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        sticker.setMatrix(matrix);
        // The new sticker becomes the chosen one and sits on top of the draw order.
        handlingSticker = sticker;
        stickers.add(sticker);
        listener.onStickerAdded(sticker);
        invalidate();
    }

    // The icon events below act on the chosen sticker, which an icon press always has.
    void removeCurrentSticker() {
        // The listener receives the sticker after it has left the list and is no longer chosen.
        Sticker sticker = handlingSticker;
        stickers.remove(sticker);
        handlingSticker = null;
        listener.onStickerDeleted(sticker);
        invalidate();
    }

    void flipCurrentSticker() {
        // Only the flag changes; the corners and the icon positions stay where they were.
        handlingSticker.flipped = !handlingSticker.flipped;
        listener.onStickerFlipped(handlingSticker);
        invalidate();
    }

    /** The zoom icon's drag: the pointer's distance and angle from the sticker's centre (midPoint). */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        // midPoint and the start distance and angle here were taken on the down that grabbed the
        // icon, because that down does not change handlingSticker.
        zoomAndRotate(distance(midPoint[0], midPoint[1], event.getX(), event.getY()),
                rotation(midPoint[0], midPoint[1], event.getX(), event.getY()));
    }

    /** Scales and turns the chosen sticker about midPoint, by distance and angle against the start ones. */
    private void zoomAndRotate(float distance, float rotation) {
        // Rebuilt from downMatrix each time, so scale and angle are totals since the gesture
        // start; e.g. fingers 100 px apart at 30 degrees at the start and 150 px apart at 75
        // degrees now give scale 1.5 and a 45-degree turn about midPoint.
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(distance / oldDistance, distance / oldDistance, midPoint[0], midPoint[1]);
        moveMatrix.postRotate(rotation - oldRotation, midPoint[0], midPoint[1]);
        handlingSticker.setMatrix(moveMatrix);
    }

    void zoomFinished() {
        listener.onStickerZoomFinished(handlingSticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so stickers sit above them, and the border and icons sit above
        // every sticker.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null && !locked) {
            // The edges join the corners in getMappedPoints' order: top, left, right, then bottom.
            float[] p = handlingSticker.getMappedPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            // Icons are placed again on every draw, so they follow the sticker as its matrix
            // changes.
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, iconPaint, iconRadius);
            }
        }
    }

    /** Puts each icon on the corner of the chosen sticker its gravity names. */
    private void placeIcons() {
        float[] p = handlingSticker.getMappedPoints();
        for (BitmapStickerIcon icon : icons) {
            // gravity indexes the corner pairs, 0 left-top to 3 right-bottom, and must stay in
            // that range; e.g. gravity 3 reads p[6] and p[7].
            icon.x = p[icon.gravity * 2];
            icon.y = p[icon.gravity * 2 + 1];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked every touch is refused, so this view never takes the gesture.
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down that hits nothing means this view gets no further
                // events of that gesture.
                if (!onTouchDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with a chosen sticker, exactly two fingers, no icon held and
                // the second finger inside the chosen sticker.
                if (handlingSticker != null && event.getPointerCount() == 2 && mode != ICON
                        && handlingSticker.contains(event.getX(1), event.getY(1))) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new float[]{(event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2};
                    // Restarts from the sticker's current matrix, so a drag already made by the
                    // first finger is kept.
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && handlingSticker != null) {
                    moveMatrix.set(downMatrix);
                    // Translates by the total finger movement since the down, not by the step
                    // since the last event.
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.setMatrix(moveMatrix);
                    if (constrained) {
                        constrainSticker(handlingSticker);
                    }
                } else if (mode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
                    zoomAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else if (mode == ICON) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                }
                // Redraws on every move, whatever the mode.
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends and reports the pinch; with mode at NONE the
                // remaining finger no longer drags until a new down.
                if (mode == ZOOM_WITH_TWO_FINGER) {
                    zoomFinished();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Every other event is consumed once the down was accepted.
        return true;
    }

    /**
     * Records the down point and, when a sticker is already chosen, its centre plus the pointer's
     * distance and angle from it, which the zoom icon needs. Icons are tested before stickers, so
     * an icon wins over a sticker beneath it.
     */
    private boolean onTouchDown(MotionEvent event) {
        mode = DRAG;
        downX = event.getX();
        downY = event.getY();
        if (handlingSticker != null) {
            midPoint = handlingSticker.getMappedCenter();
            oldDistance = distance(midPoint[0], midPoint[1], downX, downY);
            oldRotation = rotation(midPoint[0], midPoint[1], downX, downY);
        }
        currentIcon = findCurrentIconTouched();
        if (currentIcon != null) {
            mode = ICON;
        } else {
            // A down off the icons chooses the topmost sticker under the finger, or none.
            handlingSticker = findHandlingSticker();
        }
        if (handlingSticker != null) {
            // Every gesture on this sticker starts from its matrix at this moment.
            downMatrix.set(handlingSticker.getMatrix());
            // The touched sticker comes to the top.
            stickers.remove(handlingSticker);
            stickers.add(handlingSticker);
            listener.onStickerTouchedDown(handlingSticker);
        }
        invalidate();
        // Tells onTouchEvent whether the gesture hit an icon or a sticker.
        return currentIcon != null || handlingSticker != null;
    }

    /**
     * A held icon gets its release; a drag that moved less than touchSlop on both axes counts as a
     * click and otherwise reports a finished drag. The click timer is shared by all stickers and
     * restarts on each click; e.g. with a 300 ms timeout, clicks at 1000 and 1200 ms report a
     * double tap on the second, and another at 1350 ms reports one again.
     */
    private void onTouchUp(MotionEvent event) {
        if (mode == ICON) {
            currentIcon.getIconEvent().onActionUp(this, event);
        }
        if (mode == DRAG && handlingSticker != null) {
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                listener.onStickerClicked(handlingSticker);
                if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    listener.onStickerDoubleTapped(handlingSticker);
                }
                lastClickTime = event.getEventTime();
            } else {
                listener.onStickerDragFinished(handlingSticker);
            }
        }
        mode = NONE;
        // Cleared so that no later move outside ICON mode reaches the old icon.
        currentIcon = null;
        invalidate();
    }

    private BitmapStickerIcon findCurrentIconTouched() {
        // Icons exist only around the chosen sticker.
        if (handlingSticker == null) {
            return null;
        }
        // Icons were last placed at the previous draw, so they are placed again against the
        // current matrix.
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            // An icon is hit within twice iconRadius of its corner, e.g. 84 px at density 3, and
            // the first icon in list order wins.
            if (distance(icon.x, icon.y, downX, downY) <= iconRadius * 2) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findHandlingSticker() {
        // Searches from the top of the draw order, so the visible sticker wins where stickers
        // overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Moves the sticker back inside the view (its left/top edge wins when it is larger). */
    private void constrainSticker(Sticker sticker) {
        // Works on the mapped bounding box, so a rotated sticker is kept inside by its box. In a
        // 1000-wide view a box from 900 to 1100 shifts by -100; a box from 100 to 1300 shifts by
        // max(-300, -100) = -100, putting its left edge at 0.
        RectF r = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(r);
        float dx = r.left < 0 ? -r.left : r.right > getWidth() ? Math.max(getWidth() - r.right, -r.left) : 0;
        float dy = r.top < 0 ? -r.top : r.bottom > getHeight() ? Math.max(getHeight() - r.bottom, -r.top) : 0;
        // Shifts the sticker's own matrix after the drag has set it from moveMatrix.
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees from -180 to 180 of the line from the first point to the second, with y
        // pointing down as on screen, so a growing angle turns clockwise.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
