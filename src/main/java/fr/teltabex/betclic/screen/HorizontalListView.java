package fr.teltabex.betclic.screen;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.fenrero.android.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * A view that shows items in a horizontal list, offering customizable choice
 * behavior.
 * 
 * <p>
 * It is currently implemented so that the user may only horizontally scroll the
 * content, so the height of the content must fit exactly inside the view.
 * </p>
 * 
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Interface definition for a callback to be invoked when the checked item
     * changed
     * 
     */
    public interface OnCheckedChangeListener {
        /**
         * Indicates that checked item in the HorizontalListView have changed
         * 
         * @param listView
         *            The HorizontalListView
         * @param checkedIds
         *            Array of checked item by id
         */
        public void onCheckedChanged(HorizontalListView listView, long[] checkedIds);
    }

    /**
     * Normal list that does not indicate choices
     */
    public static final int CHOICE_MODE_NONE = 0;
    /**
     * The list allows up to one choice
     */
    public static final int CHOICE_MODE_SINGLE = 1;
    /**
     * The list allows multiple choices
     */
    public static final int CHOICE_MODE_MULTIPLE = 2;

    public boolean mAlwaysOverrideTouch = true;
    protected ListAdapter mAdapter;
    /**
     * Children cover adapter positions mLeftViewIndex + 1 through mRightViewIndex - 1.
     * mLeftViewIndex is the next position to add on the left (-1 when the first item is shown),
     * and mRightViewIndex is the next one on the right.
     */
    private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    /**
     * mCurrentX is the scroll position the children are laid out for; mNextX is the one the next
     * layout pass moves to.
     */
    protected int mCurrentX;
    protected int mNextX;
    /**
     * Largest allowed scroll position; stays Integer.MAX_VALUE until fillListRight has measured
     * the last item.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to the view, zero or negative. It grows by a child's
     * width when that child is dropped on the left and shrinks by it when one is added on the
     * left. positionItems then shifts it by dx.
     */
    private int mDisplayOffset = 0;
    protected Scroller mScroller;
    private GestureDetector mGesture;
    private final Queue<View> mUnusedViewQueue = new LinkedList<View>();
    OnItemSelectedListener mOnItemSelected;
    OnCheckedChangeListener mOnCheckedChanged;
    OnItemClickListener mOnItemClicked;
    OnItemLongClickListener mOnItemLongClicked;
    boolean mDataChanged = false;
    private int mChoiceMode;

    private float mInitialX;
    private float mInitialY;
    private View mLeftIndicatorView;
    private View mRightIndicatorView;

    /**
     * Field initializers such as mOnGesture and mCheckedItemPositionsByItemId have already run
     * here, even those declared below, so initView and setChoiceMode can use them.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    private final DataSetObserver mDataObserver = new HorizontalListDataObserver(this);

    @Override
    public void setOnItemSelectedListener(
            final AdapterView.OnItemSelectedListener listener) {
        mOnItemSelected = listener;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    @Override
    public void setOnItemLongClickListener(
            final OnItemLongClickListener listener) {
        mOnItemLongClicked = listener;
    }

    /**
     * Register a callback to be invoked when the checked item changed
     * 
     * @param listener
     *            The callback that will run
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChanged = listener;
    }

    /**
     * Sets the view to display when we hit left boundary of the list in
     * horizontal direction
     * 
     * @param leftIndicatorView
     *            The left indicator view
     */
    public void setLeftIndicatorView(View leftIndicatorView) {
        mLeftIndicatorView = leftIndicatorView;
    }

    /**
     * 
     * @return The view that will display when we hit left boundary of the list
     *         in horizontal direction
     */
    public View getLeftIndicatorView() {
        return mLeftIndicatorView;
    }

    /**
     * Sets the view to display when we hit right boundary of the list in
     * horizontal direction
     * 
     * @param rightIndicatorView
     *            The right indicator view
     */
    public void setRightIndicatorView(View rightIndicatorView) {
        mRightIndicatorView = rightIndicatorView;
    }

    /**
     * 
     * @return The view that will display when we hit right boundary of the list
     *         in horizontal direction
     */
    public View getRightIndicatorView() {
        return mRightIndicatorView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // The old adapter is unregistered first so that its changes no longer reach this list.
        // reset then drops all children and checks.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }

        reset();
    }

    /**
     * Return the adapter used to fill content of this HorizontalListView
     * 
     * @return The Adapter used to fill content of this view
     */
    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Define the choice mode for this list.
     * 
     * @param choiceMode
     *            One of {@link #CHOICE_MODE_NONE} , {@link #CHOICE_MODE_SINGLE}
     *            or {@link #CHOICE_MODE_MULTIPLE}
     */
    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;

        // Changing the mode always clears every check. The listener hears of it only if something
        // was checked.
        boolean needUpdate = mCheckedItemPositionsByItemId.size() > 0;
        for (Integer position : mCheckedItemPositionsByItemId.values()) {
            updateChildSelectedState(getChildIndex(position), false);
        }
        mCheckedItemPositionsByItemId.clear();

        if (needUpdate && mOnCheckedChanged != null) {
            mOnCheckedChanged.onCheckedChanged(getHorizontalListView(),
                    getCheckedItemIds());
        }

    }

    /**
     * @return The current choice mode
     */
    public int getChoiceMode() {
        return mChoiceMode;
    }

    /**
     * @return The number of checked item
     */
    public int getCheckedItemCount() {
        return mCheckedItemPositionsByItemId.size();
    }

    /**
     * @return The ids of currently checked items
     */
    public long[] getCheckedItemIds() {
        Set<Long> checkedIdsWrapper = mCheckedItemPositionsByItemId.keySet();
        long[] checkedIds = new long[checkedIdsWrapper.size()];
        int i = 0;
        // Order follows HashMap iteration, not adapter position; the array is empty when nothing
        // is checked.
        for (Long id : checkedIdsWrapper) {
            checkedIds[i] = id;
            i++;
        }
        return checkedIds;
    }

    /**
     * Notify the list if an item by id is checked or unchecked
     * 
     * @param id
     *            The id to check or uncheck
     * @param checked
     *            false to uncheck, true to check
     */
    public void setItemChecked(long id, boolean checked) {
        int currentCount = mAdapter != null ? mAdapter.getCount() : 0;
        int position = -1;

        int i = 0;
        while (position == -1 && i < currentCount) {
            if (id == Long.valueOf(mAdapter.getItemId(i)).longValue()) {
                position = i;
            } else {
                i++;
            }
        }

        if (position != -1) {
            setItemChecked(position, checked);
        }
    }

    public int getItemPositionForId(long id) {

        int currentCount = mAdapter != null ? mAdapter.getCount() : 0;
        int position = -1;

        // First matching position wins. Returns -1 when no item has the id or there is no adapter.
        int i = 0;
        while (position == -1 && i < currentCount) {
            if (id == Long.valueOf(mAdapter.getItemId(i)).longValue()) {
                position = i;
            } else {
                i++;
            }
        }

        return position;
    }

    /**
     * Notify the list if an item at a specified position is checked or
     * unchecked
     * 
     * @param position
     *            The position of the item to check or uncheck
     * @param checked
     *            false to uncheck, true to check
     */
    public void setItemChecked(int position, boolean checked) {

        Long id = mAdapter.getItemId(position);

        if (checked) {
            // In single mode, earlier checks are deselected and the map is cleared before the new
            // id is stored. In CHOICE_MODE_NONE, checking stores nothing. Unchecking below works
            // in every mode.
            switch (getChoiceMode()) {
            case CHOICE_MODE_SINGLE:
                for (Integer checkedPosition : mCheckedItemPositionsByItemId
                        .values()) {
                    updateChildSelectedState(getChildIndex(checkedPosition),
                            false);
                }
                mCheckedItemPositionsByItemId.clear();
                mCheckedItemPositionsByItemId.put(id, position);
                updateChildSelectedState(getChildIndex(position), checked);
                break;
            case CHOICE_MODE_MULTIPLE:
                mCheckedItemPositionsByItemId.put(id, position);
                updateChildSelectedState(getChildIndex(position), checked);
                break;
            }
        } else {
            updateChildSelectedState(getChildIndex(position), checked);
            mCheckedItemPositionsByItemId.remove(id);
        }

        // Called on every call, whether or not the checked set changed.
        if (mOnCheckedChanged != null) {
            mOnCheckedChanged.onCheckedChanged(this, getCheckedItemIds());
        }
    }

    public void snapToCenterPosition(int position) {
        // position is a child index, not an adapter position; indices outside the children are
        // ignored. The offset moves the child's centre to the view's centre. Example: a view 300
        // wide and a child 100 wide at left 250 give 250 - (150 - 50) = 150, scrolled over 1500
        // ms.
        if (position >= 0 && position < getChildCount()) {
            View selectedView = getChildAt(position);
            int offset = (selectedView.getLeft())
                    - ((getWidth() / 2) - (selectedView.getWidth() / 2));

            mScroller.startScroll(mCurrentX, 0, offset, 0, 1500);
            requestLayout();
        }
    }

    /**
     * Indicates if an item at the specified position is checked
     * 
     * @param position
     *            The position of the item to check
     * @return true if the item is checked, false otherwise
     */
    public boolean isItemChecked(int position) {
        // Checks are looked up by stored position, which is a linear scan over the map's values.
        return mCheckedItemPositionsByItemId.containsValue(position);
    }

    /**
     * Returns the checked items of this view. An item is checked if it has been
     * checked by a previous call to {@link #setItemChecked(int, boolean)} or
     * through a user interaction.
     * 
     * @return SparseBooleanArray which will contain position-indexed value for
     *         checked state.
     */
    public SparseBooleanArray getCheckedItemPositions() {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        SparseBooleanArray res = new SparseBooleanArray(count);
        for (int i = 0; i < count; i++) {
            res.append(i, isItemChecked(i));
        }
        return res;
    }

    // Maps the checked item positions with items' ids according to the
    // ListAdapter
    final Map<Long, Integer> mCheckedItemPositionsByItemId = new HashMap<Long, Integer>();

    /**
     * AdapterView selection is not tracked; checked state lives in mCheckedItemPositionsByItemId.
     */
    @Override
    public View getSelectedView() {
        Logger.i("HorizontalListView",
                "HorizontalListView --> getSelectedView()");
        return null;
    }

    @Override
    public void setSelection(int position) {
        Logger.i("HorizontalListView",
                "HorizontalListView --> setSelection()");
    }

    final HorizontalListView getHorizontalListView() {
        return this;
    }

    /**
     * Gets the position of the childView based on horizontal position in the
     * HorizontalListView
     * 
     * @param i
     *            The index of the child view
     * @return The position of the childView
     */
    final int getItemPosition(final int i) {
        // Child index and adapter position differ by mLeftViewIndex + 1. Example: with
        // mLeftViewIndex 4, child 0 is position 5 and getChildIndex(3) is -2, meaning off-screen.
        return mLeftViewIndex + 1 + i;
    }

    /**
     * Gets the index of the childView based on the position in the ListAdapter
     * 
     * @param i
     *            The position of the child view
     * @return The index of the childView
     */
    public int getChildIndex(final int i) {
        // Inverse of getItemPosition; the result is negative or at least getChildCount() for
        // positions not currently shown.
        return i - mLeftViewIndex - 1;
    }

    private synchronized void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        if (mScroller == null) {
            mScroller = new Scroller(getContext());
        }
        if (mGesture == null) {
            mGesture = new GestureDetector(getContext(), mOnGesture);
        }
    }

    /**
     * Reset this view and clear all settings
     */
    final synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        boolean needUpdate = mCheckedItemPositionsByItemId.size() > 0;
        mCheckedItemPositionsByItemId.clear();
        requestLayout();

        // Notifies after clearing, and only if something had been checked.
        if (needUpdate && mOnCheckedChanged != null) {
            mOnCheckedChanged.onCheckedChanged(getHorizontalListView(),
                    getCheckedItemIds());
        }
    }

    @Override
    protected synchronized void onLayout(final boolean changed, final int left,
            final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter != null) {
            // After a data change, all children are dropped and rebuilt from position 0, but the
            // scroll position is kept. initView sets mCurrentX to 0 and mNextX takes the old
            // value, so this pass refills the list and shifts it back. mMaxX is also reset to
            // Integer.MAX_VALUE, so the clamp below cannot bound mNextX until the last item is
            // measured again.
            if (mDataChanged) {
                int oldCurrentX = mCurrentX;
                initView();
                removeAllViewsInLayout();
                mNextX = oldCurrentX;
                mDataChanged = false;
            }
            if (mScroller.computeScrollOffset()) {
                final int scrollx = mScroller.getCurrX();
                mNextX = scrollx;
            }

            if (mNextX <= 0) {
                mNextX = 0;
                mScroller.forceFinished(true);
            }
            if (mNextX >= mMaxX) {
                mNextX = mMaxX;
                mScroller.forceFinished(true);
            }

            // dx is the shift to apply to the children's current coordinates: mCurrentX - mNextX,
            // which is negative when scrolling toward later items. Children still sit where the
            // previous pass put them, so every visibility test below adds dx. Example: mCurrentX
            // 100 and mNextX 160 give dx -60.
            final int dx = mCurrentX - mNextX;

            removeNonVisibleItems(dx);
            fillList(dx);
            positionItems(dx);

            mCurrentX = mNextX;

            // The follow-up runnable is posted only while the Scroller runs, so a settled list
            // schedules nothing more.
            if (!mScroller.isFinished()) {
                post(new HorizontalListLayoutRunnable(this));
            }
        }
    }

    private void addAndMeasureChild(final View child, final int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);
        child.setOnTouchListener(mOnTouchListener);
        // Width is capped at the list's width and height is forced to the list's height, so items
        // must fit that height exactly.
        final int itemWidth = getWidth();
        child.measure(
                MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    private final View.OnTouchListener mOnTouchListener = new HorizontalListTouchListener(
            this);

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // Children ending at or before 0 after the shift are recycled. Each one adds its width to
        // mDisplayOffset and advances mLeftViewIndex, so the first remaining child keeps both its
        // place and its adapter position.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mUnusedViewQueue.offer(child);

            child.setOnTouchListener(null);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // Children starting at or past the view's width after the shift are recycled.
        // mRightViewIndex steps back so they are requested again when they return.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mUnusedViewQueue.offer(child);
            child.setOnTouchListener(null);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void fillList(final int dx) {
        View child = getChildAt(getChildCount() - 1);
        final int edge = (child != null) ? child.getRight() : 0;
        fillListRight(edge, dx);
        child = getChildAt(0);
        final int edgeLeft = child != null ? child.getLeft() : 0;
        fillListLeft(edgeLeft, dx);

    }

    private void fillListRight(final int rightEdge, final int dx) {
        int edge = rightEdge;
        // Appends views until the shifted right edge reaches the view's width or the adapter runs
        // out. poll() gives null when no recycled view is waiting, and the adapter then creates
        // one.
        while (edge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            final View child = mAdapter.getView(mRightViewIndex,
                    mUnusedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            edge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // mMaxX is known only once the last item has been measured. edge is in the
                // coordinates of scroll position mCurrentX, so mCurrentX + edge is the full
                // content width. Example: a view 300 wide, mCurrentX 0 and content ending at 800
                // give mMaxX 500.
                mMaxX = mCurrentX + edge - getWidth();
            }
            // Content narrower than the view gives a negative limit (200 wide in a 300 view gives
            // -100), so it is clamped to 0 and no scrolling is possible.
            if (mMaxX < 0) {
                mMaxX = 0;
            }
            mRightViewIndex++;
        }

        if (mRightIndicatorView != null) {
            // Visible only while content extends past the right edge.
            mRightIndicatorView.setVisibility((edge + dx) > getWidth() ? View.VISIBLE : View.GONE);
        }
    }

    private void fillListLeft(final int leftEdge, final int dx) {
        int edge = leftEdge;
        // Prepends views while the shifted left edge is still inside the view and earlier
        // positions remain. mDisplayOffset moves left by each new width so that positionItems
        // starts at the new first child.
        while (edge + dx > 0 && mLeftViewIndex >= 0) {
            final View child = mAdapter.getView(mLeftViewIndex,
                    mUnusedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            edge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }

        if (mLeftIndicatorView != null) {
            // Visible only while content extends past the left edge.
            mLeftIndicatorView.setVisibility((edge + dx) < 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // The shift is applied after removals and additions have adjusted mDisplayOffset.
            // Example: a 40-wide child at 0 is dropped with dx -60. The offset rises to 40, then
            // becomes -20, which is exactly where the next child now starts.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                final int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth,
                        getMeasuredHeight());
                left += childWidth;
                // Views taken from mUnusedViewQueue keep the selected state of their previous
                // position, so it is reapplied from the checked map on every pass. The View
                // overload used here does not snap.
                updateChildSelectedState(child, isItemChecked(getItemPosition(i)));
            }
        }
    }

    /**
     * Updates the checked state of the specified child and snaps it to the
     * center
     * 
     * @param childIndex
     *            The index of the child
     * @param selected
     *            true if the child should be checked, false otherwise
     */
    private void updateChildSelectedState(final int childIndex,
            final boolean selected) {
        // Off-screen positions give an out-of-range index and are skipped. Any change to a visible
        // child, including unchecking, also starts a snap to centre.
        if (childIndex >= 0 && childIndex < getChildCount()) {
            updateChildSelectedState(getChildAt(childIndex), selected);
            snapToCenterPosition(childIndex);
        }
    }

    /**
     * Updates the checked state of the specified child
     * 
     * @param child
     *            The child view
     * @param selected
     *            true if the child should be checked, false otherwise
     */
    private void updateChildSelectedState(final View child,
            final boolean selected) {
        if (child != null) {
            child.setSelected(selected);
        }
    }

    /**
     * Scrolls to the given coordinate.
     * 
     * @param x
     *            x coordinate
     */
    public synchronized void scrollTo(final int x) {
        // Starts from mNextX, the pending target, so a call made during a scroll continues from
        // where that scroll was heading. Uses the Scroller's default duration.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        return mGesture.onTouchEvent(ev);
    }

    private final GestureDetector.OnGestureListener mOnGesture = new HorizontalListGestureListener(
            this);

    protected boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        synchronized (HorizontalListView.this) {
            // velocityX is negated because a finger moving right scrolls toward smaller x. The
            // fling is bounded to 0..mMaxX and takes the same lock as onLayout and scrollTo.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();

        return true;
    }

    protected boolean onDown(final MotionEvent e) {
        // Stops any fling. Returning true makes GestureDetector deliver the rest of the gesture.
        mScroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            final float xdiff = Math.abs(ev.getX() - mInitialX);
            final float ydiff = Math.abs(ev.getY() - mInitialY);
            // Movement of more than 5 pixels on either axis from the down point moves the gesture
            // from the child to this list. ACTION_DOWN itself is never intercepted, so children
            // still receive taps.
            if (xdiff > 5f || ydiff > 5f) {
                intercept = true;
            }
            break;

        case MotionEvent.ACTION_DOWN:
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            break;
        default:
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

}
