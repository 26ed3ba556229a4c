/*
 * Stacks two children: the first fills the layout above a strip of panelHeight pixels, the second
 * is the sliding panel, whose top is computed from slideOffset in [0, 1] and slideRange. A
 * ViewDragHelper moves the panel while a touch that began on the drag view drags it; taps on that
 * view, open() and close() start a smooth slide, and settleTask advances any slide one animation
 * frame at a time. When motion stops, applyRestingState maps the offset to collapsed, expanded or
 * moving and tells the PanelSlideListener only when that state changes. Offsets are clamped, and
 * layout places the panel from the offset, so a slide can be asked for before the first layout.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.bettingslip.SlidingPanelController;

/**
 * Layout of the main screens holding the betting slip: its first child is the screen content, its
 * second child is the panel that slides up over the content. While collapsed only the top
 * {@link #getPanelHeight()} pixels of the panel show, under the content; expanded, the panel fills
 * the layout. The panel is dragged, or opened and closed by a tap, from its drag view
 * ({@link #setDragView(View)}), and {@link #open()} / {@link #close()} slide it by code.
 */
public class SlidingUpPanelLayout extends ViewGroup implements SlidingPanelController {

    private static final String LOG_TAG = "SlidingUpPanelLayout";

    /** Collapsed height used until {@link #setPanelHeight(int)} is called, in dp. */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 48;

    /** Fling speed above which a released panel goes in the fling's direction, in dp per second. */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    /**
     * Resting states kept in state; moving covers any offset strictly between 0 and 1.
     */
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_EXPANDED = 1;
    private static final int STATE_MOVING = 2;

    /**
     * Panel slide callbacks.
     */
    public interface PanelSlideListener {
        /**
         * The panel moved.
         * 
         * @param panel
         *            the sliding panel.
         * @param slideOffset
         *            0 when collapsed, 1 when expanded.
         */
        void onPanelSlide(View panel, float slideOffset);

        /** The panel came to rest expanded. */
        void onPanelExpanded(View panel);

        /** The panel came to rest collapsed. */
        void onPanelCollapsed(View panel);

        /** The panel came to rest anchored between both states. */
        void onPanelAnchored(View panel);
    }

    /**
     * Created once in the constructor with DragCallback, and used for finger drags, flings and
     * slides started by code alike.
     */
    private final ViewDragHelper dragHelper;

    /**
     * One animation step per frame: continueSettling moves the panel toward its target and returns
     * true while distance is left, so the task reposts itself until the slide ends.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                postOnAnimation(this);
            }
        }
    };

    /**
     * Pixels of the panel left showing when collapsed; also the height the content gives up while
     * the panel shows.
     */
    private int panelHeight;
    /**
     * Null means the whole panel acts as the drag view (see isDragViewUnder).
     */
    private View dragView;
    private PanelSlideListener panelSlideListener;

    /** 0 when collapsed, 1 when expanded. */
    private float slideOffset;
    /** Distance in pixels between the collapsed and the expanded panel top. */
    private int slideRange;
    /**
     * Starts collapsed to match an offset of 0, so applyRestingState at offset 0 reports nothing
     * the first time.
     */
    private int state = STATE_COLLAPSED;

