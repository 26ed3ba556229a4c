/*
 * A base cursor adapter that stores an integer display mode and calls the subclass's resetTrends
 * five seconds after a non-empty cursor is swapped in. Each such swap cancels any pending reset
 * and posts it again, so the reset runs five seconds after the last swap. A null cursor cancels
 * all pending work and drops the handler. An empty, non-null cursor leaves a pending reset as it
 * is. The posted task holds the adapter weakly and does nothing if the adapter has been collected.
 */
package fr.teltabex.betclic.screen.markets;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;

import java.lang.ref.WeakReference;

public abstract class BaseMarketCursorAdapter extends CursorAdapter {
	/**
	 * This class only stores the value and never reads it.
	 */
	protected int marketDisplay = 0;
	public int getMarketDisplay() {
		return marketDisplay;
	}
	public void setMarketDisplay(int marketDisplay) {
		this.marketDisplay = marketDisplay;
	}
	
	public BaseMarketCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}
	
	@SuppressWarnings("deprecation")
	public BaseMarketCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}
	
	public BaseMarketCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	/**
	 * Called when the {@link ContentObserver} on the cursor receives a change
	 * notification. The default implementation provides the auto-requery logic,
	 * but may be overridden by sub classes.
	 * 
	 * @see ContentObserver#onChange(boolean)
	 */
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}
	
	/**
	 * The handler is created on the first non-empty cursor, on the thread calling changeCursor, so
	 * the reset runs on that thread's Looper.
	 */
	private Handler mHandler;  
	/**
	 * A single task instance is used so that removeCallbacks can find the earlier post and cancel
	 * it.
	 */
	private final ResetTrendsTask taskReset = new ResetTrendsTask(this);
	
	public abstract void resetTrends();

	@Override
	public void changeCursor(Cursor cursor) {
		if (cursor == null) {
			if (mHandler != null) {
				// Passing null removes every pending callback and message, including the reset
				// task.
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}
		} else if (cursor != null && cursor.getCount() > 0) {		
			if(mHandler == null) {
				mHandler = new Handler();
			}
			mHandler.removeCallbacks(taskReset);
			// For example, non-empty cursors at 0 s and 3 s lead to a single resetTrends call at 8
			// s.
			mHandler.postDelayed(taskReset, 5000);
		}
		super.changeCursor(cursor);
	}
	
	private static class ResetTrendsTask implements Runnable
	{
		/**
		 * The weak reference keeps a pending task from holding the adapter in memory.
		 */
		private final WeakReference<BaseMarketCursorAdapter> adapterRef;
		
		public ResetTrendsTask(BaseMarketCursorAdapter adapter) {
			adapterRef = new WeakReference<BaseMarketCursorAdapter>(adapter);
		}

		@Override
		public void run() {
			if(adapterRef != null) {
				BaseMarketCursorAdapter adapter = adapterRef.get();
				if(adapter != null) {
					adapter.resetTrends();
				}
			}
		}
		
	}
}
