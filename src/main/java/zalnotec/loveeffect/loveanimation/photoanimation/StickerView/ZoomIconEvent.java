/*
 * Icon action for the zoom handle: each move goes to zoomAndRotateCurrentSticker, which measures
 * against the centre and start point captured on the down, and the release reports
 * onStickerZoomFinished.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.StickerView;

import android.view.MotionEvent;

/** Scales and turns the chosen sticker about its centre as the icon is dragged. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.zoomFinished();
    }
}
