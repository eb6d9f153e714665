// Stand-in for VideoHandle.OnEditorListener of the EpMedia ffmpeg wrapper library (not served).
// FFmpegCmd calls these on its background thread, not on the UI thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
