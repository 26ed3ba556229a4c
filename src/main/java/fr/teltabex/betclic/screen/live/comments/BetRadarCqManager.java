/*
 * Wraps one continuous statistics query for a match, built from its match and sport keys, with a
 * controller taken from the stream data client. start and stop switch that controller according to
 * its status. registerListener and unregisterListener attach and detach this object as the
 * controller's callback; the constructor does not attach it, so no events arrive before
 * registerListener. Each cursor change is stored, its rows are written to the log, and it is then
 * passed with the match id to the listener given to setListener. A resync is reported to that
 * listener as no data for the match.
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
 * Runs the statistics query of a match, logs its rows and forwards its data to a listener.
 */
public class BetRadarCqManager extends NoDataCallback {
    
    /** Associated query controller */
    private final ContinuousQueryController controller;
    
    /**
     * Id sent to the listener with every event; it is separate from aMatchIdKey, which is used
     * only to build the query.
     */
    private int matchId;
    
    /** The expandable list view listener, to warn controller about any change */
    private ContinuousQueryListener listener;
    
    /** Last cursor received from the query */
    private Cursor cursor;


    /**
     * Both keys are checked with Preconditions.checkNotNull, which throws NullPointerException
     * when either is null. The final controller is created here, so it is set for the object's
     * whole life.
     */
    public BetRadarCqManager(int aMatchId , Integer aMatchIdKey, Integer aSportIdKey) {
    	Preconditions.checkNotNull(aMatchIdKey, "aMatchId must be not null");
    	Preconditions.checkNotNull(aSportIdKey, "aSportId must be not null");
    	this.matchId = aMatchId;
    	 
    	Query query = LiveQueries.statisticsQuery(aMatchIdKey, aSportIdKey);
        controller = FenreroFacade.getStreamDataClient().newContinuousQueryController(query);
    }
    
    /**
     * Starts the controller only from STOPPED, so calls made while it already runs do nothing.
     * Being synchronized with stop keeps one caller's status check and action from interleaving
     * with another's.
     */
    public synchronized void start() {
        Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() == SyncStatus.STOPPED) {
            controller.start();
        }
    }
    
    /**
     * Stops the controller in any status other than STOPPED, so a second call does nothing.
     */
    public synchronized void stop() {
        Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() != SyncStatus.STOPPED) {
            controller.stop();
        }
    }
    
    
    /**
     * Query exceptions are dropped here; the listener is not told about them.
     */
    @Override
    public void continuousQueryExceptionCaught(
    		ContinuousQueryController aQueryController,
    		ExceptionContainer aCause) {
    }
    
    @Override
    public void onStopped() {
    }
    
    /**
     * Tells the listener, if one is set, that the match currently has no data.
     */
    @Override
    public void onResync() {
        if (listener != null) {
            listener.onNoData(matchId);
        }
    }
    
    /**
     * The cursor is stored before logging because logFields reads the field, not the argument.
     */
    @Override
    public void onCursorChanged(ContinuousQueryController aQueryController, final Cursor aQueryData) {
    	Logger.i("betRadarCqCallback", "betRadarCqCallback dataChanged  aQuery %s and %s ",  aQueryController.toString(), aQueryData);
    	this.cursor=aQueryData;
        // Rows are logged only for a non-null cursor; the listener below still receives a null
        // one.
        if (aQueryData != null) {
        	logFields();
        	Logger.i("betRadarCqCallback", "betRadarCqCallback dataChanged %s ",   aQueryData.getCount());
        	
        }
        
        // After logFields has walked the rows, the listener receives the cursor positioned past
        // its last row, so it has to move the cursor back before reading.
        if (listener != null) {
            listener.onDataChanged(matchId, aQueryController, aQueryData);
        }
    }
   
    /**
     * A null listener is allowed; every forwarding call checks for it.
     */
    public void setListener(ContinuousQueryListener listener) {
		this.listener = listener;
	}
    
    


	@Override
	public void onExpired() {
		
	}
	
	
	/**
	 * Logs every row of the current cursor.
	 */
	public void logFields() {
		// Column indexes are looked up once, before the loop. Cursor.getColumnIndex returns -1 for
		// a column the cursor does not have.
		int fieldNameIndex = cursor.getColumnIndex("fieldName");
		int team1NameIndex = cursor.getColumnIndex("team1Name");
		int team2NameIndex = cursor.getColumnIndex("team2Name");
		int team1ValueIndex = cursor.getColumnIndex("team1Value");
		int team2ValueIndex = cursor.getColumnIndex("team2Value");
		int team1RedColorIndex = cursor.getColumnIndex("team1RedColor");
		int team1GreenColorIndex = cursor.getColumnIndex("team1GreenColor");
		int team1BlueColorIndex = cursor.getColumnIndex("team1BlueColor");
		int team2RedColorIndex = cursor.getColumnIndex("team2RedColor");
		int team2GreenColorIndex = cursor.getColumnIndex("team2GreenColor");
		int team2BlueColorIndex = cursor.getColumnIndex("team2BlueColor");
		
		// traversing the cursor to print the fields
		if (cursor != null && cursor.moveToFirst()) {
			// moveToFirst returns false on an empty cursor, so nothing is logged then. Otherwise
			// the loop runs once per row until moveToNext returns false after the last one.
			do {
				
				String fieldName = cursor.getString(fieldNameIndex);
				String team1Name = cursor.getString(team1NameIndex);
				String team2Name = cursor.getString(team2NameIndex);
				// Team values are read as ints, while each colour component is read as a string.
				int team1Value = cursor.getInt(team1ValueIndex);
				int team2Value = cursor.getInt(team2ValueIndex);
				String team1Red = cursor.getString(team1RedColorIndex);
				String team1Green = cursor.getString(team1GreenColorIndex);
				String team1Blue = cursor.getString(team1BlueColorIndex);
				String team2Red = cursor.getString(team2RedColorIndex);
				String team2Green = cursor.getString(team2GreenColorIndex);
				String team2Blue = cursor.getString(team2BlueColorIndex);
				
				
				/**
				 * Show the query field names within the log.
				 */
				Logger.i("betRadarCqCallback"," fieldName : %s -- team1Name : %s  -- team2Name : %s -- team1Value : %s -- team2Value : %s --team1RedColor : %s --team1GreenColor : %s --team1BlueColor : %s --team2RedColor : %s --team2GreenColor : %s --team2BlueColor : %s", 
						fieldName,
						team1Name,
						team2Name,
						team1Value,
						team2Value,
						team1Red,
						team1Green,
						team1Blue,
						team2Red,
						team2Green,
						team2Blue
						

				);
			} while (cursor.moveToNext());
		}
	}


	/**
	 * Makes this object the controller's callback; until this is called, no cursor changes or
	 * resyncs reach this manager or its listener.
	 */
	public void registerListener() {
		controller.addListener(this);
		
	}
	
	/**
	 * Detaches from the controller and drops the listener, so later events are neither received
	 * nor forwarded. setListener must be called again to forward after a new registerListener.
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
