/*
 * Robolectric tests for EditActivity, the screen that sets a background under a cutout. Setup
 * writes a cutout PNG and opens the activity with that file's URI as the intent data. One test
 * picks a background and checks the captured picture and the next screen. The other follows the
 * erase round trip, in which the bitmap passes through EraseActivity's static currentBitmap rather
 * than the intent.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import static caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private EditActivity activity;

    /** Opens the backgrounds screen on a cutout PNG: a red square amid transparent pixels */
    @Before
    public void openCutout() throws Exception {
        launch();
        Bitmap cutout = picture(100, 100, Color.TRANSPARENT, Color.RED, 30, 30, 70, 70);
        Intent intent = new Intent().setData(writePng(cutout, "cutout.png"));
        activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void pickedBackgroundGoesUnderTheCutoutAndNextCapturesBoth() throws Exception {
        RecyclerView backgrounds = activity.findViewById(R.id.rv_backgrounds);
        // Second item of the backgrounds list; its tag holds the asset path of that background,
        // which is read back below to get the expected colour.
        View second = backgrounds.getChildAt(1);
        second.performClick();
        activity.findViewById(R.id.iv_next).performClick();

        // The asset's corner colour is expected at the capture's corner, where the cutout's red
        // square (30 to 70 of 100) leaves transparent pixels.
        int backgroundColor = BitmapFactory.decodeStream(activity.getAssets().open((String) second.getTag())).getPixel(0, 0);
        Bitmap captured = EditActivity.capturedBitmap;
        // The capture is square, and its centre is red because the red square sits in the middle
        // of the cutout.
        assertEquals(captured.getWidth(), captured.getHeight());
        assertEquals(backgroundColor, captured.getPixel(2, 2));
        assertEquals(Color.RED, captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2));
        assertEquals(ImageEditActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void eraseAgainOpensTheEraserAndShowsItsResult() {
        ImageView cutout = activity.findViewById(R.id.iv_cutout);
        activity.findViewById(R.id.iv_erase).performClick();
        Intent eraser = nextStarted(activity);
        assertEquals(EraseActivity.class.getName(), eraser.getComponent().getClassName());
        assertTrue(eraser.getBooleanExtra("fromEdit", false));
        // The eraser gets the very bitmap shown in the cutout view, shared through the static
        // field.
        assertSame(((BitmapDrawable) cutout.getDrawable()).getBitmap(), EraseActivity.currentBitmap);

        Bitmap erased = picture(10, 10, Color.GREEN, Color.GREEN, 0, 0, 0, 0);
        // The result carries no data; the activity takes the new picture from
        // EraseActivity.currentBitmap, so the test sets it before delivering RESULT_OK.
        EraseActivity.currentBitmap = erased;
        shadowOf(activity).receiveResult(eraser, Activity.RESULT_OK, null);
        assertSame(erased, ((BitmapDrawable) cutout.getDrawable()).getBitmap());
    }
}
