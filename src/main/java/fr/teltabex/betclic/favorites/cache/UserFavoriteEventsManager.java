/*
 * Keeps an in-memory list of the signed-in user's favourite events. The list is fed by a
 * continuous query on the user favourite events entity, filtered by the current locale and user
 * id. Screens call retain and release around their use: the first retain creates the query
 * controller with its callback and starts it, and the release that brings the count to zero stops
 * and drops it. Each data change replaces the cached list of GroupItem entries and hands it to the
 * single listener, and isFavoriteEvent and getFavoriteEvents read that cache.
 */
package fr.teltabex.betclic.favorites.cache;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.application.slidingmenu.GroupItem;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * Manager to retain for UserFavorites Events 
 */
public class UserFavoriteEventsManager {
	private static UserFavoriteEventsManager instance;

	private FavoriteEventListener listener;
	private List<GroupItem> favoriteEvents;
	
	/**
	 * Counts outstanding retain calls. It is static but created by the private constructor, so
	 * getInstance must run before any retain or release.
	 */
	private static AtomicInteger refCount;

	/**
	 * The two placeholders are bound in order from createQuery's parameter list: locale id first,
	 * then user id.
	 */
	private static final String query = String.format(
			"SELECT * FROM %s WHERE %s = ? and %s = ? ",
			M.UserFavoritesEvents.entityName(),
			"localeId", "userId");

	private ContinuousQueryController controller;
	
	/**
	 * Taken with a five-second tryLock by startQuery and stopQuery; if it is not free in time, the
	 * start or stop is skipped with no log line.
	 */
	private final Lock lock = new ReentrantLock();
	
	public static UserFavoriteEventsManager getInstance() {
		if (instance == null) {
			instance = new UserFavoriteEventsManager();
		}
		return instance;

	}

	/**
	 * Constructor
	 */
	private UserFavoriteEventsManager() {

		refCount = new AtomicInteger(0);

	}
	
	/**
	 * The count rises even when no user is signed in, but then nothing is created. For example,
	 * two screens retain: the count goes 1 then 2, and only the first call builds a controller,
	 * unless the controller is null at the second call.
	 */
	public synchronized void retain() {
		int retain = refCount.incrementAndGet();

		if (AuthenticationManager.getInstance().getUserId() != null
				&& (retain == 1 || controller == null)) {

			if (createQuery()) {
				startQuery();

			} else {
				controller = null;
				new IllegalStateException(
						"Cannot create CQ where User Id = null ");
			}

		}
	}
	
	/**
	 * Unlike retain, this is not synchronized. If the count reaches zero while no user id is
	 * present, the controller is neither stopped nor cleared.
	 */
	public void release() {
		int release = refCount.decrementAndGet();
		if (AuthenticationManager.getInstance().getUserId() != null
				&& release == 0) {
			
			stopQuery();
			controller = null;
		}
	}
	
	/**
	 * Only clears the controller reference, and only when no retains are outstanding; it never
	 * calls stop on the controller.
	 */
	public void destroy() {
		if (controller != null && refCount.get() == 0) {
			controller = null;
			controller = null;
			Logger.i("UserFavEvents", "Destroy userEvent");
		}
	}

