// Stands in for the phone's media metadata reader: METADATA_KEY_DURATION is the file's real length
// and the video's width and height come from ffprobe, frames are the file's own decoded by ffmpeg;
// a file ffprobe cannot read is refused as on a phone (named in robolectric.properties).
package phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(MediaMetadataRetriever.class)
public class PhoneMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    /** The path or uri this retriever reads. */
    private String source;

    @Implementation
    protected void setDataSource(String path) {
        know(DataSource.toDataSource(path), path);
        super.setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        know(DataSource.toDataSource(context, uri), uri.toString());
        super.setDataSource(context, uri);
    }

    /** Glide's way in: the descriptor's file is found, as on Linux, under /proc/self/fd. */
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        int number = ReflectionHelpers.getField(fd, "fd");
        try {
            know(DataSource.toDataSource(fd, offset, length),
                    Files.readSymbolicLink(Paths.get("/proc/self/fd", String.valueOf(number))).toString());
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed: fd " + number, e);
        }
        super.setDataSource(fd, offset, length);
    }

    private void know(DataSource dataSource, String source) {
        Long ms = Phone.durationMs(source);
        if (ms == null) throw new IllegalArgumentException("setDataSource failed: " + source);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        String size = Phone.videoSize(source);
        if (size != null) {
            String[] widthHeight = size.split(",");
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, widthHeight[0]);
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, widthHeight[1]);
        }
        this.source = source;
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return Phone.frame(source, timeUs, 0, 0);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        return Phone.frame(source, timeUs, dstWidth, dstHeight);
    }
}
