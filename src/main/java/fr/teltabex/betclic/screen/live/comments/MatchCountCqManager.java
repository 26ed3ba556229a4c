/*
 * Wraps a continuous selections query for one match. The constructor builds the query from the
 * match key and gets its controller, and start and stop switch the controller according to its
 * status. registerListener must be called before this object receives controller events, and
 * unregisterListener detaches it and drops the listener. Cursor changes update the row count and
 * go with the match id to the listener, with noMatch added for an in-sync empty result. Sync
 * status changes, resyncs and expiry are forwarded as well.
 */
package fr.teltabex.betclic.screen.live.comments;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.live.ContinuousQueryListener;
import fr.teltabex.betclic.screen.live.provider.CalendarQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Runs a continuous query for a match, keeps its row count and forwards its events to a listener.
 */
public class MatchCountCqManager extends NoDataCallback {
    
    /** Associated query controller */
    private ContinuousQueryController controller;
    
    /**
     * Id sent to the listener with each event; aMatchIdKey is used only for the query.
     */
    private int matchId;
    
    /**
     * Count from the last non-empty cursor; 0 until one arrives, and left unchanged by a later
     * null or empty cursor.
     */
    private int rowCount;
    
    /** The expandable list view listener, to warn controller about any change */
    private ContinuousQueryListener listener;

    public MatchCountCqManager(int aMatchId , Integer aMatchIdKey) {
    	Preconditions.checkNotNull(aMatchIdKey, "aMatchId must be not null");
    	this.matchId = aMatchId;
        createController(aMatchIdKey);
    }
    
    
    /**
     * The controller is created but not listened to; registerListener does that step.
     */
    private void createController(Integer aMatchIdKey) {
    	Query query = CalendarQueries.selectionsQuery(aMatchIdKey);
        controller = FenreroFacade.getStreamDataClient().newContinuousQueryController(query);
    }
    
    /**
     * Starts only from STOPPED, so repeated calls while running do nothing.
     */
    public synchronized void start() {
        Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() == SyncStatus.STOPPED) {
            controller.start();
        }
    }
    
    /**
     * Stops in any status other than STOPPED, so a second call does nothing.
     */
    public synchronized void stop() {
        Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() != SyncStatus.STOPPED) {
            controller.stop();
        }
    }
    
    
    /**
     * Query exceptions are dropped; the listener is not told about them.
     */
    @Override
    public void continuousQueryExceptionCaught(
    		ContinuousQueryController aQueryController,
    		ExceptionContainer aCause) {
    }
    
    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController aQueryController, SyncStatus aStatus) {
    	// The base class handles the status first, then the listener gets it with the match id.
    	super.continuousQuerySyncStatusChanged(aQueryController, aStatus);
        if (listener != null) {
            listener.onSyncStatusChanged(matchId, aQueryController, aStatus);
        }
    }
    
    @Override
    public void onStopped() {
    }
    
    @Override
    public void onResync() {
        if (listener != null) {
            listener.onNoData(matchId);
        }
    }
    
    @Override
    public void onCursorChanged(ContinuousQueryController aQueryController, final Cursor aQueryData) {
    	
		// An empty cursor fails moveToFirst, so the previous count is kept. For example, 3 rows
		// and then 0 rows still leaves getRowCount at 3.
		if ((aQueryData != null) && (aQueryData.moveToFirst())) {
			rowCount = aQueryData.getCount();
		}
    	
        // Every cursor is forwarded, null or empty included, before the empty check.
        if (listener != null) {
            listener.onDataChanged(matchId, aQueryController, aQueryData);
        }
      //empty match detect
        if (aQueryController.getStatus() == SyncStatus.IN_SYNC
                && aQueryData != null 
                && aQueryData.getCount() == 0) {
            // Reached only when the controller is IN_SYNC and the cursor exists with zero rows; an
            // empty cursor in any other status is not reported as no match.
            if (listener != null) {
                listener.noMatch();
            }
        }
       
    }
   
    public void setListener(ContinuousQueryListener listener) {
		this.listener = listener;
	}
    
	public int getRowCount() {
		return rowCount;
	}


	/**
	 * Expiry is passed to the listener as a time-out for this match.
	 */
	@Override
	public void onExpired() {
        if (listener != null) {
            listener.continuousQueryDidTimeOut(matchId);
        }
		
	}


	/**
	 * Until this is called, the controller delivers no events to this manager.
	 */
	public void registerListener() {
		controller.addListener(this);
		
	}
	
	
	/**
	 * After this, events are neither received nor forwarded; a new setListener is needed before
	 * forwarding resumes.
	 */
	public void unregisterListener() {
		if (controller != null) {
			controller.removeListener(this);
		}
		if (listener != null) {
			listener = null;
		}
	}

}
