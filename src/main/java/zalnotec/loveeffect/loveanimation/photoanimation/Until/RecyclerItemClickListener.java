/*
 * Turns touches on a RecyclerView into row clicks. Every event the list sees passes through
 * onInterceptTouchEvent, which finds the row under the finger and feeds the event to a
 * GestureDetector. When the detector reports a single tap, the callback gets that row's view and
 * its adapter position. The listener never claims the touch stream.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a row of a RecyclerView with the row's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Only onSingleTapUp answers true, so the detector's onTouchEvent is true for the up event
        // of a short tap and false for downs, moves and flings, whose handlers keep the default
        // false.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Only a completed tap (down and up in place) on a row counts.
        if (childView != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row has no
            // current adapter position, and that value is passed on as it is.
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // False leaves every gesture with the list, so scrolling goes on and this listener's
        // onTouchEvent is never reached.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
