/*
 * Keeps two rectangles in view coordinates: mImageRect, where the scaled picture is drawn, and
 * mCropRect inside it. resetCropRect recomputes both whenever the picture or the view size
 * changes. onTouchEvent chooses edges or a move on ACTION_DOWN and applies that choice on every
 * ACTION_MOVE, clamped to mImageRect and to mMinSize. getCroppedImage maps mCropRect back to
 * picture pixels, and onDraw shades the area outside the crop, then draws an optional thirds grid
 * and the border.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted into the view with a crop rectangle over it, first inset by a tenth on
 * each side. Dragging inside the rectangle moves it, dragging near an edge or corner resizes it;
 * it never leaves the picture.
 */
public class CropImageView extends View {

    /**
     * ON is the only value; null leaves the grid off.
     */
    public enum Guidelines {
        ON
    }

    private Bitmap mBitmap;
    private Guidelines mGuidelines;
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Grab distance for an edge and the smallest crop side, both in dp scaled by density: at
     * density 3 they are 72 px and 120 px.
     */
    private final float mTouchRadius, mMinSize;
    /**
     * Which edges the current drag moves, or whether it moves the whole rectangle. They are set on
     * ACTION_DOWN and cleared on up or cancel.
     */
    private boolean mLeft, mTop, mRight, mBottom, mMove;
    /**
     * Last touch point, used only in move mode to get the step since the previous event.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 40 * density;
        mShadePaint.setColor(Color.parseColor("#AA000000"));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mGuidelinePaint.setColor(Color.parseColor("#AAFFFFFF"));
        mGuidelinePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Recomputes both rectangles, so any earlier crop is dropped.
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** The part of the picture under the crop rectangle, at the picture's own resolution. */
    public Bitmap getCroppedImage() {
        // Picture pixels per view pixel; one factor serves both axes because the fit keeps the
        // aspect ratio. For example, a picture 3000 px wide drawn 1000 px wide gives 3, so a crop
        // edge 100 px inside mImageRect starts at picture x 300.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int x = Math.max(0, Math.round((mCropRect.left - mImageRect.left) * scale));
        int y = Math.max(0, Math.round((mCropRect.top - mImageRect.top) * scale));
        // Clamped so rounding cannot reach past the picture's right or bottom edge, where
        // createBitmap would throw.
        int w = Math.min(mBitmap.getWidth() - x, Math.round(mCropRect.width() * scale));
        int h = Math.min(mBitmap.getHeight() - y, Math.round(mCropRect.height() * scale));
        return Bitmap.createBitmap(mBitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    private void resetCropRect() {
        // Before layout the view has no size, so the rectangles wait for onSizeChanged.
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Fits the picture inside by taking the smaller ratio. For example, a 2000x1000
            // picture in a 1000x1000 view gives 0.5 and is drawn 1000x500, centred with 250 px
            // above and below.
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
            mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            mCropRect.set(mImageRect);
            // Insets by a tenth of the drawn width and height on each side: for 1000x500 that is
            // 100 and 50 px, leaving an 800x400 crop.
            mCropRect.inset(w / 10, h / 10);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Four bands around the crop: full width above and below, then the left and right pieces
        // between them, so no area is shaded twice.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadePaint);
        if (mGuidelines == Guidelines.ON) {
            for (int i = 1; i <= 2; i++) {
                // Lines at one third and two thirds of the crop's width and height.
                float x = mCropRect.left + mCropRect.width() * i / 3;
                float y = mCropRect.top + mCropRect.height() * i / 3;
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mGuidelinePaint);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mGuidelinePaint);
            }
        }
        // The border is drawn last so it sits over the shade and the grid.
        canvas.drawRect(mCropRect, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mBitmap == null) {
                    return false;
                }
                // An edge counts only near the rectangle's own span, so a touch on an edge's
                // extended line far outside the rectangle does not grab it.
                boolean inY = y > mCropRect.top - mTouchRadius && y < mCropRect.bottom + mTouchRadius;
                boolean inX = x > mCropRect.left - mTouchRadius && x < mCropRect.right + mTouchRadius;
                mLeft = inY && Math.abs(x - mCropRect.left) < mTouchRadius;
                // When both side edges are within reach, as on a small crop, the left one wins;
                // top wins over bottom the same way.
                mRight = inY && !mLeft && Math.abs(x - mCropRect.right) < mTouchRadius;
                mTop = inX && Math.abs(y - mCropRect.top) < mTouchRadius;
                mBottom = inX && !mTop && Math.abs(y - mCropRect.bottom) < mTouchRadius;
                // Moving needs a touch inside the rectangle and away from every edge; a touch near
                // an edge resizes instead.
                mMove = !(mLeft || mRight || mTop || mBottom) && mCropRect.contains(x, y);
                mLastX = x;
                mLastY = y;
                // Returning false on ACTION_DOWN means no further events of that gesture reach
                // this view.
                return mLeft || mRight || mTop || mBottom || mMove;
            case MotionEvent.ACTION_MOVE:
                if (mMove) {
                    // The step is clamped to the room left on each side, so the rectangle stops at
                    // the picture's border: 30 px from the right edge, a drag of 50 moves it only
                    // 30.
                    float dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, x - mLastX));
                    float dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, y - mLastY));
                    mCropRect.offset(dx, dy);
                    // Updated only in move mode; edge drags use the absolute touch point.
                    mLastX = x;
                    mLastY = y;
                }
                if (mLeft) {
                    // The left edge follows the finger, but not past the picture's left edge and
                    // never closer than mMinSize to the right edge; the other three edges mirror
                    // this rule.
                    mCropRect.left = Math.max(mImageRect.left, Math.min(x, mCropRect.right - mMinSize));
                }
                if (mRight) {
                    mCropRect.right = Math.min(mImageRect.right, Math.max(x, mCropRect.left + mMinSize));
                }
                if (mTop) {
                    mCropRect.top = Math.max(mImageRect.top, Math.min(y, mCropRect.bottom - mMinSize));
                }
                if (mBottom) {
                    mCropRect.bottom = Math.min(mImageRect.bottom, Math.max(y, mCropRect.top + mMinSize));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flags makes later moves do nothing until the next down.
                mLeft = mRight = mTop = mBottom = mMove = false;
                return true;
        }
        return true;
    }
}
