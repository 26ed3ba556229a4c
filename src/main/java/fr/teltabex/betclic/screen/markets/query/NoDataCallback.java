/*
 * Watches a continuous query's sync status and cursor updates, and schedules delayed resync and
 * expiry workers on the main looper when the query falls out of sync. On OUT_OF_SYNC it posts an
 * ExpiryRunnable, and also a wrapped ResyncRunnable when no rows have arrived and no resync is
 * pending; both wait timeoutMs. IN_SYNC and STOPPED remove these workers, and STOPPED also calls
 * onStopped. A cursor with rows sets dataReceived and cancels the pending resync. Any non-null
 * cursor, empty or not, reaches onCursorChanged, and a null cursor is ignored.
 */
package fr.teltabex.betclic.screen.markets.query;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

public abstract class NoDataCallback implements ContinuousQueryController.Callback {
	
	private static final String TAG = NoDataCallback.class.getSimpleName();
	
	/**
	 * Delay in milliseconds shared by the resync and expiry workers; the no-argument constructor
	 * uses 20000, so 20 seconds.
	 */
	private final int timeoutMs;
	private final Handler handler;
	
    /**
     * True only while the last non-null cursor had rows; an empty cursor sets it back to false so
     * that a later OUT_OF_SYNC can schedule a resync again.
     */
    private boolean dataReceived = false;
    /**
     * Non-null while a resync is posted; it works as the guard that stops repeated OUT_OF_SYNC
     * events from pushing the resync back.
     */
    private Runnable pendingResync;
    private Runnable pendingExpiry;
	
	public NoDataCallback() {
		this(20000);
	}
	
	public NoDataCallback(int timeoutMs) {
		this.timeoutMs = timeoutMs;
		
		// Binding to the main looper makes every worker and subclass callback they trigger run on
		// the main thread, whatever thread reports status.
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {
		switch (status) {
		case STOPPED:
			Logger.i(TAG, " ContinuousQueryCallbacknoData STOPPED ");
			if (this.pendingResync != null) {
				this.handler.removeCallbacks(this.pendingResync);
				this.pendingResync = null;
			}
			
			if (this.pendingExpiry != null) {
				this.handler.removeCallbacks(this.pendingExpiry);
			}
			
			onStopped();
			break;
		case IN_SYNC:
			Logger.i(TAG, " ContinuousQueryCallbacknoData IN_SYNC ");
			if (this.pendingResync != null) {
				this.handler.removeCallbacks(this.pendingResync);
				this.pendingResync = null;
			}
			
			if (this.pendingExpiry != null) {
				this.handler.removeCallbacks(this.pendingExpiry);
			}
			break;
			
		case OUT_OF_SYNC:
			Logger.i(TAG, " ContinuousQueryCallbacknoData OUT_OF_SYNC ");
			int timeout = this.timeoutMs;
			
			// We need to check whether the refresh timeout worker has been
			// scheduled. Otherwise we will continuously push back that "dead
			// cursor debounce" worker.
			if (this.pendingResync == null && !dataReceived) {
				final Runnable resync = new ResyncRunnable(this, controller);
				this.pendingResync = new Runnable() {
					@Override
					public void run() {
						// Cleared before the resync runs, so a later OUT_OF_SYNC can schedule a
						// fresh one.
						pendingResync = null;
						resync.run();
					}
				};
				this.handler.postDelayed(pendingResync, timeout);
			}
			
			// The expiry worker is posted again on every OUT_OF_SYNC.
			this.pendingExpiry = new ExpiryRunnable(this);
			// With the default timeout, onExpired runs 20 seconds after this event unless IN_SYNC
			// or STOPPED removes the worker first.
			this.handler.postDelayed(pendingExpiry, timeout);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor cursor) {
		Logger.i(TAG, "ContinuousQueryCallbacknoData continuousQueryDataChanged ");
		if (cursor != null && cursor.getCount() > 0) {
			this.dataReceived  = true;
			if (this.pendingResync != null) {
				this.handler.removeCallbacks(this.pendingResync);
				this.pendingResync = null;
			}
			onCursorChanged(controller, cursor);
			Logger.i(TAG, " ContinuousQueryCallbacknoData continuousQueryDataChanged hasData :"+dataReceived + "size"+cursor.getCount());
		}else if(cursor !=null){
			this.dataReceived  = false;
			onCursorChanged(controller, cursor);
			Logger.i(TAG, " ContinuousQueryCallbacknoData continuousQueryDataChanged hasData :"+dataReceived);
		}
	}
	
    /**
     * @return true if the last received cursor contained rows.
     */
    public synchronized boolean hasData() {
        return dataReceived;
    }
	
	public abstract void onCursorChanged(ContinuousQueryController controller, Cursor cursor);
	
	public abstract void onStopped();
	
	public abstract void onResync();
	
	public abstract void onExpired();
}
