package fr.teltabex.betclic.alerts.useralerts;

import android.database.Cursor;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.Callback;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import fr.teltabex.betclic.alerts.model.UserAlerte;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class that handle all continuousQueries related to UserAlerts
 * 
 *
 */
public class UserAlertsProvider {

	private static final String TAG = UserAlertsProvider.class.getSimpleName();

	/**
	 * Interface used to get user alertes changes
	 */
	public interface AlertDataListener {

		/**
		 * Call when alert data changes
		 */
		void onUserAlerteDataChanged();
	}


	/**
	 * The two placeholders are bound in order: localeId first, then userId. The parameter list
	 * built in createQueryController must keep that order.
	 */
	private static final String USER_ALERTS_QUERY = String.format(
			"SELECT * FROM %s WHERE %s = ? and %s = ? ",
			M.UserAlerts.entityName(), "localeId", "userId");
	private static UserAlertsProvider instance;
	

	/**
	 * @return an instance (singleton)
	 */
	public static UserAlertsProvider getInstance() {
		if (instance == null) {
			instance = new UserAlertsProvider();
		}
		return instance;
	}

	/**
	 * Receives every result from the alerts continuous query. Each delivery is treated as the full
	 * set of the user's alerts, not as a delta.
	 */
	public class UserAlertsCallback implements Callback {
		@Override
		public void continuousQuerySyncStatusChanged(
				ContinuousQueryController controller, SyncStatus status) {
			Log.d(TAG, "Alerts continuousQuerySyncStatusChanged status : " + status.toString());
		}

		@Override
		public void continuousQueryDataChanged(ContinuousQueryController controller,
				Cursor cursor) {
			if (cursor != null) {
				Log.d(TAG, "Alerts continuousQueryDataChanged size :" + cursor.getCount() + " status : " + controller.getStatus().toString());
			}
            if (cursor != null && cursor.getCount() > 0) {
            	Logger.d(TAG, "userAlerteCursor not null with size: %s", cursor.getCount());
            	if (cursor != null && cursor.moveToFirst()) {
        			// A fresh map replaces the old one, so alerts missing from this delivery
        			// disappear rather than lingering.
        			alertsByTeam= ArrayListMultimap.create();
        			// Must run before readAlert, which uses the indexes stored here. Throws
        			// IllegalArgumentException if a column is missing.
        			readColumnIndexes(cursor);
        			cursor.moveToFirst();
        			do {
    					UserAlerte alerte=readAlert(cursor);
    					// The key is external id, then type id. For example, external id 12 with
    					// type id 3 gives "12+3".
    					String team=String.format("%s+%s", alerte.getContestantExternalId(), alerte.getContestantTypeId());
    					// One team can hold several alert types. ArrayListMultimap also keeps a
    					// repeated type for the same team.
    					alertsByTeam.put(team, alerte.getAlertTypeId());
        			} while (cursor.moveToNext()); 
        			cursor.close();
            		Logger.d(TAG, "currentUserAlertes result : %s", alertsByTeam.toString());
            	}
            }  else {
        		// A null or empty result drops the map, so every isXxxActivated call returns false
        		// until rows arrive again.
        		if (alertsByTeam != null) {
        			alertsByTeam.clear();
        			alertsByTeam = null;
        		}
            	if (cursor != null && cursor.getCount() == 0) {
	               	cursor.close();
	               	Logger.w(TAG, "userAlerte Query result is null : Aquery %s", controller.toString());
            	}
            }
            
            // Listeners are told of every result, an empty one too (the last alert removed), so
            // a toggle waiting for its answer is redrawn.
            if (cursor != null) {
                 for (AlertDataListener listener : listeners) {
                    Logger.i(TAG,"Alerts notify listeners");
                 	listener.onUserAlerteDataChanged();
                 }                	
            }
            
		}
		@Override
		public void continuousQueryExceptionCaught(
				ContinuousQueryController controller, ExceptionContainer container) {
		}

    }
        
    /**
     * Continuous Query Controller to sync 'UserAlerte' entity
     */
    private ContinuousQueryController queryController;
    
    /**
     * Listeners
     */
    private final List<AlertDataListener> listeners = new ArrayList<AlertDataListener>();
    
    /**
     * Column indexes of the user alerts cursor
     */
    private int contestantExternalIdIndex;
    private int contestantTypeIdIndex;
    private int alertTypeIdIndex;
    
    private final Lock lock = new ReentrantLock();
    
