package caldavel.dp.maker.garba.navratridpmaker.photomaker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows the picture at its natural size and records the outline that a finger traces over it */
public class PhotoCropView extends View {

    /** How near the last point must come back to the first for the outline to close */
    private static final int CLOSE_DISTANCE = 40;

    /**
     * These are view pixels, which are also bitmap pixels, because the bitmap is drawn unscaled at
     * 0,0.
     */
    public List<Point> points = new ArrayList<>();

    private Bitmap bitmap;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.WHITE);
        // Dashes are 10 pixels on, 20 off.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is exactly the bitmap's size and ignores the parent's specs, so touch points
        // map 1:1 onto bitmap pixels.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new touch starts a new outline.
            points.clear();
        }
        // Every event adds a point, up included, so the last point often repeats the last move.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();
        return true;
    }

    /** Whether the outline closes on itself, so that the part inside it is kept */
    public boolean isCropInside() {
        // Fewer than three points can't enclose an area.
        if (points.size() < 3) {
            return false;
        }
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        // First (0,0) and last (24,32) are 40 apart, so the outline closes. A last point of
        // (30,30) is about 42.4 away, so it does not.
        return Math.hypot(last.x - first.x, last.y - first.y) <= CLOSE_DISTANCE;
    }
}
