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
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap loaded = BitmapLoader.loadPath(RuntimeEnvironment.getApplication(), new int[]{100, 100}, jpeg.getPath());
        assertEquals(20, loaded.getWidth());
        assertEquals(40, loaded.getHeight());
        // the black left half is now the top half
        assertEquals(0, Color.red(loaded.getPixel(10, 5)), 30);
        assertEquals(255, Color.red(loaded.getPixel(10, 35)), 30);
    }

    @Test
    public void scaleToFitKeepsTheShapeWithinTheBounds() {
        Bitmap wide = ScreenUtils.scaleToFit(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 200, 300);
        assertEquals(200, wide.getWidth());
        assertEquals(50, wide.getHeight());
        Bitmap tall = ScreenUtils.scaleToFit(Bitmap.createBitmap(100, 600, Bitmap.Config.ARGB_8888), 200, 300);
        assertEquals(50, tall.getWidth());
        assertEquals(300, tall.getHeight());
        Bitmap small = ScreenUtils.scaleToFit(Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888), 200, 300);
        assertEquals(200, small.getWidth());
        assertEquals(100, small.getHeight());
        Bitmap squareInWideBox = ScreenUtils.scaleToFit(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 400, 100);
        assertEquals(100, squareInWideBox.getWidth());
        assertEquals(100, squareInWideBox.getHeight());
        Bitmap tallInNarrowBox = ScreenUtils.scaleToFit(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 30, 1000);
        assertEquals(30, tallInNarrowBox.getWidth());
        assertEquals(60, tallInNarrowBox.getHeight());
    }

    @Test
    public void blurKeepsAUniformPictureAndSpreadsAnEdge() {
        Bitmap uniform = BlurHelper.blur(picture(30, 30, Color.BLUE, Color.BLUE, 0, 0, 0, 0), 5, false);
        assertEquals(Color.BLUE, uniform.getPixel(0, 0));
        assertEquals(Color.BLUE, uniform.getPixel(15, 15));

        Bitmap edge = picture(40, 10, Color.BLACK, Color.WHITE, 20, 0, 40, 10);
        Bitmap blurred = BlurHelper.blur(edge, 4, false);
        assertEquals(Color.BLACK, edge.getPixel(18, 5));
        assertNotEquals(Color.BLACK, blurred.getPixel(18, 5));
        assertNotEquals(Color.WHITE, blurred.getPixel(21, 5));
        assertEquals(Color.BLACK, blurred.getPixel(10, 5));
        assertEquals(40, blurred.getWidth());
    }
}