    private Multimap<String,Integer> alertsByTeam; 
 	
    private UserAlertsProvider() {
 	}

	/**
	 * Starts new UserAlerts Query
	 */
	public synchronized void startQuery() {
		
		// Does nothing while no user is logged in, since the query is bound to the user id.
		if (AuthenticationManager.getInstance().getUserId() != null) {
			// At most one controller exists at a time. Call stopQuery or restartQuery to rebuild
			// it.
			if (queryController == null) {
				Logger.i(TAG, "userAlertesQueryController is null OK");
				if (createQueryController()) {
					startQueryController();
				}
				else {
					queryController=null;
					new IllegalStateException("Cannot create CQ where User Id = null ");
				}
			}
			else {
				Logger.i(TAG, "Cannot create two CQ, CQ already created and started.");
			}
		}
		
	}

	/**
	 * Stops UserAlerts Query
	 */
	public synchronized void stopQuery() {
		// With no logged-in user the controller is neither stopped nor cleared.
		if (AuthenticationManager.getInstance().getUserId() != null) {
				Logger.i(TAG, "stop userAlert Provider");
				stopQueryController();
				queryController = null;
		}
	}
	
	/**
	 * Call when user session changes
	 */
	public void onSessionChanged() {
	}
	
	/**
	 * Star Query Contoller
	 */
	private synchronized void startQueryController() {
		boolean locked = false;
		try {
			// Waits up to 5 seconds for the lock. Only a STOPPED controller is started, so a
			// running one is left alone.
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (queryController != null) {
					if (queryController.getStatus() == SyncStatus.STOPPED) {
							queryController.start();
							Logger.i(TAG, "start userAlert Provider OK");
					}
				}
			}
		} catch(InterruptedException exception) {
			Logger.e(TAG, "cannot get lock within 5 seconds");
		} finally {
			if (locked) {
				lock.unlock();
			}
		}
	}

	/**
	 * Stop Query Controller
	 */
	private synchronized void stopQueryController() {
		boolean locked = false;
		try {
			locked = lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (queryController != null) {
					// Stops only a controller that is not already stopped.
					if (queryController.getStatus() != SyncStatus.STOPPED) {
						queryController.stop();
					}
				}
			}
		} catch(InterruptedException e) {
			Logger.e(TAG, "cannot get lock within 5 seconds");
		}
		catch (Exception e) {
			Logger.e(TAG, "Could not stop userALertCQ.");
		} finally {
			if (locked) {
				lock.unlock();
			}
		}
	}

	/**
	 * Create a Query Controller
	 */
	private synchronized boolean createQueryController() {
		// Returns false without touching queryController when no user id is available.
		boolean ret=true;
		Integer userId=AuthenticationManager.getInstance().getUserId();
		if (userId != null) {
			List<Object> parameters = new ArrayList<Object>();
			parameters.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
			parameters.add(AuthenticationManager.getInstance().getUserId());
			queryController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(new Query(USER_ALERTS_QUERY,parameters));
			Logger.i(TAG, "userAlertesQuery is: %s", queryController.toString());
			// Each new controller gets its own callback instance.
			queryController.addListener(new UserAlertsCallback());
		}
		else {
			ret=false;
		}
		return ret;
	}

	/**
	 * Add listener to alertes query
	 * 
	 * @param aListener the listener to register
	 */
	public synchronized void addListener(AlertDataListener aListener) {
		// Registering the same listener twice has no effect, so it is notified once per change.
		if ( !listeners.contains(aListener) ) {
			listeners.add(aListener);
		}
	}

	/**
	 * Remove listener from query
	 * 
	 * @param aListener the listener to unregister
	 */
	public synchronized void removeListener(AlertDataListener aListener) {
		if ( listeners.contains(aListener) ) {
			listeners.remove(aListener);
		}
	}

	/**
	 * Reads the column indexes of the cursor
	 * 
	 * @param aCursor the cursor containing read informations
	 */
	private void readColumnIndexes(Cursor aCursor) {
		
		// getColumnIndex returns -1 for an absent column, which the checks below reject.
		contestantExternalIdIndex = aCursor.getColumnIndex("contestantExternalId");
		contestantTypeIdIndex = aCursor.getColumnIndex("contestantTypeId");
		alertTypeIdIndex = aCursor.getColumnIndex("alertTypeId");
		Preconditions.checkArgument(contestantExternalIdIndex > -1, "Cursor must contain contestantExternalId.");
		Preconditions.checkArgument(contestantTypeIdIndex > -1, "Cursor must contain contestantTypeId.");
		Preconditions.checkArgument(alertTypeIdIndex > -1, "Cursor must contain alertTypeId.");
		
	}
	
	/**
	 * Reads an alert from the current cursor row
	 * 
	 * @param aCursor the cursor containing read informations
	 */
	public UserAlerte readAlert(Cursor aCursor) {
		UserAlerte alert = new UserAlerte();
		alert.setContestantExternalId(aCursor.getInt(contestantExternalIdIndex));
		alert.setContestantTypeId(aCursor.getInt(contestantTypeIdIndex));
		alert.setAlertTypeId(aCursor.getInt(alertTypeIdIndex));
		return alert;
	}

	
	/**
	 * Method used to know if opening is activated to a match for the user
	 * 
	 * @param aContestantExternalId the id of contestant 
	 * @param aContestantTypeId the id of contestant type
	 * @return boolean value : true if opening is activated for the match
	 */
	public boolean isMatchOpeningActivated(
			Integer aContestantExternalId, Integer aContestantTypeId) {
		Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
		Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");
		final boolean activated = isAlertActivated(aContestantExternalId,aContestantTypeId,AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_MATCH_OPENING);		
		Logger.i(TAG, " userTeam : %s +%s -> isMatchOpeningActivated : %s",aContestantExternalId,aContestantTypeId, activated);
		return activated;
	}

	/**
	 * Method used to know if score evolution alerts are activated for the user
	 * 
	 * @param aContestantExternalId the id of contestant 
	 * @param aContestantTypeId the id of contestant type
	 * @return boolean value : true if score evolution alerts are activated for the user
	 */
	public boolean isScoreEvolutionActivated(
			Integer aContestantExternalId, Integer aContestantTypeId) {
		Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
		Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");
		return isAlertActivated(aContestantExternalId,aContestantTypeId,AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_SCORE_EVOLUTION);
	}

	/**
	 * Method used to know if start notifications are activated for the user
	 * 
	 * @param aContestantExternalId the id of contestant 
	 * @param aContestantTypeId the id of contestant type
	 * @return boolean value : true if start notifications are activated for the user
	 */
	public boolean isLiveStartFavoriteActivated(
			Integer aContestantExternalId, Integer aContestantTypeId) {
		Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
		Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");
		return isAlertActivated(aContestantExternalId,aContestantTypeId,AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START_FAVORITE);
	}
	
	
	
	
	/**
	 * Method used to know if start notifications are activated for the user
	 * 
	 * @param aContestantExternalId the id of contestant 
	 * @param aContestantTypeId the id of contestant type
	 * @return boolean value : true if start notifications are activated for the user
	 */
	public boolean isLiveStartActivated(
			Integer aContestantExternalId, Integer aContestantTypeId) {
		Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
		Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");
		return isAlertActivated(aContestantExternalId,aContestantTypeId,AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START);
	}
	
	/**
	 * Returns false whenever no alert snapshot is loaded.
	 */
	private boolean isAlertActivated(
			Integer aContestantExternalId, Integer aContestantTypeId, Integer alertType) {
		Preconditions.checkNotNull(aContestantExternalId, "aContestantExternalId cannot be null");
		Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null");
		Preconditions.checkNotNull(alertType, "AlertType cannot be null");
		// The key of alertsByTeam: external id, then type id.
		String contestantId=String.format("%s+%s", aContestantExternalId,aContestantTypeId);
		boolean acivated=false;
		if (alertsByTeam != null) {
			// Multimap.get returns an empty list for an unknown key, so an unmatched contestant
			// gives false. The cast holds because ArrayListMultimap returns a List.
			List<Integer> alertes=(List<Integer>) alertsByTeam.get(contestantId);
			Logger.i(TAG, "alertes = %s", alertes.toString());
			if (alertes == null) {
				acivated=false;
			}
			else {
				acivated=alertes.contains(alertType);
			}
		}
		Logger.i(TAG, " userTeam : %s -> isLiveBetStartActivated : %s",contestantId.toString(), acivated);
		return acivated;	

	}
	
	/**
	 * Restart Query
	 */
	public synchronized void restartQuery() {
		// The order matters: the old controller is stopped before a new one replaces it, and start
		// only acts on the new controller.
		stopQueryController();
		createQueryController();
		startQueryController();
	}

	
}
