// Stands in for the phone's media metadata reader: METADATA_KEY_DURATION is the file's real length
// from ffprobe; a file ffprobe cannot read is refused as on a phone (named in robolectric.properties).
package phone;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class PhoneMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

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

    private static void know(DataSource dataSource, String source) {
        Long ms = Phone.durationMs(source);
        if (ms == null) throw new IllegalArgumentException("setDataSource failed: " + source);
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }
}
