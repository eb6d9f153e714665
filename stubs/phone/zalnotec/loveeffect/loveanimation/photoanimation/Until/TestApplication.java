// Stands in for the phone around the app: Robolectric runs this class in place of the manifest's
// Until.Application (it looks for "Test" + that class's name in the same package), so every
// Robolectric test and the start program get the phone of package `phone` before the app starts.
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import phone.Phone;

public class TestApplication extends Application {

    @Override
    public void onCreate() {
        Phone.install(this);
        super.onCreate();
    }
}
