/*
 * Icon action that, on release, toggles the mirror flag of the chosen sticker in the StickerView
 * that owns the icon.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
