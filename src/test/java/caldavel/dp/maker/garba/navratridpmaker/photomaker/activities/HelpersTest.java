/*
 * Robolectric tests for helpers the screens share: BitmapLoader.loadPath decoding with
 * downsampling and EXIF rotation, ScreenUtils.scaleToFit keeping a picture's shape inside a box,
 * and BlurHelper.blur on flat and edged pictures. Each test builds a small picture, runs one
 * helper and checks sizes or pixels.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import static caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import bitmaps.BitmapLoader;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.BlurHelper;
import display.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void loadPathDecodesALargePictureAtAPowerOfTwoFraction() throws Exception {
        Uri large = writePng(picture(400, 200, Color.RED, Color.RED, 0, 0, 0, 0), "large.png");
        // Asked for 50 x 50, the 400 x 200 file comes back at half size, 200 x 100, not squeezed
        // to the requested size.
        Bitmap loaded = BitmapLoader.loadPath(RuntimeEnvironment.getApplication(), new int[]{50, 50}, large.getPath());
        assertEquals(200, loaded.getWidth());
        assertEquals(100, loaded.getHeight());
    }

    @Test
    public void loadPathTurnsAJpegByItsExifOrientation() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            picture(40, 20, Color.WHITE, Color.BLACK, 0, 0, 20, 20).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Marks the saved JPEG as rotated by 90 degrees through its EXIF orientation tag.
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap loaded = BitmapLoader.loadPath(RuntimeEnvironment.getApplication(), new int[]{100, 100}, jpeg.getPath());
        // The 40 x 20 picture comes back turned to 20 x 40; the tolerance of 30 allows for JPEG
        // error, with (10, 5) near black and (10, 35) near white.
        assertEquals(20, loaded.getWidth());
        assertEquals(40, loaded.getHeight());
        // the black left half is now the top half
        assertEquals(0, Color.red(loaded.getPixel(10, 5)), 30);
        assertEquals(255, Color.red(loaded.getPixel(10, 35)), 30);
    }

    private static void assertScaledTo(int width, int height, int maxW, int maxH, int expectedWidth, int expectedHeight) {
        Bitmap scaled = ScreenUtils.scaleToFit(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), maxW, maxH);
        assertEquals(expectedWidth, scaled.getWidth());
        assertEquals(expectedHeight, scaled.getHeight());
    }

    @Test
    public void scaleToFitKeepsTheShapeWithinTheBounds() {
        // The smaller of maxW / width and maxH / height wins: 400 x 100 in 200 x 300 gives
        // min(0.5, 3) = 0.5, so 200 x 50; small pictures grow too, 50 x 25 by min(4, 12) = 4 to
        // 200 x 100.
        assertScaledTo(400, 100, 200, 300, 200, 50); // wide
        assertScaledTo(100, 600, 200, 300, 50, 300); // tall
        assertScaledTo(50, 25, 200, 300, 200, 100); // small
        assertScaledTo(50, 50, 400, 100, 100, 100); // square in a wide box
        assertScaledTo(10, 20, 30, 1000, 30, 60); // tall in a narrow box
    }

    @Test
    public void blurKeepsAUniformPictureAndSpreadsAnEdge() {
        // Blurring a flat blue picture leaves it blue everywhere, its corner included.
        Bitmap uniform = BlurHelper.blur(picture(30, 30, Color.BLUE, Color.BLUE, 0, 0, 0, 0), 5, false);
        assertEquals(Color.BLUE, uniform.getPixel(0, 0));
        assertEquals(Color.BLUE, uniform.getPixel(15, 15));

        // Black up to x 20, white after; radius 4 mixes x 18 and 21, leaves x 10, ten px from the
        // edge, black, and keeps the width, while the source pixel at 18 stays black.
        Bitmap edge = picture(40, 10, Color.BLACK, Color.WHITE, 20, 0, 40, 10);
        Bitmap blurred = BlurHelper.blur(edge, 4, false);
        assertEquals(Color.BLACK, edge.getPixel(18, 5));
        assertNotEquals(Color.BLACK, blurred.getPixel(18, 5));
        assertNotEquals(Color.WHITE, blurred.getPixel(21, 5));
        assertEquals(Color.BLACK, blurred.getPixel(10, 5));
        assertEquals(40, blurred.getWidth());
    }
}
