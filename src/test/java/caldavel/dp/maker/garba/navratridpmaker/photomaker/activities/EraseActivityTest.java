/*
 * Robolectric tests for EraseActivity, driven by touches on its static eraseView and clicks on its
 * mode buttons. Each test sets the static currentBitmap before building the activity. Picture
 * coordinates therefore scale by 3.2, so 30 to 70 becomes 96 to 224. Manual, auto and restore act
 * 200 px above the finger, so drags are given with y 200 more than the point meant. Undo and redo
 * finish off the main thread, so those tests poll; save is followed by a long idle before its
 * file, result or next intent is checked.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import static caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import display.ImageHolder;

@RunWith(RobolectricTestRunner.class)
public class EraseActivityTest {

    /**
     * Red channel 100, so bands at 130 and 131 sit just inside and just past a threshold of 30.
     */
    private static final int GREY = Color.rgb(100, 100, 100);

    private EraseActivity activity;

    /** Opens the eraser on a 100 x 100 picture, which it shows at 320 x 320 (3.2 times) */
    private void open(Bitmap picture, boolean fromEdit) {
        launch();
        EraseActivity.currentBitmap = picture;
        Intent intent = new Intent().putExtra("fromEdit", fromEdit);
        activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        idle();
        assertEquals(320, EraseActivity.eraseView.getFinalBitmap().getWidth());
    }

    /** A blue square on white, shown at 96 to 224 */
    private void openBlueOnWhite() {
        open(picture(100, 100, Color.WHITE, Color.BLUE, 30, 30, 70, 70), false);
    }

    /** Manual erase at the centre, the finger 200 px below it (the starting offset) */
    private void eraseCentre() {
        click(R.id.iv_Manual);
        // The touch at y 360 acts at (160, 160), the centre of the blue square.
        drag(EraseActivity.eraseView, 160, 360);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int pixel(int x, int y) {
        return EraseActivity.eraseView.getFinalBitmap().getPixel(x, y);
    }

    /** Undo and redo take effect on the main thread after the eraser's own background thread */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, so about two seconds, running main-thread work after
        // each sleep; the last assert fails if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void manualEraseClearsTheBrushAtTheOffsetPoint() {
        openBlueOnWhite();
        click(R.id.iv_Manual);
        drag(EraseActivity.eraseView, 40, 240);

        // The brush clears the offset point and 25 px to its right but not 32 px, so its radius
        // lies between those; the spot under the finger itself stays white.
        assertTrue(isTransparent(pixel(40, 40)));
        assertTrue(isTransparent(pixel(40 + 25, 40)));
        assertEquals(Color.WHITE, pixel(40 + 32, 40));
        assertEquals(Color.WHITE, pixel(40, 240));
    }

    @Test
    public void autoEraseClearsTheBackgroundAndKeepsTheSubject() {
        openBlueOnWhite();
        click(R.id.iv_Auto);
        drag(EraseActivity.eraseView, 10, 210);

        // White is cleared at both far corners, on either side of the blue square, while the blue
        // subject stays.
        assertTrue(isTransparent(pixel(10, 10)));
        assertTrue(isTransparent(pixel(310, 310)));
        assertEquals(Color.BLUE, pixel(160, 160));
    }

    @Test
    public void autoEraseStopsAtColoursPastTheThreshold() {
        // grey, then a band 30 redder (within the threshold of 30), then one 31 redder
        Bitmap picture = picture(100, 100, GREY, Color.rgb(130, 100, 100), 30, 0, 60, 100);
        for (int y = 0; y < 100; y++) {
            for (int x = 60; x < 100; x++) {
                picture.setPixel(x, y, Color.rgb(131, 100, 100));
            }
        }
        open(picture, false);
        click(R.id.iv_Auto);
        drag(EraseActivity.eraseView, 10, 210);

        // x 150 falls in the band 30 redder (shown 96 to 192) and is cleared; x 200 falls in the
        // band 31 redder (shown from 192) and keeps its colour.
        assertTrue(isTransparent(pixel(150, 10)));
        assertEquals(Color.rgb(131, 100, 100), pixel(200, 10));
    }

    @Test
    public void restoreBringsErasedPixelsBack() {
        openBlueOnWhite();
        eraseCentre();
        assertTrue(isTransparent(pixel(160, 160)));

        // Restore mode shows restoreView, and the same drag brings the original blue back at the
        // centre.
        click(R.id.iv_Restore);
        assertEquals(View.VISIBLE, EraseActivity.restoreView.getVisibility());
        drag(EraseActivity.eraseView, 160, 360);
        assertEquals(Color.BLUE, pixel(160, 160));
    }

    @Test
    public void undoThenRedo() throws Exception {
        openBlueOnWhite();
        eraseCentre();

        // The click returns before the undo lands, so the check waits on the pixel.
        click(R.id.iv_Undo);
        waitFor(() -> pixel(160, 160) == Color.BLUE);
        click(R.id.iv_Redo);
        waitFor(() -> isTransparent(pixel(160, 160)));
    }

    @Test
    public void undoWithNothingToUndoKeepsThePicture() throws Exception {
        openBlueOnWhite();
        // With no stroke yet, an undo must leave every pixel as it was; the 100 ms sleep and idle
        // give its background work time to land before sameAs compares.
        Bitmap before = EraseActivity.eraseView.getFinalBitmap();
        click(R.id.iv_Undo);
        Thread.sleep(100);
        idle();
        assertTrue(before.sameAs(EraseActivity.eraseView.getFinalBitmap()));
    }

    @Test
    public void zoomPinchScalesTheEditor() {
        openBlueOnWhite();
        click(R.id.iv_Zoom);
        View editor = activity.findViewById(R.id.main_rel);
        // Fingers start at x 100 and 200 (spacing 100) and move to 50 and 250 (spacing 200), so
        // the scale becomes 200 / 100 = 2; pointer index 1 is packed into the action so it reads
        // as the second finger going down.
        editor.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 0));
        editor.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        editor.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 250));

        assertEquals(2f, editor.getScaleX(), 0.01f);
        assertEquals(2f, editor.getScaleY(), 0.01f);
    }

    /** Fingers at (x, 100) for each x given */
    private static MotionEvent fingers(int action, float... xs) {
        // ACTION_DOWN carries only the first x, since the first finger lands alone; any other
        // action carries one pointer per x given.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Down and event time 0, metaState and buttonState 0, precision 1 in x and y, then device,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void saveWritesTheTrimmedCutoutAndOpensTheBackgrounds() {
        open(picture(100, 100, Color.TRANSPARENT, Color.RED, 30, 30, 70, 70), false);
        click(R.id.iv_save);
        // The clock is run on 7000 ms so the save and what follows it are done before the file and
        // intent are read.
        idleFor(7000);

        File saved = new File(activity.getCacheDir(), ImageHolder.fileName);
        Bitmap cutout = BitmapFactory.decodeFile(saved.getPath());
        // The red square spans 96 to 224 of the 320 view, so trimming the transparent margin
        // leaves 128 x 128.
        assertEquals(128, cutout.getWidth());
        assertEquals(128, cutout.getHeight());
        Intent next = nextStarted(activity);
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // The cutout is written to the cache directory under ImageHolder.fileName, and that file's
        // URI is the next screen's data.
        assertEquals(Uri.fromFile(saved), next.getData());
    }

    @Test
    public void saveFromTheBackgroundsReturnsToThem() {
        open(picture(100, 100, Color.TRANSPARENT, Color.RED, 30, 30, 70, 70), true);
        click(R.id.iv_save);
        idleFor(7000);

        // Opened with fromEdit true, save starts no screen; it finishes with RESULT_OK and hands
        // the trimmed 128-wide cutout back in currentBitmap.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(128, EraseActivity.currentBitmap.getWidth());
    }
}
