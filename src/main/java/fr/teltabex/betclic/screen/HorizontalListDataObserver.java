/*
 * Keeps a HorizontalListView in step with its adapter. On a change it flags the data as dirty,
 * moves each checked item id to its new adapter position, drops ids that no longer exist and
 * requests a redraw and layout; on invalidation it resets the list. The checked-change callback
 * fires only when some checked id was removed.
 */
package fr.teltabex.betclic.screen;

import android.database.DataSetObserver;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

class HorizontalListDataObserver extends DataSetObserver {
	
	final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		super();
		
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			// Written while holding the list's lock, the same lock onScroll takes to update
			// mNextX.
			listView.mDataChanged = true;
		}
		listView.setEmptyView(listView.getEmptyView());
		boolean checkedStatesChanged = false;
		if (listView.mAdapter != null) {
			Set<Long> unprocessedItemIds = new HashSet<Long>();
			for (Long itemId : listView.mCheckedItemPositionsByItemId.keySet()) {
				Integer itemPosition = listView.mCheckedItemPositionsByItemId.get(itemId);
				try {
					// An id whose stored position now holds a different id has moved and is queued
					// for a search; the Long is unboxed here, so ids compare by value.
					if (itemId != listView.mAdapter.getItemId(itemPosition)) {
						unprocessedItemIds.add(itemId);
					}
				}
				catch (IndexOutOfBoundsException e) {
					// A stored position past the end of the adapter is only logged; that id is not
					// queued, so its old mapping is kept.
					Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
				}
			}
			int itemCount = listView.mAdapter.getCount();
			// Scans from the first adapter item and stops once every queued id is found; for
			// example checked id 42 stored at position 3 but now at 5 is remapped to 5.
			for (int adapterIndex = 0; (unprocessedItemIds.size() > 0 /* early exit */) && (adapterIndex < itemCount); adapterIndex++) {
				Long itemId = 0L;
				try {
					itemId = listView.mAdapter.getItemId(adapterIndex);
				}
				catch (IndexOutOfBoundsException e) {
					Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
				}
				if (unprocessedItemIds.contains(itemId)) {
					listView.mCheckedItemPositionsByItemId.put(itemId, adapterIndex);
					unprocessedItemIds.remove(itemId);
				}
			}
			for (Long itemId : unprocessedItemIds) {
				// Ids found nowhere in the adapter are unchecked, and this is the only path in the
				// adapter branch that reports a change.
				listView.mCheckedItemPositionsByItemId.remove(itemId);
				checkedStatesChanged = true;
			}
		} else {
			// With no adapter every checked id is cleared, and a change is reported only if there
			// were any.
			checkedStatesChanged = listView.mCheckedItemPositionsByItemId.size() > 0;
			listView.mCheckedItemPositionsByItemId.clear();
		}
		listView.invalidate();
		listView.requestLayout();
		if (checkedStatesChanged && (listView.mOnCheckedChanged != null)) {
			listView.mOnCheckedChanged.onCheckedChanged(listView.getHorizontalListView(), listView.getCheckedItemIds());
		}
	}

	@Override
	public void onInvalidated() {
		
		// The data is no longer valid, so the list is reset instead of remapping checked
		// positions.
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
		
	}
}
