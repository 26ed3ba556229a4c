/*
 * Runs one shared continuous query for the user's information and passes its results to registered
 * callbacks. The singleton counts holders: the first acquire builds and starts a controller, the
 * release that brings the count to zero stops it, and restart rebuilds it while keeping the holder
 * count. Each non-empty cursor the query delivers is stored, its first row is copied into a
 * UserInfo, and every listener is notified under the key "userInformations". getUserInformation
 * returns null before the first result, and again after restart until the next one.
 */
package fr.teltabex.betclic.screen.account.bets.query;

import android.database.Cursor;
import android.util.Log;

import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.account.data.db.BetQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.ui.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UserInformationCQManager will : - execute the user information continuous
 * query - notify each registered listener each time query results are
 * updated
 */
public class UserInformationCQManager {
	private static UserInformationCQManager instance;
	/**
	 * Static but set in the constructor, which the singleton runs once; restart and resetState
	 * replace the object rather than resetting its value.
	 */
	private static AtomicInteger referenceCount;

	public static synchronized UserInformationCQManager getInstance() {
		if (instance == null) {
			instance = new UserInformationCQManager();
		}
		return instance;
	}

	private UserInformationCQManager() {
		referenceCount = new AtomicInteger(0);
		listeners = new ArrayList<QueryCallback>();
	}

	/**
	 * Only the step from 0 to 1 builds a new controller, so later holders share the running one.
	 * Example: three acquires give counts 1, 2 and 3 with a single start.
	 */
	public synchronized void acquire() {
		if (referenceCount.incrementAndGet() == 1) {
			createController();
			startController();
		}
	}

	/**
	 * Replaces the controller field with a fresh one carrying a new UserInformationQueryListener;
	 * stopping the previous controller is left to the caller, as restart does.
	 */
	private void createController() {
		final Query query = BetQueries.getUserInfoQuery();
		controller = FenreroFacade.getStreamDataManager().newContinuousQueryController(query);
		controller.addListener(new UserInformationQueryListener());
	}

	private void startController() {
		try {
			// Starts only a stopped controller; a failure to start is logged and swallowed, so
			// acquire returns normally.
			if (controller != null && controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
				controller.start();
				Log.i("userInformationCQManager", "userInformationCQManager is started startSingle " + referenceCount);
			}
		} catch (final Exception e) {
			Logger.w("userInformationCQManager", "cannot start userInformation Query ");
		}
	}

	/**
	 * Example: going from 2 to 1 keeps the query running, and going from 1 to 0 stops it. The
	 * stopped controller stays in the field until the next first acquire replaces it.
	 */
	public void release() {
		if (referenceCount.decrementAndGet() == 0) {
			stopController();
		}
	}

	private void stopController() {
		try {
			// Skips a controller that is already stopped; errors are only logged.
			if (controller != null && controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {

				// Stops the continuous query.
				controller.stop();
				Log.i("userInformationCQManager", "userInformationCQManager is stopped ");
			}
		} catch (final Exception e) {
			Logger.w("userInformationCQManager", "cannot stop userInformation Query ");
		}
	}

	/**
	 * Drops the cached cursor and user info, stops the current controller, then builds and starts
	 * a new one. The count then keeps its current holders, and is at least 1.
	 */
	public synchronized void restart() {
		try {
			// Read before resetState zeroes the count, so the current holders survive the rebuild.
			final int holders = referenceCount.get();
			resetState();
			stopController();
			createController();
			startController();
			referenceCount = new AtomicInteger(Math.max(holders, 1));
			Logger.i("userInformationCQManager", "userInformationCQManager restartQuery %s  ", referenceCount.intValue());
		} catch (final Exception e) {
			Logger.w("userInformationCQManager", "cannot restart userInformation Query ");
		}
	}

	private void resetState() {
		// A cursor that is already closed is left in the field; an open one is closed and dropped.
		if (cursor != null && !cursor.isClosed()) {

			cursor.close();
			cursor = null;
		}
		userInformation = null;
		referenceCount = new AtomicInteger(0);
	}

	public void addListener(final QueryCallback l) {
		// The contains check keeps each callback at most once, compared by equals.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(final QueryCallback l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	public Cursor getCursor() {
		return cursor;
	}

	/**
	 * Copies the first row of the stored cursor; onCursorChanged calls this only after checking
	 * that the cursor has rows. It expects the columns firstName, lastName, fiscalCode, userId and
	 * nickName, and the nickname goes into the other-info slot.
	 */
	public void updateUserInformation() {
		final int firstNameIndex = cursor.getColumnIndex("firstName");
		final int lastNameIndex = cursor.getColumnIndex("lastName");
		final int codeFiscalIndex = cursor.getColumnIndex("fiscalCode");
		final int userIdIndex = cursor.getColumnIndex("userId");
		final int nickNameIndex = cursor.getColumnIndex("nickName");

		cursor.moveToFirst();

		final String firstName = cursor.getString(firstNameIndex);
		final String lastName = cursor.getString(lastNameIndex);
		final String codeFiscal = cursor.getString(codeFiscalIndex);
		final Integer userId = cursor.getInt(userIdIndex);
		final String nickName = cursor.getString(nickNameIndex);

		userInformation = new UserInfo();
		userInformation.setFirstName(firstName);
		userInformation.setLastName(lastName);
		userInformation.setCodeFiscal(codeFiscal);
		userInformation.setUserId(userId);
		userInformation.setOtherInfo(nickName);
	}

	public UserInfo getUserInformation() {
		return userInformation;
	}

	public class UserInformationQueryListener extends NoDataCallback {

		/**
		 * Query errors are not passed on to listeners.
		 */
		@Override
		public void continuousQueryExceptionCaught(final ContinuousQueryController arg0, final ExceptionContainer arg1) {
			// does nothing
		}

		@Override
		public void continuousQuerySyncStatusChanged(final ContinuousQueryController queryController,
				final ContinuousQueryController.SyncStatus newStatus) {

			// Lets NoDataCallback handle the status change first, then forwards it to every
			// listener.
			super.continuousQuerySyncStatusChanged(queryController, newStatus);
			for (final QueryCallback listener : listeners) {
				listener.onSyncStatusChanged("userInformations", queryController, newStatus);
			}
		}

		@Override
		public void onStopped() {
			// does nothing
		}

		@Override
		public void onResync() {
			// does nothing
		}

		@Override
		public void onCursorChanged(final ContinuousQueryController queryController, final Cursor cursor) {
			// An empty result is ignored, so the previous cursor and user info stay in place. A
			// cursor with rows replaces the stored one before listeners are called, so getCursor
			// and getUserInformation already match it during their callbacks.
			if ((queryController == null) || (cursor.getCount() <= 0)) {
				return;
			}
			UserInformationCQManager.this.cursor = cursor;
			updateUserInformation();
			Log.i("TAG", "userInformationCQManager CQresp  and status " + queryController.getStatus().toString());
			for (final QueryCallback listener : listeners) {
				listener.onDataChanged("userInformations", cursor);
			}
		}

		@Override
		public void onExpired() {
			// A query timeout reaches listeners as continuousQueryDidTimeOut with the same key.
			for (final QueryCallback listener : listeners) {
				listener.continuousQueryDidTimeOut("userInformations");
			}
		}
	}

	/**
	 * Null until the first acquire or restart.
	 */
	private ContinuousQueryController controller;

	private final List<QueryCallback> listeners;
	private UserInfo userInformation;
	private Cursor cursor;
}
