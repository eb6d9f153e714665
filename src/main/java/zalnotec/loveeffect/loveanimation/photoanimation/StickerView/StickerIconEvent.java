package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.view.MotionEvent;

/** What an icon does while it is pressed, dragged and released. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
