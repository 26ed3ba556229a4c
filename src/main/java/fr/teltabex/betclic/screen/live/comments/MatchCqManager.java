/*
 * Wraps a continuous categories query for one match and passes each cursor, with the match id, to
 * the listener; a resync is reported as no data. The constructor builds the query and controller,
 * and registerListener must be called before this object receives controller events.
 * unregisterListener detaches it and drops the listener. Exceptions, stops and expiry cause no
 * action.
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
 * Runs a continuous query for a match and forwards its data to a listener.
 */
public class MatchCqManager extends NoDataCallback {
    
    /** Associated query controller */
    private final ContinuousQueryController controller;
    
    /**
     * Id sent to the listener with each event; aMatchIdKey is used only for the query.
     */
    private int matchId;
    
    /** The expandable list view listener, to warn controller about any change */
    private ContinuousQueryListener listener;

    /**
     * The key is checked with Preconditions.checkNotNull, which throws NullPointerException on
     * null. The final controller is set here for the object's whole life.
     */
    public MatchCqManager(int aMatchId , Integer aMatchIdKey) {
    	Preconditions.checkNotNull(aMatchIdKey, "aMatchId must be not null");
    	this.matchId = aMatchId;
    	 
    	Query query = CalendarQueries.categoriesQuery(aMatchIdKey);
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
    
    
    @Override
    public void continuousQueryExceptionCaught(
    		ContinuousQueryController aQueryController,
    		ExceptionContainer aCause) {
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
    	
       
        // Cursors are forwarded as received, null or empty included, with no checks or counting.
        if (listener != null) {
            listener.onDataChanged(matchId, aQueryController, aQueryData);
        }
       
    }
   
    public void setListener(ContinuousQueryListener listener) {
		this.listener = listener;
	}


	@Override
	public void onExpired() {
		
	}


	/**
	 * Until this is called, no query events reach this manager.
	 */
	public void registerListener() {
		controller.addListener(this);
		
	}
	
	/**
	 * Detaches from the controller and drops the listener, so later events are neither received
	 * nor forwarded.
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
