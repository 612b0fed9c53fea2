package bitmaps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * All three loaders read bounds first, pick a power-of-two sample size, then decode. maxSize is
 * {width, height}. They return null when decoding fails.
 */
public class BitmapLoader {

    /**
     * Load sampled bitmap from resources
     */
    public static Bitmap loadResource(Context c,int[] maxSize,int resourceId){

        Bitmap bitmap = null;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Where available, allocate bitmap memory natively instead of
        // heap

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            // The field exists only on old platforms; a missing field is ignored.
            try {
                // noinspection JavaReflectionMemberAccess
                Field f = options.getClass().getField("inNativeAlloc");
                f.setBoolean(options, true);
            } catch (final Exception ignored) {
            }
        }

        options.inJustDecodeBounds = true;
        // Disables density scaling so inSampleSize is the only thing changing the size.
        options.inScaled = false;

        try {

            // Returns no bitmap, only fills outWidth/outHeight. If it fails those stay
            // non-positive, the size checks below are false and sampling stays 1.
            BitmapFactory.decodeResource(c.getResources(), resourceId, options);

        } catch (final OutOfMemoryError e) {
        }

        // Calculate inSampleSize
        int sampleSize = 1;
        final int halfHeight = options.outHeight / 2;
        final int halfWidth = options.outWidth / 2;

        // Calculate the largest inSampleSize value that is a power of 2 and
        // keeps both halved
        // height and width larger than the requested height and width.
        if (options.outHeight > maxSize[1] || options.outWidth > maxSize[0]) {

            // Stops before either side would fall to maxSize or below. Example: 1600x1200 with
            // {200,200} gives halves 800x600; 2 passes, 4 fails (800/4 = 200), so sampleSize 4
            // decodes 400x300.
            while ((halfHeight / sampleSize) > maxSize[1]
                    && (halfWidth / sampleSize) > maxSize[0]) {

                sampleSize *= 2;
            }
        }

        options.inSampleSize = sampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try {

            bitmap = BitmapFactory.decodeResource(c.getResources(), resourceId,
                    options);

        } catch (final OutOfMemoryError e) {
        }

        return bitmap;
    }

    /**
     * Load sampled bitmap from path
     */
    public static Bitmap loadPath(Context c, int[] maxSize, String path){

        Bitmap bitmap = null;

        try {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // Where available, allocate bitmap memory natively instead of
            // heap

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // noinspection JavaReflectionMemberAccess
                Field f = options.getClass().getField("inNativeAlloc");
                f.setBoolean(options, true);
            }

            options.inJustDecodeBounds = true;
            options.inScaled = false;

            // The reflection above sits inside this try, so any failure there makes the method
            // return null.
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize

            int sampleSize = 1;
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both halved
            // height and width larger than the requested height and width.
            if (options.outHeight > maxSize[1] || options.outWidth > maxSize[0]) {

                while ((halfHeight / sampleSize) > maxSize[1]
                        && (halfWidth / sampleSize) > maxSize[0]) {

                    sampleSize *= 2;
                }
            }

            options.inSampleSize = sampleSize;

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            // Try to load the bitmap into memory

            bitmap = BitmapFactory.decodeFile(path, options);

            // Only file paths get EXIF orientation applied; resources and assets are returned as
            // decoded.
            bitmap = BitmapUtils.rotateByExif(bitmap, path);

        } catch (final Exception e) {

        } catch (final OutOfMemoryError e) {

        }

        return bitmap;

    }


    /**
     * Load sampled bitmap from assets
     */
    public static Bitmap loadAsset(Context c,int[] maxSize,String path){

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Where available, allocate bitmap memory natively instead of
        // heap

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                // noinspection JavaReflectionMemberAccess
                Field f = options.getClass().getField("inNativeAlloc");
                f.setBoolean(options, true);
            } catch (final Exception ignored) {
            }
        }

        options.inJustDecodeBounds = true;
        options.inScaled = false;

        AssetManager assets=c.getAssets();

        Bitmap bitmap = null;

        try {
            // The bounds pass consumes the stream, so the decode below opens the asset a second
            // time.
            InputStream boundsStream = assets.open(path);
            BitmapFactory.decodeStream(boundsStream, null, options);

            boundsStream.close();

        }

        catch(IOException e){
            e.printStackTrace();
        }

        catch (final OutOfMemoryError e) {

        }

        // Calculate inSampleSize

        int sampleSize = 1;
        final int halfHeight = options.outHeight / 2;
        final int halfWidth = options.outWidth / 2;

        // Calculate the largest inSampleSize value that is a power of 2 and
        // keeps both halved
        // height and width larger than the requested height and width.
        if (options.outHeight > maxSize[1] || options.outWidth > maxSize[0]) {

            while ((halfHeight / sampleSize) > maxSize[1]
                    && (halfWidth / sampleSize) > maxSize[0]) {

                sampleSize *= 2;
            }
        }

        options.inSampleSize = sampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try (InputStream assetStream = assets.open(path)) {

            bitmap = BitmapFactory.decodeStream(assetStream, null, options);

        }  catch (final IOException e) {

        } catch (final OutOfMemoryError e) {

        }

        // Null when the asset can't be opened or decoding runs out of memory.
        return bitmap;
    }
}
