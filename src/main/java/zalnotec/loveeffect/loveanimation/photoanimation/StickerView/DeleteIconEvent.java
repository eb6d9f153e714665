/*
 * The icon action that, when the touch on its icon is released, removes the sticker view's current
 * sticker.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
