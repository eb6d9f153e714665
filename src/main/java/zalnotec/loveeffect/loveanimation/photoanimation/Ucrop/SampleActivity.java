/*
 * Launches the crop screen on first creation and routes its result. A successful crop opens the
 * single-image editor with the cropped uri, an error shows its message, and every crop result
 * finishes this activity. A recreated instance skips the launch, and the crop result still arrives
 * here.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Ucrop;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_EditSingleImage;
import zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop.CropImage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Between LAct_Gallery and the single editor: opens the crop screen on the file path of the extra
 * "imgUri", hands the cropped file to LAct_EditSingleImage and finishes; a cancelled or failed
 * crop just finishes, back to the gallery.
 */
public class SampleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a restored instance would otherwise open a second crop screen.
        if (savedInstanceState == null) {
            // The extra holds a file path, not a uri string, and must be present, since it is
            // wrapped into a File and then Uri.fromFile.
            CropImage.activity(Uri.fromFile(new File(getIntent().getStringExtra("imgUri")))).start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are passed over and do not finish this activity.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                LAct_EditSingleImage.startWithUri(this, result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A plain cancel shows nothing and only finishes.
                Toast.makeText(this, result.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }
}
