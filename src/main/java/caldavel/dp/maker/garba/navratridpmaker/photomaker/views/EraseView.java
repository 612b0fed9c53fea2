/*
 * Edits a cutout in place. setImageBitmap keeps the given bitmap as a reference and works on a
 * mutable ARGB_8888 copy, which touches change according to the mode. Manual erase and restore
 * both stroke a round brush: erase clears pixels, and restore paints the reference back through a
 * bitmap shader. Auto erase flood-fills a region of similar colour to transparent. Before each
 * stroke or fill, a copy of the working bitmap is pushed onto the undo stack and the redo stack is
 * cleared. Undo and redo swap whole bitmaps between the two stacks.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.EraseActivity;

/**
 * The eraser's picture. Modes: 0 view only, 1 manual erase, 2 auto erase (similar colour),
 * 4 restore (the starting picture comes back under the brush), 5 restore guide (shows the
 * starting picture of EraseActivity.eraseView faintly).
 */
public class EraseView extends ImageView {

    /**
     * The bitmap last passed to setImageBitmap. It is never drawn on; it is the source for restore
     * and for the mode 5 guide.
     */
    private Bitmap original;
    private Bitmap working;
    private int mode;
    private boolean touchEnabled = true;
    /**
     * Subtracted from each touch's y before use, which shifts where the brush lands relative to
     * the finger.
     */
    private int offset;
    /**
     * Brush radius in view pixels: strokes are 2 * radius wide, and the red circle is drawn with
     * this radius.
     */
    private int radius = 28;
    /**
     * The largest per-channel difference, from 0 to 255, that auto erase still counts as the same
     * colour.
     */
    private int threshold = 30;

    private boolean fingerDown;
    private float brushX, brushY;

    /**
     * Each entry is a full copy of the working bitmap, so each step adds width * height * 4 bytes;
     * for a 1024 x 1024 picture that is about 4 MB.
     */
    private ArrayList<Bitmap> undoSteps = new ArrayList<>();
    private ArrayList<Bitmap> redoSteps = new ArrayList<>();

    private Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint guidePaint = new Paint();

    public EraseView(Context context) {
        super(context);
        for (Paint paint : new Paint[]{erasePaint, restorePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // CLEAR makes the pixels under the stroke fully transparent. SRC replaces them with the
        // shader's pixels, so restore copies the reference exactly instead of blending over what
        // is already there.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.RED);
        guidePaint.setAlpha(100);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        working = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Working and original are the same size and both start at 0,0, so the shader lines up
        // pixel for pixel with the canvas drawn on working. CLAMP repeats the edge pixels beyond
        // the bitmap's bounds.
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        undoSteps.clear();
        redoSteps.clear();
        // requestLayout is needed because onMeasure takes the view's size from the bitmap.
        requestLayout();
        invalidate();
    }

    private Bitmap shownBitmap() {
        // Mode 5 draws the original of whichever view EraseActivity.eraseView holds, which need
        // not be this one. That field must be set before mode 5 is used.
        return mode == 5 ? EraseActivity.eraseView.original : working;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap shown = shownBitmap();
        if (shown == null) {
            // With no bitmap, the view takes no space and ignores the parent's measure specs.
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(shown.getWidth(), shown.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = shownBitmap();
        if (shown == null) {
            return;
        }
        // guidePaint's alpha of 100 out of 255 draws the guide at about 39% opacity.
        canvas.drawBitmap(shown, 0, 0, mode == 5 ? guidePaint : null);
        if (fingerDown && mode != 0 && mode != 5) {
            canvas.drawCircle(brushX, brushY, radius, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || working == null) {
            return false;
        }
        float x = event.getX();
        // The offset is applied to every touch, including the first dab and the start point of a
        // fill.
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fingerDown = true;
                if (mode == 1 || mode == 4) {
                    startStep();
                    drawBrush(x, y, x, y);
                } else if (mode == 2 && x >= 0 && y >= 0 && x < working.getWidth() && y < working.getHeight()) {
                    startStep();
                    autoErase((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1 || mode == 4) {
                    // Each move draws a segment from the previous point, so the stroke stays
                    // continuous however far the finger moves between events.
                    drawBrush(brushX, brushY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fingerDown = false;
                break;
        }
        // Stored after every event, so the next move and the brush circle both use this point.
        brushX = x;
        brushY = y;
        invalidate();
        // Returns true even in modes that change nothing, so this view keeps receiving the rest of
        // the gesture.
        return true;
    }

    /** Clears (manual erase) or paints the starting picture back (restore) along a brush stroke */
    private void drawBrush(float fromX, float fromY, float toX, float toY) {
        Paint paint = mode == 1 ? erasePaint : restorePaint;
        paint.setStrokeWidth(radius * 2);
        // a round cap makes a touch without a move one round dab
        new Canvas(working).drawLine(fromX, fromY, toX, toY, paint);
    }

    /** Clears the connected area around (x, y) whose colours are within the threshold of its colour */
    private void autoErase(int x, int y) {
        int width = working.getWidth();
        int height = working.getHeight();
        int[] pixels = new int[width * height];
        working.getPixels(pixels, 0, width, 0, 0, width, height);
        // The touched pixel's colour is fixed here, and every pixel is compared with it rather
        // than with its neighbour. With a threshold of 30, a run of pixels whose channels drift by
        // 10 per pixel is erased only up to 30 away from the start colour.
        int target = pixels[y * width + x];
        boolean[] seen = new boolean[pixels.length];
        // A pixel is marked as seen when it is queued, so it is queued at most once, and a queue
        // as long as the image is enough.
        int[] queue = new int[pixels.length];
        int head = 0;
        int tail = 0;
        queue[tail++] = y * width + x;
        seen[y * width + x] = true;
        while (head < tail) {
            int index = queue[head++];
            // Only dequeued pixels are cleared, so a neighbour tested below still holds its
            // original colour when it is compared.
            pixels[index] = Color.TRANSPARENT;
            int px = index % width;
            int py = index / width;
            // These are the four-way neighbours. -1 marks a side outside the image, so the fill
            // never wraps from the end of one row to the start of the next.
            int[] neighbours = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1,
                    py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && !seen[next] && isSimilar(pixels[next], target)) {
                    seen[next] = true;
                    queue[tail++] = next;
                }
            }
        }
        working.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean isSimilar(int color, int target) {
        for (int shift = 0; shift < 32; shift += 8) {
            // All four channels, alpha included, must be within the threshold for two colours to
            // count as similar.
            if (Math.abs(((color >>> shift) & 0xff) - ((target >>> shift) & 0xff)) > threshold) {
                return false;
            }
        }
        return true;
    }

    private void startStep() {
        // Called before the change, so the pushed copy is the state that undo goes back to; any
        // new step also discards the redo history.
        undoSteps.add(working.copy(Bitmap.Config.ARGB_8888, true));
        redoSteps.clear();
    }

    public void undo() {
        if (!undoSteps.isEmpty()) {
            // Working moves to the redo stack without being copied, because it is replaced here
            // rather than altered.
            redoSteps.add(working);
            working = undoSteps.remove(undoSteps.size() - 1);
            invalidate();
        }
    }

    public void redo() {
        if (!redoSteps.isEmpty()) {
            undoSteps.add(working);
            working = redoSteps.remove(redoSteps.size() - 1);
            invalidate();
        }
    }

    public Bitmap getFinalBitmap() {
        return working;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // requestLayout is needed because mode 5 may show a bitmap of a different size.
        requestLayout();
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
