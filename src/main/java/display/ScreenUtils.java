package display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

public class ScreenUtils {

    /** Screen utils */

    /**
     * Convert a size in dps to pixels
     */
    public static int dpToPx(Context c, int dps) {
        // Uses the system display density; c is not read. Example: 16 dp at density 2.0 gives 32
        // px, truncated toward zero.
        return (int) (dps * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Fits inside maxW x maxH keeping aspect ratio. Images already inside the box are enlarged to
     * touch it.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxW, int maxH) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        final float rmax = 0.75f;

        final float ratio = (float) w / (float) h; // w/h

        final float inv_ratio = (float) h / (float) w; // h/w

        // If off x

        if (w > maxW) {
            float nh = inv_ratio * maxW;

            if (nh > maxH) {
                h = maxH;
                w = (int) (ratio * maxH);
            } else {
                w = maxW;
                h = (int) nh;
            }
        }

        // If off y
        else if (h > maxH) {

            float nw = ratio * maxH;

            if (nw > maxW) {
                w = maxW;
                h = (int) (inv_ratio * maxW);
            }

            else {
                h = maxH;
                w = (int) nw;
            }
        }

        else {

            // Not wider than rmax and taller than 2:3 (and not too wide to fit to y), or too tall to fit to x

            if ((!(ratio > rmax) && inv_ratio > 1.5f && ratio * maxH <= maxW) || inv_ratio * maxW > maxH) {

                // Fit to y

                w = (int) (ratio * maxH);
                h = maxH;

            } else {

                // Fit to x

                h = (int) (inv_ratio * maxW);
                w = maxW;

            }

        }

        // filter false means nearest-neighbour sampling, so enlarged images look blocky.
        return Bitmap.createScaledBitmap(bitmap, w, h, false);
    }

}
