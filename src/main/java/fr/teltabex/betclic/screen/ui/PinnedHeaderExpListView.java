/*
 * Draws a view over the top of an expandable list without adding it as a row: this list measures
 * and lays it out, draws it after the rows in dispatchDraw and offers it touches first in
 * dispatchTouchEvent. configureHeaderView, called on each layout and by the scroll listener, finds
 * the group of the first visible row, has the adapter fill the header for that row, and pushes the
 * header up when the next group's row reaches it. headerVisible gates both drawing and touch
 * handling, and headerGroup keeps the click listener from being replaced while the group stays the
 * same.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;

/**
 * Expandable list that keeps the header of the group at its top pinned while the group's rows
 * scroll under it; the next group's row pushes it up. The adapter fills the header
 * ({@link AdvancedExpandableListAdapter#configurePinnedHeader(View, int, int)}) and the list's
 * scroll listener calls {@link #configureHeaderView(int)}. A tap on the header expands or collapses
 * its group.
 */
public class PinnedHeaderExpListView extends ExpandableListView {

    private View headerView;
    /**
     * False until a header is configured, and whenever a list header or footer row is at the top.
     */
    private boolean headerVisible;
    /**
     * -1 matches no real group, so the first configure always sets a click listener; it is reset
     * when the header view changes so the new view gets one.
     */
    private int headerGroup = -1;

    /**
     * State of one gesture: whether it began on the header, and where it began, for telling a tap
     * from a drag.
     */
    private boolean headerTouched;
    private float touchDownX;
    private float touchDownY;
    /**
     * Moves smaller than this on both axes still count as a tap.
     */
    private final int touchSlop;

    public PinnedHeaderExpListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param aView
     *            the header drawn pinned at the top of the list.
     */
    public void setPinnedHeaderView(View aView) {
        headerView = aView;
        headerGroup = -1;
        if (headerView != null) {
            // measureChild reads the header's layout params, so a view without any gets full width
            // and its own height.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // A fading edge would fade the pinned header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured against the list's own specs, so its width follows the list's.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Placed at the top first; configureHeaderView then sets its final top for the rows
            // just laid out.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Fills and places the pinned header for the given first visible row.
     */
    public void configureHeaderView(int firstVisibleItem) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (headerView == null || adapter == null) {
            return;
        }
        // Converts the flat row position into a packed group and child position.
        long packedPosition = getExpandableListPosition(firstVisibleItem);
        if (getPackedPositionType(packedPosition) == PACKED_POSITION_TYPE_NULL) {
            // A list header or footer row is at the top.
            headerVisible = false;
            return;
        }
        int group = getPackedPositionGroup(packedPosition);
        // child is -1 when the top row is the group row itself.
        int child = getPackedPositionChild(packedPosition);

        // Adapters of other types leave the header's content as it was.
        if (adapter instanceof AdvancedExpandableListAdapter) {
            ((AdvancedExpandableListAdapter) adapter).configurePinnedHeader(headerView, group, child);
        }
        // The listener is replaced only on a group change, not on every scroll call.
        if (group != headerGroup) {
            headerGroup = group;
            headerView.setOnClickListener(new ExpandGroupClickListener(this, group));
        }

        // The next group's row pushes the header up as it reaches it.
        int headerHeight = headerView.getMeasuredHeight();
        int top = 0;
        long nextPosition = getExpandableListPosition(firstVisibleItem + 1);
        // Row after the first visible one, matching firstVisibleItem + 1. Example: header 60 px
        // and next group row top 40 give top -20, so the header's bottom sits on that row's top;
        // at 60 or more the header stays at 0.
        View nextRow = getChildAt(1);
        if (nextRow != null && getPackedPositionType(nextPosition) == PACKED_POSITION_TYPE_GROUP
                && nextRow.getTop() < headerHeight) {
            top = nextRow.getTop() - headerHeight;
        }
        // Laid out at its new top so drawing and the touch test in dispatchTouchEvent both use its
        // current bounds.
        headerView.layout(0, top, headerView.getMeasuredWidth(), top + headerHeight);
        headerVisible = true;
        // Needed because moving the header alone does not redraw the list.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            // Drawn after the rows, so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * The pinned header takes the touches that start on it; a tap clicks it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down inside the header's current bounds starts a header gesture; with the
            // header pushed to -20, touches from 0 to 40 count.
            headerTouched = headerVisible && headerView != null && ev.getY() < headerView.getBottom()
                    && ev.getY() >= headerView.getTop();
            touchDownX = ev.getX();
            touchDownY = ev.getY();
        }
        // Other gestures, and every event while no header shows, reach the list as usual.
        if (!headerTouched) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP) {
            headerTouched = false;
            // A tap moved less than the slop on both axes; the click runs the listener set in
            // configureHeaderView.
            if (Math.abs(ev.getX() - touchDownX) < touchSlop && Math.abs(ev.getY() - touchDownY) < touchSlop) {
                headerView.performClick();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            headerTouched = false;
        }
        // Every event of a header gesture is consumed, so the list neither scrolls nor selects a
        // row under the header.
        return true;
    }
}
