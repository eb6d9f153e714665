// Stands in for the phone's storage location: Environment.getExternalStorageDirectory() is
// /storage/emulated/0 in every test, from the first call on (named in robolectric.properties).
package phone;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(Environment.class)
public class PhoneEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStorageDirectory() {
        // Creates the folder too; Environment's own does not.
        Phone.STORAGE.mkdirs();
        return Phone.STORAGE;
    }
}