    /**
     * Where the current gesture began, in this layout's coordinates, and whether it began on the
     * drag view; both touch paths set them on a down, and tap detection and tryCaptureView read
     * them.
     */
    private float downX;
    private float downY;
    private boolean dragViewHit;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to pixels rounded to the nearest: 48 dp at density 1.5 gives 72.5, stored as 72.
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
        // Sensitivity 1.0 keeps the helper's standard touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // Releases slower than this reach onViewReleased with a velocity of 0, so the panel
        // settles by position instead of by direction.
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * density);
    }

    /** @return the screen content: the first child. */
    private View getMainView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** @return the sliding panel: the second child, or null when there is none. */
    private View getPanelView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean hasVisiblePanel() {
        View panel = getPanelView();
        // A gone panel turns off the panel's touch handling and gives the content the full height.
        return panel != null && panel.getVisibility() != View.GONE;
    }

    /**
     * Sets the view from which the panel is dragged and toggled. Without one, the whole panel is.
     */
    public void setDragView(View aDragView) {
        dragView = aDragView;
    }

    /**
     * Sets the visible height of the collapsed panel.
     */
    public void setPanelHeight(int aPanelHeight) {
        // A new height changes both the content's height and slideRange, hence the new layout
        // pass.
        panelHeight = aPanelHeight;
        requestLayout();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelSlideListener(PanelSlideListener aListener) {
        panelSlideListener = aListener;
    }

    /**
     * Slides the panel up until it fills the layout.
     */
    @Override
    public void open() {
        slideTo(1.0f);
    }

    /**
     * Slides the panel down until only its collapsed height shows.
     */
    @Override
    public void close() {
        slideTo(0.0f);
    }

    /**
     * @return true when the panel rests expanded.
     */
    @Override
    public boolean isOpen() {
        // Only the expanded resting state counts, so a tap while the panel is still sliding open
        // calls open() again rather than close().
        return state == STATE_EXPANDED;
    }

    private void slideTo(float aOffset) {
        View panel = getPanelView();
        if (panel == null) {
            return;
        }
        if (getHeight() == 0 || !panel.isLaidOut()) {
            // Not laid out yet: the next layout places the panel at the new offset.
            setSlideOffset(aOffset);
            applyRestingState();
            requestLayout();
            return;
        }
        // smoothSlideViewTo returns false when the panel already sits at the target top; no slide
        // starts then, so the resting state is applied here directly.
        if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), computePanelTop(aOffset))) {
            startSettling();
        } else {
            applyRestingState();
        }
    }

    private void startSettling() {
        // Removing a pending run first keeps a single task per frame when slides restart quickly.
        removeCallbacks(settleTask);
        postOnAnimation(settleTask);
    }

    /**
     * @return the panel's top for the given offset, in this layout's coordinates.
     */
    private int computePanelTop(float aOffset) {
        // Example: measured height 1000, no bottom padding and panelHeight 48 give collapsedTop
        // 952; with a 1000-pixel panel slideRange is 952, so offset 1 gives top 0 and offset 0.5
        // gives 476.
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        return collapsedTop - (int) (aOffset * slideRange);
    }

    private void setSlideOffset(float aOffset) {
        // Clamped to [0, 1]: 1.2 becomes 1 and -0.1 becomes 0.
        slideOffset = Math.max(0.0f, Math.min(1.0f, aOffset));
    }

    /**
     * Records the state at rest and tells the listener when it changed.
     */
    private void applyRestingState() {
        View panel = getPanelView();
        int newState;
        // Only exactly 0 and 1 count as the ends; a slide that settles at the collapsed or
        // expanded top yields those values exactly, since onViewPositionChanged divides the
        // travelled distance by slideRange itself.
        if (slideOffset >= 1.0f) {
            newState = STATE_EXPANDED;
        } else if (slideOffset <= 0.0f) {
            newState = STATE_COLLAPSED;
        } else {
            newState = STATE_MOVING;
        }
        // Repeated calls in the same state tell the listener nothing.
        if (newState == state) {
            return;
        }
        state = newState;
        // The state is recorded even without a listener or panel, so isOpen stays right.
        if (panelSlideListener == null || panel == null) {
            return;
        }
        if (state == STATE_EXPANDED) {
            panelSlideListener.onPanelExpanded(panel);
        } else if (state == STATE_COLLAPSED) {
            panelSlideListener.onPanelCollapsed(panel);
        } else {
            panelSlideListener.onPanelAnchored(panel);
        }
    }

    /**
     * @return true when the point, in this layout's coordinates, lies on the drag view.
     */
    private boolean isDragViewUnder(int aX, int aY) {
        View target = dragView != null ? dragView : getPanelView();
        // isShown is false as soon as the view or any of its ancestors is not visible.
        if (target == null || !target.isShown()) {
            return false;
        }
        // Compares screen coordinates because the drag view can sit anywhere inside the panel,
        // where its left and top are relative to its own parent rather than to this layout; right
        // and bottom edges are exclusive.
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        getLocationOnScreen(ownLocation);
        int screenX = ownLocation[0] + aX;
        int screenY = ownLocation[1] + aY;
        return screenX >= targetLocation[0] && screenX < targetLocation[0] + target.getWidth()
                && screenY >= targetLocation[1] && screenY < targetLocation[1] + target.getHeight();
    }

    /**
     * A tap on the drag view toggles the panel.
     * 
     * @return true when the event ended a tap.
     */
    private boolean handleTap(MotionEvent ev) {
        // Only the up of a gesture that began on the drag view can be a tap.
        if (ev.getActionMasked() != MotionEvent.ACTION_UP || !dragViewHit) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        int slop = dragHelper.getTouchSlop();
        // Squared distances avoid a square root: with a slop of 16, a move of (10, 12) gives 244,
        // under 256, so a tap; (12, 12) gives 288, a drag.
        if (dx * dx + dy * dy >= slop * slop) {
            return false;
        }
        dragViewHit = false;
        if (isOpen()) {
            close();
        } else {
            open();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the layout disabled or no panel shown, any drag in progress is dropped and touches
        // go to the children unchanged.
        if (!isEnabled() || !hasVisiblePanel()) {
            dragHelper.cancel();
            return false;
        }
        int action = ev.getActionMasked();
        // While a child takes the gesture, only this method sees its events, so the start is
        // recorded here as well as in onTouchEvent.
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragViewHit = isDragViewUnder((int) downX, (int) downY);
        }
        // Gestures that did not start on the drag view are left to the children, such as scrolling
        // in the content.
        if (!dragViewHit) {
            dragHelper.cancel();
            return false;
        }
        // A tap toggles the panel here but is not intercepted, so the child under the finger still
        // receives its up.
        if (handleTap(ev)) {
            dragHelper.cancel();
            return false;
        }
        // Intercepts once the helper sees a drag past the slop; onTouchEvent then receives the
        // rest of the gesture.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !hasVisiblePanel()) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragViewHit = isDragViewUnder((int) downX, (int) downY);
            // Returning false on a down that missed the drag view declines the whole gesture, so
            // its later events do not come here.
            if (!dragViewHit) {
                return false;
            }
        }
        // The helper moves the captured panel; handleTap afterwards toggles only if the finger
        // stayed within the slop, so a real drag never also toggles.
        dragHelper.processTouchEvent(ev);
        handleTap(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures to the sizes the parent offers, whatever the spec modes.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        int innerWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int innerHeight = heightSize - getPaddingTop() - getPaddingBottom();
        View panel = getPanelView();
        boolean panelShown = hasVisiblePanel();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The content ends where the collapsed panel starts; the panel may take the full height.
            int availableHeight = child == panel || !panelShown ? innerHeight : innerHeight - panelHeight;
            LayoutParams lp = child.getLayoutParams();
            // Example: inner height 1000 and panelHeight 48 give a MATCH_PARENT content exactly
            // 952 and a MATCH_PARENT panel exactly 1000.
            child.measure(childSpec(lp.width, innerWidth), childSpec(lp.height, Math.max(0, availableHeight)));
        }

        // The panel travels its own height minus the strip already showing, e.g. 552 pixels for a
        // 600-pixel panel with 48 showing; no shown panel means no travel.
        slideRange = panelShown ? Math.max(0, panel.getMeasuredHeight() - panelHeight) : 0;
    }

    /**
     * Turns a child's layout size into a spec within the space available: match gives exactly that
     * space, wrap at most that space, and a fixed size is cut to fit, e.g. 300 in 200 becomes
     * exactly 200.
     */
    private static int childSpec(int aLayoutSize, int aAvailable) {
        if (aLayoutSize == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(aAvailable, MeasureSpec.EXACTLY);
        }
        if (aLayoutSize == LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(aAvailable, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(Math.min(aLayoutSize, aAvailable), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View main = getMainView();
        View panel = getPanelView();

        if (main != null && main.getVisibility() != View.GONE) {
            // The content starts at the top padding; its measured height already stops above the
            // collapsed strip.
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
        if (panel != null && panel.getVisibility() != View.GONE) {
            // Touches on the panel stay on it and never reach the content below.
            panel.setClickable(true);
            // Placed from slideOffset, so a layout after a drag, or after slideTo before the first
            // layout, keeps the panel where the offset says.
            int panelTop = computePanelTop(slideOffset);
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
    }

    /**
     * Moves the panel with the finger, within its collapsed and expanded positions, and lets it
     * settle in the nearer (or flung) state when released.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel is captured, and only by a gesture that began on the drag view;
            // touches elsewhere on the panel never move it.
            return child == getPanelView() && dragViewHit;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper treat vertical moves past the slop as drags.
            return slideRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returns the current left, so the panel only moves vertically.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsedTop = computePanelTop(0.0f);
            int expandedTop = computePanelTop(1.0f);
            // Keeps the top between the expanded (smaller) and collapsed values: with 0 and 952, a
            // drag to -20 stops at 0 and one to 1000 at 952.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int collapsedTop = computePanelTop(0.0f);
            // Example: top 476 with collapsedTop 952 and range 952 gives 0.5; a zero range pins
            // the offset to 0.
            setSlideOffset(slideRange == 0 ? 0.0f : (float) (collapsedTop - top) / slideRange);
            // Only intermediate positions change the state here, without telling the listener; the
            // resting states are left to applyRestingState once the helper is idle.
            if (slideOffset > 0.0f && slideOffset < 1.0f) {
                state = STATE_MOVING;
            }
            if (panelSlideListener != null) {
                panelSlideListener.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean expand;
            // A negative y velocity is an upward fling and expands; a release below the minimum
            // fling speed arrives as 0 and goes to the nearer state, e.g. offset 0.6 expands.
            if (yvel < 0) {
                expand = true;
            } else if (yvel > 0) {
                expand = false;
            } else {
                expand = slideOffset > 0.5f;
            }
            // Slides the released panel to the chosen end; settleTask then animates it frame by
            // frame.
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(expand ? 1.0f : 0.0f))) {
                startSettling();
            }
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // Idle follows a finished slide or a release in place; only then is the resting state
            // derived from the final offset.
            if (dragState == ViewDragHelper.STATE_IDLE) {
                Logger.d(LOG_TAG, "panel at rest, offset %s", slideOffset);
                applyRestingState();
            }
        }
    }
}
