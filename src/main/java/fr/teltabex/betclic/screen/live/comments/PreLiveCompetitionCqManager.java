/*
 * Wraps the ascending continuous query of a competition phase. The constructor builds the query
 * from the phase key, gets a controller and adds this object as its callback straight away. Each
 * cursor change is logged, updates the stored row count and goes to the listener with the phase
 * id; an in-sync empty result also triggers noMatch. Sync status changes, resyncs and expiry are
 * forwarded the same way, and getRowCount returns the last stored count.
 */
package fr.teltabex.betclic.screen.live.comments;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.live.ContinuousQueryListener;
import fr.teltabex.betclic.screen.live.provider.CalendarQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Runs the pre-live query of a competition phase, keeps its row count and forwards its events to a listener.
 */
public class PreLiveCompetitionCqManager extends NoDataCallback {
    
    /** Associated query controller */
    private ContinuousQueryController controller;
    
    /**
     * Id sent to the listener with each event; the key passed to the constructor only builds the
     * query.
     */
    private int competitionPhaseId;
    
    /**
     * Count from the last non-empty cursor; 0 until one arrives, and left unchanged by a later
     * null or empty cursor.
     */
    private int rowCount;
    
    /** The expandable list view listener, to warn controller about any change */
    private ContinuousQueryListener listener;

    public PreLiveCompetitionCqManager(int aCompetitionPhaseId , Integer aCompetitionPhaseKey) {
    	Preconditions.checkNotNull(aCompetitionPhaseKey, "aCompetitionPhaseId must be not null");
    	this.competitionPhaseId = aCompetitionPhaseId;
        createController(aCompetitionPhaseKey);
    }
    
    
    private void createController(Integer aCompetitionPhaseKey) {
    	Query query = CalendarQueries.competitionPhaseAscQuery(aCompetitionPhaseKey);
        controller = FenreroFacade.getStreamDataClient().newContinuousQueryController(query);
        // Registering here means events can arrive as soon as the controller runs, even before
        // setListener; until then the listener checks drop them.
        controller.addListener(this);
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
    
    
    @Override
    public void continuousQueryExceptionCaught(
    		ContinuousQueryController aQueryController,
    		ExceptionContainer aCause) {
         // The exception is only logged; the listener is not told about it.
         Logger.i("PreLive match provider", "continuousQueryExceptionCaught STATUS %s and aCause %s ", 
        		 									aQueryController.getStatus().toString(),
        		 									aCause.toString());
    }
    
    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController aQueryController, SyncStatus aStatus) {
    	// The base class handles the status first, then the listener gets it with the phase id.
    	super.continuousQuerySyncStatusChanged(aQueryController, aStatus);
        if (listener != null) {
           listener.onSyncStatusChanged(competitionPhaseId, aQueryController, aStatus);
        }

    }
    
    @Override
    public void onStopped() {
    }
    
    @Override
    public void onResync() {
        if (listener != null) {
            listener.onNoData(competitionPhaseId);
        }
    }
    
    @Override
    public void onCursorChanged(ContinuousQueryController aQueryController, final Cursor aQueryData) {
    // For a null cursor the count is logged as null, so this log line never calls getCount on
    // null.
    Logger.i("PreLive match provider", "MarketCompetition dataChanged STATUS %s and QueryData %s", 
    		controller.getStatus().toString(),
    		aQueryData != null ? aQueryData.getCount() : null);
	// An empty cursor fails moveToFirst, so the previous count stays. For example, 4 rows and then
	// 0 rows still leaves getRowCount at 4.
	if ((aQueryData != null) && (aQueryData.moveToFirst())) {
        rowCount =aQueryData.getCount();
    }
    // Every cursor is forwarded, null or empty included, before the empty check.
    if (listener != null) {
        listener.onDataChanged(competitionPhaseId, aQueryController, aQueryData);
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


	/**
	 * Logs and returns the stored count without touching any cursor.
	 */
	public int getRowCount() {
		Logger.i("PreLive match provider", "MarketCompetition getCount %s ", 
				rowCount);
		return rowCount;
	}


	/**
	 * Expiry is passed to the listener as a time-out for this competition phase.
	 */
	@Override
	public void onExpired() {
        if (listener != null) {
            listener.continuousQueryDidTimeOut(competitionPhaseId);
        }
		
	}

}