	private void startQuery() {
		boolean locked = false;
		try {
			locked = this.lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (controller != null) {

					if (controller.getStatus() == SyncStatus.STOPPED) {
						controller.start();
						Logger.i("UserFavEvents", "start userEvent");
					}
				}
			}
		} catch (InterruptedException e) {
			Logger.e("TopCompetion", "cannot get lock within 5 seconds");
		} finally {
			if (locked) {
				lock.unlock();
			}
		}
	}

	public synchronized void stopQuery() {

		boolean locked = false;
		try {
			locked = this.lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (controller != null) {

					if (controller.getStatus() != SyncStatus.STOPPED) {
						controller.stop();
						Logger.i("UserFavEvents", "stop userEvent");
					}
				}
			}
		} catch (InterruptedException e) {
			Logger.e("TopCompetion", "cannot get lock within 5 seconds");
		} finally {
			if (locked) {
				lock.unlock();
			}
		}

	}
	
	
	
	/**
	 * Returns false only when no user id is available. Otherwise it replaces the controller field
	 * with a new controller bound to the current locale and user, and attaches a fresh callback.
	 */
	private boolean createQuery() {
		boolean success = false;
		if (AuthenticationManager.getInstance().getUserId() != null) {
			List<Object> params = new ArrayList<Object>();

			params.add(GlobalSettingsManager.getInstance().getI18nSettings()
					.getLocaleId());

			params.add(AuthenticationManager.getInstance().getUserId());

			controller = FenreroFacade
					.getContinuousQueryFactory()
					.newContinuousQueryController(new Query(query, params));

			controller.addListener(new FavoriteEventsCallback());
			success = true;
		}
		return success;

	}

	public class FavoriteEventsCallback implements ContinuousQueryController.Callback {

		private int eventIdIndex;

		private int labelIndex;

		@Override
		public void continuousQueryExceptionCaught(
				ContinuousQueryController controller,
				ExceptionContainer exception) {
			Logger.i("UserFavEvents",
					"UserFavEvents continuousQueryExceptionCaught : %s  ",
							exception.toString());
		}

		@Override
		public void continuousQueryDataChanged(
				ContinuousQueryController controller, Cursor cursor) {

			// A null or empty result clears favoriteEvents. The listener hears every result, an
			// empty one too (the last favourite removed).
			if (cursor != null && cursor.getCount() > 0) {
				Logger.i("UserFavEvents", "Query not null count: %s and UserFavEventsStatus %s ", cursor.getCount(), controller.getStatus().toString());
				if (cursor != null && cursor.moveToFirst()) {
					// A new list replaces the cached one instead of being filled in place, so a
					// list returned earlier by getFavoriteEvents stays unchanged.
					favoriteEvents = new ArrayList<GroupItem>();

					// Column positions are looked up again for every result, from the eventId and
					// eventLabel columns.
					mapColumns(cursor);

					cursor.moveToFirst();

					do {

						GroupItem currentMatch = new GroupItem();
						currentMatch.setEventId(cursor.getInt(eventIdIndex));
						currentMatch.setEventName(cursor.getString(labelIndex));

						favoriteEvents.add(currentMatch);

					} while (cursor.moveToNext());

					cursor.close();
					Logger.i("UserFavEvents", "user added favEvent count : %s", favoriteEvents.size());

				}
			} else {
				if (controller != null) {
					Logger.i("UserFavEvents",
							"Query result is null : Aquery %s",
							controller.toString());
				}
				Logger.i("UserFavEvents", "Query result is null ");
				favoriteEvents = null;
			}

			// A null cursor clears the cache without reaching the listener, while an empty
			// non-null cursor is passed on as null.
			if (cursor != null && listener != null) {
				listener.onFavoriteEventDataChanged(favoriteEvents);
				Logger.i("UserFavEvents",
						"UserFavEvents continuousQueryDataChanged  ");
			}

		}

		@Override
		public void continuousQuerySyncStatusChanged(
				ContinuousQueryController controller,
				SyncStatus newStatus) {
			Logger.i("UserFavEvents",
					"continuousQuerySyncStatusChanged : UserFavEventsStatus %s ",
							newStatus.toString());

		}

		private void mapColumns(Cursor cursor) {
			this.eventIdIndex = cursor.getColumnIndex("eventId");

			this.labelIndex = cursor.getColumnIndex("eventLabel");

		}

	}
	
	public List<GroupItem> getFavoriteEvents() {
		return favoriteEvents;
	}

	public void clearListener() {
		this.listener = null;
	}

	public void setListener(
			FavoriteEventListener listener) {
		this.listener = listener;
	}

	/**
	 * A null id throws, and a missing cache gives false. The scan keeps going after a match.
	 */
	public boolean isFavoriteEvent(Integer eventId) {

		boolean isEvent = false;

		Preconditions.checkNotNull(eventId, "EventId cannot be null");

		if(favoriteEvents != null){
			for (GroupItem groupItem : favoriteEvents) {

				if(groupItem.getEventId().equals(eventId)){
					isEvent = true;
				}

			}}

		return isEvent;

	}

	public interface FavoriteEventListener {
		void onFavoriteEventDataChanged(List<GroupItem> favoriteEvents);
	}

}
