/*
 * Robolectric tests for ImageEditActivity, the decorating screen. Setup puts a 320 x 320 picture,
 * red left half and blue right half, in EditActivity.capturedBitmap and builds the activity. The
 * ll_main frame holds the picture and any added stickers. Each test opens a tool row with its
 * button, then drags or clicks in it for stickers, overlays, blur, border margins and the text
 * dialog. Later tests cover back, saving a JPEG and passing the preview screen's result back, and
 * cropToContent.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import static caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.StickerView;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    private ImageEditActivity activity;
    private FrameLayout frame;

    /** Opens the decorating screen on a captured picture: red left half, blue right half */
    @Before
    public void openCapture() {
        launch();
        EditActivity.capturedBitmap = picture(320, 320, Color.RED, Color.BLUE, 160, 0, 320, 320);
        activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        frame = activity.findViewById(R.id.ll_main);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs pending main-thread work so the row or dialog a button opens is in place before the
        // test reads it.
        idle();
    }

    private View lastInFrame() {
        // Newly added stickers and text go last in the frame, so the newest is its last child.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void stickerIsAddedMovedAndDeleted() {
        click(R.id.iv_sticker);
        // A tap at (20, 40) picks the first sticker, s1, whose pixel (0, 0) colour is then looked
        // for at the sticker's centre (160, 160).
        drag(activity.findViewById(R.id.hlv_sticker), 20, 40);
        idle();
        StickerView sticker = (StickerView) lastInFrame();
        int color = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s1).getPixel(0, 0);
        assertEquals(color, render(sticker).getPixel(160, 160));

        // A drag 50 px to the right moves the sticker, so its colour shows at x 240 and x 140 is
        // now empty.
        drag(sticker, 160, 160, 185, 160, 210, 160);
        Bitmap moved = render(sticker);
        assertEquals(color, moved.getPixel(240, 160));
        assertTrue(isTransparent(moved.getPixel(140, 160)));

        // A tap at (170, 120) removes the sticker from the frame.
        drag(sticker, 170, 120);
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void overlayIsSetClearedAndFaded() {
        click(R.id.iv_overlay);
        ImageView overlay = activity.findViewById(R.id.iv_overlayimage);
        View row = activity.findViewById(R.id.hlv_overlay);
        // The item at x 105 sets an overlay at alpha 30; the seek bar then sets the alpha
        // directly, progress 200 giving 200.
        drag(row, 105, 40);
        assertTrue(overlay.getDrawable() != null);
        assertEquals(30, overlay.getImageAlpha());
        ((SeekBar) activity.findViewById(R.id.seek_overlay)).setProgress(200);
        assertEquals(200, overlay.getImageAlpha());

        // The item at x 35 clears the overlay.
        drag(row, 35, 40);
        assertNull(overlay.getDrawable());
    }

    @Test
    public void blurSeekBarBlursTheBackgroundMore() {
        ImageView blurred = activity.findViewById(R.id.iv_blurimg);
        // (130, 160) lies in the red half, 30 px from the blue edge, so it stays red until a blur
        // spreads blue that far.
        assertEquals(Color.RED, ((BitmapDrawable) blurred.getDrawable()).getBitmap().getPixel(130, 160));
        click(R.id.iv_blur);
        SeekBar seekBar = activity.findViewById(R.id.seek_blur);
        // Dragging across the whole seek bar takes it to its maximum of 40, and the blurred
        // background no longer reads pure red at that point.
        drag(seekBar, 0, 20, seekBar.getWidth(), 20);

        assertEquals(40, seekBar.getProgress());
        assertNotEquals(Color.RED, ((BitmapDrawable) blurred.getDrawable()).getBitmap().getPixel(130, 160));
    }

    @Test
    public void borderSeekBarSetsTheMargins() {
        click(R.id.iv_ratio);
        ((SeekBar) activity.findViewById(R.id.seek_ratio)).setProgress(20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.iv_main).getLayoutParams();
        // Border progress 20 becomes margins of 20 on the main picture's left and bottom.
        assertEquals(20, params.leftMargin);
        assertEquals(20, params.bottomMargin);
    }

    /** The dialog's lists are frozen: they are laid out when the window is, as when the keyboard hides */
    private static void pickFromList(Dialog dialog, int position) {
        ViewGroup list = dialog.findViewById(R.id.rvtext);
        // Measures and lays out the list at its current size so that its children exist and can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void textInTheChosenFontAndColourBecomesASticker() {
        click(R.id.iv_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtext)).setText("Garba");
        dialog.findViewById(R.id.ivchangefont).performClick();
        pickFromList(dialog, 0);
        dialog.findViewById(R.id.ivchangecolor).performClick();
        pickFromList(dialog, 2);
        int children = frame.getChildCount();
        dialog.findViewById(R.id.done).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(children + 1, frame.getChildCount());
        Bitmap text = render(lastInFrame());
        int coloured = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            // Counts pixels on the middle row of the rendered text in the picked colour; more than
            // five shows the text is drawn in it.
            coloured += text.getPixel(x, text.getHeight() / 2) == Color.parseColor("#e60012") ? 1 : 0;
        }
        assertTrue(coloured > 5);
    }

    @Test
    public void emptyTextAsksForText() {
        int children = frame.getChildCount();
        click(R.id.iv_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        // Done with empty text shows a toast and adds nothing to the frame.
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        assertEquals(children, frame.getChildCount());
    }

    @Test
    public void backClosesAnOpenRowFirst() {
        click(R.id.iv_sticker);
        // The first back only hides the open sticker row; the second back finishes.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.hlv_sticker).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesAJpegAndThePreviewReturnsDownTheChain() {
        click(R.id.iv_save);
        // savedPath names the JPEG, and its folder is named after the app_name string; the image
        // matches the frame's size and a media scanner broadcast is sent.
        File saved = new File(ImageEditActivity.savedPath);
        assertTrue(saved.getParentFile().getPath().endsWith("/" + activity.getString(R.string.app_name)));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        // The preview's done finishes it with RESULT_OK, and passing that result to the editor
        // finishes the editor with RESULT_OK too.
        Intent preview = nextStarted(activity);
        SavePreviewActivity previewScreen = Robolectric.buildActivity(SavePreviewActivity.class, preview).setup().get();
        previewScreen.findViewById(R.id.done).performClick();
        assertTrue(previewScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(previewScreen).getResultCode());
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void saveThatCannotWriteTellsSoAndOpensNoPreview() throws Exception {
        // a file where the app's folder should go, so the JPEG can't be written
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile());
        click(R.id.iv_save);

        // With the folder blocked, savedPath stays null, no preview starts and a toast reports the
        // failure.
        assertNull(ImageEditActivity.savedPath);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropToContentKeepsTheOpaqueBoundsOrNothing() {
        // The red block from 5 to 10 by 6 to 12 gives 5 x 6, the opaque bounds with right and
        // bottom exclusive; an all-transparent picture gives null.
        Bitmap cropped = activity.cropToContent(picture(20, 20, Color.TRANSPARENT, Color.RED, 5, 6, 10, 12));
        assertEquals(5, cropped.getWidth());
        assertEquals(6, cropped.getHeight());
        assertNull(activity.cropToContent(picture(20, 20, Color.TRANSPARENT, Color.RED, 0, 0, 0, 0)));
    }
}
