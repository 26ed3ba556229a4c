/*
 * Wraps the continuous query of a competition phase. The constructor builds the query from the
 * phase key, gets a controller from the stream data client and adds this object as its callback
 * straight away, so no separate registration step exists. Each cursor change updates the stored
 * row count and goes to the listener with the phase id; an in-sync empty result also triggers
 * noMatch. Sync status changes, resyncs and expiry are forwarded the same way, and isInSync and
 * getRowCount expose the last known state to callers.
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
 * Runs the live query of a competition phase, keeps its row count and sync state
 * and forwards its events to a listener.
 */
public class CompetitionPhaseCqManager extends NoDataCallback {
    
    /** Associated query controller */
    private ContinuousQueryController controller;
    
    /**
     * Last known sync state, changed only when isInSync is called; false until then.
     */
    private boolean inSync;
    
    /**
     * Id sent to the listener with each event; the key passed to the constructor only builds the
     * query.
     */
    private int competitionPhaseId;
    
    /**
     * Count from the last non-empty cursor. It stays 0 until one arrives and is left unchanged by
     * a later null or empty cursor.
     */
    private int rowCount;
    
    /** The expandable list view listener, to warn controller about any change */
    private ContinuousQueryListener listener;

    public CompetitionPhaseCqManager(int aCompetitionPhaseId , Integer aCompetitionPhaseKey) {
    	Preconditions.checkNotNull(aCompetitionPhaseKey, "aCompetitionPhaseId must be not null");
    	this.competitionPhaseId = aCompetitionPhaseId;
        // The controller is created during construction, so start, stop and isInSync can rely on
        // it being set.
        createController(aCompetitionPhaseKey);
    }
    
    
    /**
     * Adding this object here means events can arrive as soon as the controller runs, even before
     * setListener; until then the listener checks drop them.
     */
    private void createController(Integer aCompetitionPhaseKey) {
    	Query query = CalendarQueries.competitionPhaseQuery(aCompetitionPhaseKey);
        controller = FenreroFacade.getStreamDataClient().newContinuousQueryController(query);
        controller.addListener(this);
    }
    
    /**
     * Starts only from STOPPED, so repeated calls while running do nothing; synchronized with stop
     * and isInSync.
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
     * The exception is only logged; the listener is not told about it.
     */
    @Override
    public void continuousQueryExceptionCaught(
    		ContinuousQueryController aQueryController,
    		ExceptionContainer aCause) {
         Logger.i("Live match provider", "continuousQueryExceptionCaught STATUS %s and aCause %s ", 
        		 									aQueryController.getStatus().toString(),
        		 									aCause.toString());
    }
    
    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController aQueryController, SyncStatus aStatus) {
    	// The super call runs the base class's handling of the new status before the listener is
    	// told about it.
    	super.continuousQuerySyncStatusChanged(aQueryController, aStatus);
    	Logger.i("continuousQuerySyncStatusChanged", "CompetitionPhaseLiveActivity continuousQuerySyncStatusChanged %s", aStatus.toString());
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
    	// moveToFirst is false for an empty cursor, so an empty result leaves rowCount as it was.
    	// For example, after a 5-row cursor and then a 0-row one, getRowCount still returns 5.
    	if ((aQueryData != null) && (aQueryData.moveToFirst())) {
    		Logger.i("Live match provider", "dataChanged STATUS %s and aQuery %s ", 
   				 									aQueryController.getStatus().toString(),
   				 								 	aQueryData.getCount());
            rowCount =aQueryData.getCount();
        }
        // The listener gets every cursor, null or empty included, before the empty check that
        // follows.
        if (listener != null) {
           listener.onDataChanged(competitionPhaseId, aQueryController, aQueryData);
        }
      //empty match detect
        if (aQueryController.getStatus() == SyncStatus.IN_SYNC
                && aQueryData != null 
                && aQueryData.getCount() == 0) {
            // noMatch fires only when the controller is IN_SYNC and the cursor exists with zero
            // rows, so an empty cursor seen in any other status does not count as no match.
            if (listener != null) {
               listener.noMatch();
            }
        } 
    }
    
	/**
	 * Returns whether the query is in sync; any status other than in sync or out of sync
	 * keeps the last known value.
	 */
	public synchronized  boolean isInSync() {
		Preconditions.checkNotNull(this.controller, "illegal state mLocalContinuousQueryController cannot be null at this stage");
        Logger.i("Live match provider", "isInSyncStatus STATUS %s ", 
				controller.getStatus().toString());
       // Comparing ordinals gives the same result as comparing the constants. A status that is
       // neither IN_SYNC nor OUT_OF_SYNC changes nothing, so STOPPED after IN_SYNC still returns
       // true.
       if (controller.getStatus().ordinal() == SyncStatus.IN_SYNC.ordinal()) {
       	this.inSync=true;
       } else if (controller.getStatus().ordinal() == SyncStatus.OUT_OF_SYNC.ordinal()) {
  		 this.inSync=false;
       }
       return inSync;
	}
	
	
  
    public void setListener(ContinuousQueryListener listener) {
		this.listener = listener;
	}


	/**
	 * Returns the stored count without touching any cursor; see rowCount for how empty results are
	 * handled.
	 */
	public int getRowCount() {
		Logger.i("Live match provider", "getCount %s ", 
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
