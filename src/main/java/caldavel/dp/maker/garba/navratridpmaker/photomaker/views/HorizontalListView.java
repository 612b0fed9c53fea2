/*
 * Builds one child per adapter item, all at once, in setAdapter. Each child is measured at its
 * natural width and the list's full height, and the children are placed side by side from x = 0.
 * Scrolling changes the view's scroll offset rather than moving the children, and it is clamped so
 * the row never scrolls past either end. A tap is shifted by the scroll offset to find the child
 * under the finger. Selection is not supported.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** Lays its adapter's views in one row that scrolls sideways; a tap on an item is an item click */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to deliver the scroll and tap
                // events of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Children are laid out end to end from 0, so the last child's right edge is the
                // total width of the row.
                int rowWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
                // For example, a 1500 px row in a 1080 px wide view can scroll at most 420 px, and
                // a row narrower than the view can't scroll at all.
                int maxScroll = Math.max(0, rowWidth - getWidth());
                // distanceX is the finger's movement since the last scroll event and is positive
                // when the finger moves left, so adding it moves the content along with the
                // finger.
                scrollTo((int) Math.min(Math.max(getScrollX() + distanceX, 0), maxScroll), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children keep their unscrolled positions, so the tap is shifted by the scroll
                // offset into their coordinates.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because setAdapter adds the
                        // children in order and never recycles them.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // No data observer is registered, so later changes to the adapter show only after
        // setAdapter is called again.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // addViewInLayout adds each child without a layout request of its own; the single
            // requestLayout below lays them all out.
            addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
        }
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // UNSPECIFIED lets each child take its own preferred width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is placed at the top at its measured height, without padding.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
