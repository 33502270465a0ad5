/*
 * Activity that shows the image file named by the "crop" intent extra in a square crop view with
 * rotate buttons and returns the crop. onCreate first takes the content resolver, then loads a
 * downscaled bitmap through loadScaledBitmap and configures the view. The crop button hands the
 * result back and finishes. The loader decodes twice: once for bounds only, then with a
 * power-of-two sample size that brings the longer side to about 500 pixels.
 */
package ir.obvevio.passenger.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;

import java.io.File;
import java.io.InputStream;

public class CropImage extends Activity {

    String cropPath;
    private ContentResolver contentResolver;
    /**
     * The target for the longer side of the decoded image in pixels, and the limit below which the
     * size check passes without downsampling.
     */
    final int maxSize = 500;

    private Uri toFileUri(String filename) {
        return Uri.fromFile(new File(filename));
    }

    /**
     * Returns null if the file can't be opened or the bounds pass throws, and also when the second
     * decode throws; onCreate passes that null straight to the crop view.
     */
    public Bitmap loadScaledBitmap(String filename) {
        Bitmap newBitmap = null;

        // build a file URI for the source path
        Uri sourceUri = toFileUri(filename);

        try {
            //
            // Now we decode the bounds so as to find the best sample size we can use.
            // We'll need an input stream for the bounds decoding and one for the actual decoding.
            // Note: The input streams are one-shot, so we have to recreate them for each of the two
            // steps.
            //
            BitmapFactory.Options options;

            InputStream is  = contentResolver.openInputStream(sourceUri);

            try {
                // decode the bounds of the source
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
                is = null;
            }

            // find the sample size that keeps the image within maxSize
            int sampleSize = 1;

            Runtime runtime = Runtime.getRuntime();
            // A quarter of the heap limit, used as the budget for a bitmap at 4 bytes per pixel.
            int freeSize = (int) (runtime.maxMemory() / 100 * 25);

            boolean haveSize = (options.outHeight <= maxSize && options.outWidth <= maxSize) &&
                    ((options.outWidth / sampleSize) * (options.outHeight / sampleSize) * 4 <= freeSize);

            if (!haveSize) {
                // Example: a 2000-pixel longer side gives log(0.25)/log(0.5) = 2, so sampleSize is
                // 4 and the result is 500 pixels. 1200 gives 1.26, rounded up to 2, so also 4 (300
                // pixels). If both sides are within 500 but the memory check failed, for example
                // 400, the exponent is ceil(-0.32) = 0 and sampleSize stays 1.
                sampleSize = (int) Math.pow(2d, (int) Math.ceil(Math.log(maxSize /
                        (double) Math.max(options.outHeight, options.outWidth)) / Math
                        .log(0.5d)));
            }

            // The bounds stream is already closed, so a fresh stream is opened below for the real
            // decode at the chosen sample size.
            BitmapFactory.Options copyOptions = new BitmapFactory.Options();
            copyOptions.inSampleSize = sampleSize;
            is = contentResolver.openInputStream(sourceUri);

            try {
                copyOptions.inJustDecodeBounds = false;
                newBitmap = BitmapFactory.decodeStream(is, null, copyOptions);
            } catch (Exception e) {
                ucabApplication.getInstance().showMessage("حجم عکس زیاد می باشد", this);
            } finally {
                is.close();
            }
        } catch (Exception ie) {
            // the image could not be read; no bitmap is returned
        }

        return newBitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be set before loadScaledBitmap runs, because the loader opens both of its
        // streams through it.
        contentResolver = getContentResolver();

        // Set up the UI
        setContentView(R.layout.crop_image_layout);
        // Initialize the CropImageView for use
        final CropImageView cropView = (CropImageView)findViewById(R.id.cropImageView);

        ImageView rotateLeftButton = (ImageView)findViewById(R.id.crop_rotate_left);
        ImageView rotateRightButton = (ImageView)findViewById(R.id.crop_rotate_right);

        // Without the extra, onCreate returns early: the layout shows, but crop mode, colors and
        // all button listeners are never set.
        if (getIntent().hasExtra("crop")) {
            cropPath = getIntent().getExtras().getString("crop");
            cropView.setImageBitmap(loadScaledBitmap(cropPath));
        } else {
            return;
        }

        cropView.setCropMode(CropImageView.CropMode.SQUARE);

        cropView.setMinFrameSizeInDp(200);

        cropView.setBackgroundColor(-5);
        cropView.setOverlayColor(-1440998372);

        cropView.setFrameColor(getResources().getColor(R.color.frame));
        cropView.setHandleColor(getResources().getColor(R.color.handle));

        cropView.setGuideColor(getResources().getColor(R.color.guide));

        ImageView cropButton = (ImageView)findViewById(R.id.crop_button);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmp;
                try {
                    bmp = cropView.getCroppedBitmap();
                    // The cropped bitmap goes back through the static BitmapHolder.image field;
                    // the result Intent carries no data, only result code 2.
                    BitmapHolder.image = bmp;
                    Intent intent = new Intent();

                    setResult(2, intent);
                    finish();
                } catch (OutOfMemoryError ex) {
                    Toast.makeText(CropImage.this, "حجم عکس زیاد می باشد", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The right button passes 270 degrees and the left button passes 90.
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_270D);
            }
        });

        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
