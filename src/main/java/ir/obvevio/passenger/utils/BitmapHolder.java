package ir.obvevio.passenger.utils;

import android.graphics.Bitmap;

/**
 *
 * This class is used for holding images
 */
public class BitmapHolder {

    public static Bitmap image;

}
