package display;

import android.graphics.Bitmap;

/**
 * Static values handed from one screen to the next, shared rather than held per instance.
 */
public class ImageHolder {

    /** The cache file that EraseActivity writes the cutout to and EditActivity opens */
    public static String fileName = "cutout.png";

    /** The picture picked at the start, as decoded by FreeCropActivity */
    public static Bitmap originalBitmap;
}
