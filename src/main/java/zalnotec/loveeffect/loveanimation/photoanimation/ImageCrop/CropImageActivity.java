/*
 * Reads the source uri and guidelines from the intent that CropImage.ActivityBuilder built,
 * decodes the full picture into CropImageView, and on the crop button asks the view for the
 * cropped bitmap and writes it out. Both the load and the save send every exception through
 * setResultError, so a failure at either step ends the screen with 204 instead of leaving it open.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.ImageCrop;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen. Loads the picture of the source uri (file or content), Crop writes the part
 * under the rectangle as a JPEG into the cache folder and returns its file:// uri with RESULT_OK.
 * A picture that can't be read or written ends the screen with 204 and the error; back cancels.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactcrop_image);
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.btn_crop).setOnClickListener(this);
        cropImageView.setGuidelines((CropImageView.Guidelines) getIntent().getSerializableExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES));
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try {
            InputStream in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode instead of throwing, so this
            // check turns that case into an error result.
            if (bitmap == null) {
                throw new IOException("Failed to load the picture: " + source);
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            setResultError(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop) {
            try {
                Bitmap cropped = cropImageView.getCroppedImage();
                // The time in the name gives each crop its own file.
                File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            } catch (Exception e) {
                setResultError(e);
            }
        }
    }

    private void setResultError(Exception e) {
        // The exception travels as a Serializable extra.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e));
        finish();
    }
}
