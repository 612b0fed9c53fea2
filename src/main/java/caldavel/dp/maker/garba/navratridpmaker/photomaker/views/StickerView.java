/*
 * Draws one bitmap through a Matrix that holds its position, scale and rotation, and centres it in
 * the view on the first layout. A touch on the bitmap drags it. In edit mode, three handles at the
 * transformed corners delete the sticker, raise it above its siblings, or scale and rotate it
 * around its centre. Actions are reported to a StickerOperationListener, which must be set before
 * any touch reaches the sticker.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

/**
 * One sticker over the picture: a bitmap placed by a matrix. In edit it has a frame with handles:
 * delete (top left), to top (top right) and resize-rotate (bottom right).
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Touch modes, which decide what a move does after the down that started the gesture.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private boolean inEdit;
    /**
     * False until the first layout with a known size centres the bitmap. setBitmap resets it, so a
     * new bitmap is centred again.
     */
    private boolean placed;
    private StickerOperationListener operationListener;
    private Bitmap deleteIcon, resizeIcon, topIcon;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int touchMode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_resize);
        topIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_top);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        requestLayout();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Fills the frame that it is put in, without making a frame that wraps its content grow */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY gives 0, so under AT_MOST 500 the width is 0; inside a
        // wrap_content parent the sticker is measured as 0 wide.
        setMeasuredDimension(exactSize(widthMeasureSpec), exactSize(heightMeasureSpec));
    }

    private static int exactSize(int measureSpec) {
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(measureSpec) : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!placed && bitmap != null && getWidth() > 0) {
            // Centres the unscaled bitmap: a 200 x 100 bitmap in a 1080 x 1080 view is translated
            // to (440, 490).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // mapPoints applies the whole matrix, so the corners follow rotation and scale, and the
        // frame is drawn as a rotated four-sided shape.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps from the last corner back to the first, which closes the
                // frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            drawIcon(canvas, deleteIcon, c[0], c[1]);
            drawIcon(canvas, topIcon, c[2], c[3]);
            // The bottom left corner gets no handle.
            drawIcon(canvas, resizeIcon, c[4], c[5]);
        }
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
    }

    private boolean onIcon(Bitmap icon, float iconX, float iconY, float x, float y) {
        // The hit area is the icon's own size centred on the corner; for example, a 48 x 48 icon
        // accepts touches up to 24 px from the corner on each axis.
        return Math.abs(x - iconX) <= icon.getWidth() / 2f && Math.abs(y - iconY) <= icon.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch through the inverse matrix tests it against the untransformed bitmap
        // rectangle, which works at any rotation.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The handles are tested before the bitmap body, in the order delete, top, resize,
                // so where they overlap the earlier one wins.
                if (inEdit && onIcon(deleteIcon, c[0], c[1], x, y)) {
                    operationListener.onDelete();
                    return true;
                } else if (inEdit && onIcon(topIcon, c[2], c[3], x, y)) {
                    // bringToFront reorders this view among its parent's children, so it is drawn
                    // above its siblings.
                    bringToFront();
                    operationListener.onTop(this);
                    return true;
                } else if (inEdit && onIcon(resizeIcon, c[4], c[5], x, y)) {
                    touchMode = RESIZE;
                } else if (onBitmap(x, y)) {
                    if (!inEdit) {
                        // A touch on a sticker that is not in edit mode asks the listener to start
                        // editing it; this view doesn't set inEdit itself.
                        operationListener.onEdit(this);
                    }
                    touchMode = DRAG;
                } else {
                    // Returning false for a touch outside the bitmap lets the gesture pass to the
                    // views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    // Each move is applied as the change since the last event, after the existing
                    // transform, so it translates in view coordinates.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == RESIZE) {
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // The ratio of the finger's distance from the centre now to its distance
                    // before; moving from 100 px to 150 px away scales by 1.5.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1])
                            / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    // The change in the finger's angle around the centre; atan2 gives radians,
                    // which are converted to degrees for postRotate.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    // The centre is mapped through the current matrix and both operations pivot on
                    // it, so the sticker's centre stays in place while it is resized and rotated.
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
        }
        // Stored after every event, so each move is measured from the previous event's point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
