/*
 * Static bitmap helpers. rotateByExif reads a file's EXIF orientation and hands off to rotate or
 * flip. applyMask first calls ensureMutable on the source, then crops a region and keeps only the
 * pixels that the mask covers.
 */
package bitmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;

public class BitmapUtils {

    /** Bitmap code helpers */

    public static Bitmap ensureMutable(Bitmap bitmap) {

        Bitmap bitmap2;

        // A mutable input is returned as the same instance, so callers may change the caller's
        // bitmap. An immutable input gets an ARGB_8888 copy instead.
        if (bitmap.isMutable()) {
            bitmap2 = bitmap;
        } else {
            bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        return bitmap2;
    }

    public static Bitmap rotate(Bitmap bitmap, float angle) {

        final Matrix matrix = new Matrix();
        // The result is a new filtered bitmap. For 90 or 270 degrees its width and height are
        // swapped, for example 400×300 becomes 300×400.
        matrix.postRotate(angle);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Resize a Bitmap to the given size, returning the input if that fails.
     */
    public static Bitmap resize(Bitmap in, int width, int height) {
        Bitmap output = null;

        try {
            // The input is stretched to exactly width×height with no aspect correction. Invalid
            // sizes such as zero make createBitmap throw, and then the input is returned
            // unchanged.
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(in, new Rect(0, 0, in.getWidth(),
                    in.getHeight()), new Rect(0, 0, width, height), paint);
        } catch (final Exception e) {
            e.printStackTrace();
            output = in;
        }

        return output;
    }

    public static Bitmap applyMask(Bitmap source_bitmap, Bitmap id,
                                   int pixel_col,
                                   int pixel_row) {
        final int mask_width = id.getWidth();
        final int mask_height = id.getHeight();
        source_bitmap = ensureMutable(source_bitmap);
        source_bitmap.setHasAlpha(true);
        // The crop size is clamped to the source edges. Example: with a source 500 wide, a mask
        // 200 wide and a column of 400, the crop is 100 wide.
        Bitmap maskedbit = Bitmap
                .createBitmap(source_bitmap, pixel_col, pixel_row,
                        pixel_col + mask_width > source_bitmap.getWidth() ? source_bitmap
                                .getWidth() - pixel_col : mask_width,
                        pixel_row + mask_height > source_bitmap.getHeight() ? source_bitmap
                                .getHeight() - pixel_row : mask_height);
        final Canvas canvas = new Canvas(maskedbit);
        final Paint paint = new Paint();
        // DST_IN keeps the cropped pixels only where the mask is opaque, scaling their alpha by
        // the mask's alpha. The mask's top-left lines up with (pixel_col, pixel_row).
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(id, 0, 0, paint);

        return maskedbit;
    }

    public static Bitmap rotateByExif(Bitmap bitmap, String imagePath) {

        // Check if bitmap must be rotated

        try {

            final ExifInterface ei = new ExifInterface(imagePath);

            // A missing tag reads as ORIENTATION_NORMAL. That value, like any orientation without
            // a case below, leaves the bitmap untouched.
            final int orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotate(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotate(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotate(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    bitmap = flip(bitmap, true, false);
                    break;

                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    bitmap = flip(bitmap, false, true);
                    break;
            }

        } catch (final Exception e) {

        } catch (final OutOfMemoryError e) {

        }

        // If EXIF reading or the transform fails, whatever bitmap was last assigned is returned,
        // often the input.
        return bitmap;
    }

    public static Bitmap flip(Bitmap src, boolean hor, boolean ver) {
        final Matrix matrix = new Matrix();
        // A scale of -1 mirrors the chosen axis, and createBitmap moves the result back into
        // positive coordinates.
        matrix.preScale(hor ? -1 : 1, ver ? -1 : 1);
        return Bitmap.createBitmap(src, 0, 0,
                src.getWidth(), src.getHeight(), matrix, true);
    }

}
