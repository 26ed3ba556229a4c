/*
 * Turns gestures detected on a HorizontalListView into list behavior. Down and fling are handed
 * back to the list, scrolling shifts the list's target x offset and requests a layout that applies
 * it, and taps and long presses are hit-tested against the visible children. A confirmed tap
 * updates the checked state and fires the click and select listeners, while a long press fires
 * only the long-click listener.
 */
package fr.teltabex.betclic.screen;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final HorizontalListView listView;

	HorizontalListGestureListener(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		return listView.onDown(e);
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		return listView.onFling(e1, e2, velocityX, velocityY);
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		// Stops parent views from intercepting touch events for the rest of this gesture, so the
		// drag stays with the list.
		listView.getParent().requestDisallowInterceptTouchEvent(true);
		synchronized (listView) {
			// distanceX is the movement since the previous scroll event and is positive when the
			// finger moves left, so mNextX advances; the fraction is truncated, for example 2.7
			// adds 2.
			listView.mNextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
		
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		boolean handled = true;
		View foundView = null;
		int i = 0;
		Rect hitRect = new Rect();
		// Finds the first child whose bounds contain the tap; i ends as that child's index, or as
		// the child count when nothing is hit.
		while ((foundView == null) && (i < listView.getChildCount())) {
			View child = listView.getChildAt(i);
			hitRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (hitRect.contains((int) e.getX(), (int) e.getY())) {
				foundView = child;
			} else {
				i++;
			}
		}
		if (foundView != null) {
			// A disabled child still consumes the tap, since handled stays true, but changes no
			// checked state and fires no listener.
			if (foundView.isEnabled()) {
				// i indexes only the visible children, so getItemPosition turns it into the
				// adapter position used by the checked state and the listeners.
				int itemPosition = listView.getItemPosition(i);
				switch (listView.getChoiceMode()) {
					case ListView.CHOICE_MODE_SINGLE:
						// Single choice always checks the tapped item; tapping it again keeps it
						// checked.
						listView.setItemChecked(itemPosition, true);
						break;
					case ListView.CHOICE_MODE_MULTIPLE:
						// Multiple choice toggles the item; control then falls into default, which
						// only breaks.
						listView.setItemChecked(itemPosition, !listView.isItemChecked(itemPosition));
					default:
						break;
				}
				if (listView.mOnItemClicked != null) {
					listView.mOnItemClicked.onItemClick(listView, foundView, itemPosition, listView.mAdapter.getItemId(itemPosition));
				}
				if (listView.mOnItemSelected != null) {
					listView.mOnItemSelected.onItemSelected(listView, foundView, itemPosition, listView.mAdapter.getItemId(itemPosition));
				}
			}
		} else {
			// A tap on empty space between or past the children is reported as unhandled.
			handled = false;
		}
		return handled;
		
	}

	@Override
	public void onLongPress(MotionEvent e) {
		View foundView = null;
		int i = 0;
		Rect hitRect = new Rect();
		while ((foundView == null) && (i < listView.getChildCount())) {
			View child = listView.getChildAt(i);
			hitRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (hitRect.contains((int) e.getX(), (int) e.getY())) {
				foundView = child;
			} else {
				i++;
			}
		}
		// A long press ignores the enabled state and never changes checked items; it only notifies
		// the long-click listener.
		if (foundView != null) {
			int itemPosition = listView.getItemPosition(i);
			if (listView.mOnItemLongClicked != null) {
				listView.mOnItemLongClicked.onItemLongClick(listView, foundView, itemPosition, listView.mAdapter.getItemId(itemPosition));
			}
		}
	}
}
