// Stand-in for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (CrystalRangeSeekbar
// library, not served): a bar from minValue to maxValue with two thumbs the user drags; the part
// between them is the selected range, in whole steps. With a fixed gap (setFixGap, then apply) the
// thumbs stay that far apart and move together. The listener hears the range when it is set and
// each time a thumb moves.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private float minValue = 0;
    private float maxValue = 100;
    private float fixGap = -1;
    private float selectedMin = minValue;
    private float selectedMax = maxValue;
    private boolean movingMin;
    private OnRangeSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The view's own XML attributes are not read here, unlike the library widget, which takes its
     * range, gap and colours from them.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinValue(float value) {
        minValue = value;
        selectedMin = value;
        invalidate();
    }

    public void setMaxValue(float value) {
        maxValue = value;
        selectedMax = value;
        invalidate();
    }

    public void setFixGap(float gap) {
        fixGap = gap;
    }

    /** Puts the thumbs back to the start, the fixed gap apart, and reports the range. */
    public void apply() {
        selectedMin = minValue;
        selectedMax = fixGap >= 0 ? Math.min(minValue + fixGap, maxValue) : maxValue;
        invalidate();
        report();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        report();
    }

    private void report() {
        if (listener != null) {
            listener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        return radius() + (span > 0 ? (value - minValue) / span : 0) * (getWidth() - 2 * radius());
    }

    private float toValue(float x) {
        float fraction = (x - radius()) / (getWidth() - 2 * radius());
        return Math.round(minValue + Math.max(0, Math.min(1, fraction)) * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            movingMin = Math.abs(event.getX() - toX(selectedMin)) <= Math.abs(event.getX() - toX(selectedMax));
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (fixGap >= 0) {
            float gap = selectedMax - selectedMin;
            float start = movingMin ? value : value - gap;
            selectedMin = Math.max(minValue, Math.min(start, maxValue - gap));
            selectedMax = selectedMin + gap;
        } else if (movingMin) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        report();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(isEnabled() ? Color.rgb(233, 30, 99) : Color.GRAY);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, radius() * 0.8f, paint);
        canvas.drawCircle(toX(selectedMax), y, radius() * 0.8f, paint);
    }
}
