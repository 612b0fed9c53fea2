/*
 * Robolectric tests for FreeCropActivity, where a finger traces an outline on a PhotoCropView over
 * a picked picture. Setup writes a 150 x 100 red picture with a blue block at its top left and
 * passes that file's URI string as the uri_img extra. Done cuts out the traced part, or keeps what
 * lies outside an outline left open, puts it in EraseActivity.currentBitmap and starts
 * EraseActivity. Other tests cover flip, rotate, reset, the help overlay and the eraser's result.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import static caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.PhotoCropView;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {

    private FreeCropActivity activity;

    /** A red picture with a blue block in its top left corner, opened as the picker hands it on */
    @Before
    public void openPicture() throws Exception {
        launch();
        Bitmap picture = picture(150, 100, Color.RED, Color.BLUE, 0, 0, 50, 30);
        Intent intent = new Intent().putExtra("uri_img", writePng(picture, "photo.png").toString());
        activity = Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
    }

    private PhotoCropView cropView() {
        ViewGroup cropArea = activity.findViewById(R.id.crop_it);
        // The crop view is taken as the last child of crop_it; after a reset that area holds just
        // one child.
        return (PhotoCropView) cropArea.getChildAt(cropArea.getChildCount() - 1);
    }

    @Test
    public void doneKeepsTheTracedPartAndOpensTheEraser() {
        PhotoCropView cropView = cropView();
        // A square traced from (100, 40) through three corners, ending at (102, 42), two px from
        // the start, so the outline closes.
        drag(cropView, 100, 40, 230, 40, 230, 170, 100, 170, 102, 42);
        activity.findViewById(R.id.done).performClick();
        idleFor(100);

        assertEquals(EraseActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        Bitmap cut = EraseActivity.currentBitmap;
        // Narrower than the view less 40, so the cut is trimmed to the outline rather than kept at
        // the whole view.
        assertTrue(cut.getWidth() < cropView.getWidth() - 40);
        int centre = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2);
        // Inside the outline the red picture is kept almost opaque, while the cut's corners are
        // transparent.
        assertTrue(Color.alpha(centre) > 240 && (centre & 0xffffff) == 0xff0000);
        assertTrue(isTransparent(cut.getPixel(0, 0)) && isTransparent(cut.getPixel(cut.getWidth() - 1, cut.getHeight() - 1)));
    }

    @Test
    public void anOutlineThatStaysOpenKeepsThePictureOutsideIt() {
        PhotoCropView cropView = cropView();
        // The same square, but the last point stays at (100, 170), far from the start.
        drag(cropView, 100, 40, 230, 40, 230, 170, 100, 170);
        activity.findViewById(R.id.done).performClick();
        idleFor(100);

        Bitmap cut = EraseActivity.currentBitmap;
        // (165, 105) inside the open square is cleared, while (50, 30) outside it keeps the
        // picture's blue.
        assertTrue(isTransparent(cut.getPixel(165, 105)));
        int outside = cut.getPixel(50, 30);
        assertTrue(Color.alpha(outside) > 200 && (outside & 0xffffff) == 0x0000ff);
    }

    @Test
    public void doneWithoutAnOutlineAsksForOne() {
        activity.findViewById(R.id.done).performClick();
        idle();

        TextView message = activity.findViewById(R.id.snackbar_text);
        // With no points traced, done shows a snackbar message and starts nothing.
        assertEquals("Please Crop it", message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void flipsRotateAndResetRedrawThePicture() {
        int width = cropView().getWidth();
        int height = cropView().getHeight();
        activity.findViewById(R.id.flip).performClick();
        idle();
        // After a horizontal flip the blue block is at the top right and red is at the top left.
        Bitmap flipped = render(cropView());
        assertEquals(Color.BLUE, flipped.getPixel(width - 5, 5));
        assertEquals(Color.RED, flipped.getPixel(5, 5));

        activity.findViewById(R.id.flip_verti).performClick();
        idle();
        // A vertical flip then moves blue to the bottom right.
        assertEquals(Color.BLUE, render(cropView()).getPixel(width - 5, height - 5));

        activity.findViewById(R.id.rotate).performClick();
        idle();
        // Rotating swaps the view's width and height, and blue lands at the left near the new
        // bottom, at y width - 5.
        assertEquals(height, cropView().getWidth());
        assertEquals(width, cropView().getHeight());
        assertEquals(Color.BLUE, render(cropView()).getPixel(5, width - 5));

        drag(cropView(), 10, 10, 50, 50);
        activity.findViewById(R.id.reset).performClick();
        idle();
        // Reset clears the traced points and leaves a single crop view in the area.
        assertTrue(cropView().points.isEmpty());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.crop_it)).getChildCount());
    }

    @Test
    public void isCropInsideOnlyForAnOutlineThatCloses() {
        PhotoCropView cropView = cropView();
        // Ending at (30, 25), near the start (20, 20), counts as closed; ending at (120, 120) does
        // not.
        drag(cropView, 20, 20, 120, 20, 120, 120, 30, 25);
        assertTrue(cropView.isCropInside());
        drag(cropView, 20, 20, 120, 20, 120, 120);
        assertFalse(cropView.isCropInside());
    }

    @Test
    public void helpOverlayHidesAndBackCloses() {
        activity.findViewById(R.id.closeView).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.closeView).getVisibility());
        // The back button finishes the activity.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraserResultEndsTheScreen() {
        // A closed square near the lower right, so done has an outline to cut.
        drag(cropView(), 180, 90, 240, 90, 240, 150, 182, 92);
        activity.findViewById(R.id.done).performClick();
        idleFor(100);
        // RESULT_OK from the eraser finishes this screen with RESULT_OK as well.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
