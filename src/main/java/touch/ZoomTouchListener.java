/*
 * Moves and scales the view it is set on using raw screen coordinates. Between events it keeps the
 * last finger position, and the spacing and scale from when a pinch began.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/** One finger drags the view it is set on, two fingers pinch-scale it */
public class ZoomTouchListener implements View.OnTouchListener {

    /**
     * Last raw screen position of the dragging finger; each single-finger move adds the change
     * since then to the view's translation. Raw coordinates are used because view-relative ones
     * would shift as the view itself moves.
     */
    private float lastX, lastY;
    /**
     * Captured when the second finger lands; a pinch scales relative to these, e.g. start scale 1,
     * spacing 100 grown to 200 gives 1 x 200 / 100 = 2.
     */
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // keep dragging from the finger that stays down
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getRawX(stays);
                lastY = event.getRawY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A start spacing of zero, with both fingers on one point, would divide by
                    // zero, so no scale is applied then.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // listener.
        return true;
    }

    /** The distance between the first two fingers on the screen */
    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }
}
