/*
 * Wraps a continuous live comment query for one match, built from its match and sport keys, and
 * passes each cursor, with the match id, to the listener; a resync is reported as no data.
 * registerListener must be called before this object receives controller events, since the
 * constructor does not add it. unregisterListener detaches it and drops the listener. Exceptions,
 * stops and expiry cause no action.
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
import fr.teltabex.betclic.screen.live.provider.LiveQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Runs the live comment query of a match and forwards its data to a listener.
 */
public class SportMatchCqManager extends NoDataCallback {
    
    /** Associated query controller */
    private final ContinuousQueryController controller;
    
    /**
     * Id sent to the listener with each event; aMatchIdKey is used only for the query.
     */
    private int matchId;
    
    /** The expandable list view listener, to warn controller about any change */
    private ContinuousQueryListener listener;

    /**
     * Both keys are checked with Preconditions.checkNotNull, which throws NullPointerException
     * when either is null. The final controller is set here for the object's whole life.
     */
    public SportMatchCqManager(int aMatchId , Integer aMatchIdKey, Integer aSportIdKey) {
    	Preconditions.checkNotNull(aMatchIdKey, "aMatchId must be not null");
    	Preconditions.checkNotNull(aSportIdKey, "aSportId must be not null");
    	this.matchId = aMatchId;
    	 
    	Query query = LiveQueries.liveCommentQuery(aMatchIdKey, aSportIdKey);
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
    	// The cursor object itself is logged, before any count is read.
    	Logger.i("CommentLiveMatchCqManager", "CommentLiveMatchCqManager dataChanged aQueryData is %s", aQueryData);
        if (listener != null) {
        	Logger.i("CommentLiveMatchCqManager", "CommentLiveMatchCqManager dataChanged size is %s", aQueryData.getCount());
            // The cursor is forwarded as received, with no counting or empty check.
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
