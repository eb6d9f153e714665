/*
 * Contract for icon actions: StickerView calls onActionMove on each move while an icon is held and
 * onActionUp once on release, and implementing the move is optional.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.view.MotionEvent;

/** What an icon does while it is dragged and when it is released. */
public interface StickerIconEvent {
    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
