// Stands in for the phone's media player: before Robolectric's player takes a source, the source's
// real length is read with ffprobe; a source ffprobe cannot read fails as on a phone, so
// MediaPlayer.create returns null (named in robolectric.properties).
package phone;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@Implements(MediaPlayer.class)
public class PhoneMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    protected void setDataSource(String path) throws IOException {
        know(DataSource.toDataSource(path), path);
        super.setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) throws IOException {
        know(DataSource.toDataSource(context, uri), uri.toString());
        super.setDataSource(context, uri);
    }

    private static void know(DataSource dataSource, String source) {
        Long ms = Phone.durationMs(source);
        if (ms != null) addMediaInfo(dataSource, new MediaInfo(ms.intValue(), 0));
    }
}
