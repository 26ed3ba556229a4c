/*
 * Runs one continuous query for closure reasons of a given type in the current locale and passes
 * each non-empty result cursor to a single registered listener. It also keeps the latest cursor so
 * a screen can show it at once on resume. One shared instance serves both closure screens. They
 * call startQuery then registerListener on resume, stopQuery then unregisterListener on pause, and
 * destroy when the screen ends. Its state is the listener, the current controller and the last
 * cursor.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.database.Cursor;
import android.util.Log;

import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class ClosureReasonManager {
	
	private static ClosureReasonManager instance;
	private static final String LOG_TAG = ClosureReasonManager.class.getSimpleName();  
	/**
	 * Two parameters are bound in order, the type and then the locale id, and rows are sorted by
	 * ascending reasonId.
	 */
	private static final String QUERY = String.format("SELECT * FROM %s WHERE %s =? and %s =? ORDER BY %s ASC",
     		M.MyAccountUserReasonsTable.entityName(),
     		"type",
     		"localeId",
     		"reasonId");
	 
	private ClosureReasonListener listener;
	private ContinuousQueryController queryController;
	private Cursor lastCursor;
	
	public static ClosureReasonManager getInstance() {
		
		// Creation is not synchronized, so it relies on being called from one thread, as the
		// screens' lifecycle methods do.
		if (instance == null) {
			instance = new ClosureReasonManager();
		}
		
		return instance;
		
	}

	public interface ClosureReasonListener {

		public void onAccountClosureReasonDataChanged(Cursor cursor);
	}

	public class ReasonQueryCallback implements ContinuousQueryController.Callback {

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, SyncStatus status) {
	       	Log.i(LOG_TAG, "onAccountClosureReasonDataChanged  continuousQuerySyncStatusChanged with " + status.toString());
		}

		@Override
		public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor cursor) {
			 Log.i(LOG_TAG, "onAccountClosureReasonDataChanged with " + cursor);
		        
	         // Copied into a local so the null check and the call use the same reference even if
	         // unregisterListener runs meanwhile.
	         ClosureReasonListener currentListener = listener;
	         // A null or empty result is not passed on, so the screen keeps its previous rows. It
	         // is still stored below, so the next resume may show an empty cursor.
	         if (cursor != null && cursor.getCount() > 0 && currentListener != null) { 
	        	 currentListener.onAccountClosureReasonDataChanged(cursor);
	        	 
	        	 Log.i(LOG_TAG, "onAccountClosureReasonDataChanged : " + cursor.getCount());
	        	 Log.i(LOG_TAG, "onAccountClosureReasonDataChanged with " + controller.getStatus().toString());
	         }
	         lastCursor = cursor;
		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
		}
	}

	public void startQuery(String type) {
		List<Object> queryParameters = new ArrayList<Object>();
 		queryParameters.add(type);
 		queryParameters.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
 				
 		// Each call builds a new controller and overwrites the field without stopping the old one,
 		// so stopQuery has to run between two startQuery calls, as the pause and resume pairing
 		// does.
 		queryController = FenreroFacade.getContinuousQueryFactory().
 		 		newContinuousQueryController(
 		 				new Query(QUERY, queryParameters));
 		 		
 		queryController.addListener(new ReasonQueryCallback());
 		
 		if (queryController != null && queryController.getStatus() == SyncStatus.STOPPED)
	     {
 			queryController.start();
			Log.i(LOG_TAG, "startDisablingAccount");
		 }
	}

	public void stopQuery() {
		// Checking the status makes a repeated stop, or a stop before any start, do nothing.
		if (queryController != null && queryController.getStatus() != SyncStatus.STOPPED) {
			queryController.stop();
			Log.i(LOG_TAG, "stopDisablingAccount");
		}
	}

	public void registerListener( ClosureReasonListener accountClosureListener ) {
		listener = accountClosureListener;
		Log.i(LOG_TAG, "registerListener");
	}

	public void unregisterListener() {
		listener = null;
		Log.i(LOG_TAG, "unRegisterListener");
	}
	
	public void destroy() {
		Log.i(LOG_TAG, "Destroy");

		// The next getInstance builds a new manager with no cached cursor. A screen that has
		// registered since the destroyed one paused keeps its query and listener.
		instance = null;
		if (listener == null) {
			queryController = null;
		}
	}

	public Cursor getCursor() {
		return lastCursor;
	}
}
