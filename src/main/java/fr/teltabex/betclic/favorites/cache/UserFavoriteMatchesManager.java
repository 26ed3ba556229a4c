/*
 * Caches the signed-in user's favourite contestants, fed by a continuous query on the user
 * favourite contestants entity filtered by the current locale and user id. It also derives one
 * sport entry per sport id from the same rows. Callers bracket use with retain and release, which
 * count references and start or stop the query controller. Each data change rebuilds the match
 * list, the sport map and the sport list together, then passes the match list to every registered
 * listener. The constructor registers an AuthenticationStateReceiver, which destroy unregisters.
 */
package fr.teltabex.betclic.favorites.cache;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.alerts.model.FavoriteAlertSport;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manager to retain for UserFavorites Matches
 */
public class UserFavoriteMatchesManager {
	private static UserFavoriteMatchesManager instance;

	/**
	 * Values of sportsById from the last result, in no set order; null when the last result was
	 * null or empty.
	 */
	private List<FavoriteAlertSport> favoriteSports;
	
	/**
	 * Never null. Listeners must not add or remove themselves inside onFavoriteMatchDataChanged,
	 * because the callback iterates this ArrayList directly and its iterator fails fast on
	 * changes.
	 */
	private final List<FavoriteMatchListener> listeners;
	private List<FavoriteMatch> favoriteMatches;

	private static AtomicInteger refCount;

	/**
	 * The placeholders bind in order from createQuery's list: locale id, then user id.
	 */
	private static final String query = String.format(
			"SELECT * FROM %s WHERE %s = ? and %s = ? ",
			M.UserFavoritesContestants.entityName(),
			"localeId",
			"userId");

	private ContinuousQueryController controller;

	private final Lock lock = new ReentrantLock();
	
	
	/**
	 * Keyed by sportId, and the later row wins on a repeated key. For example, rows with sport ids
	 * 5, 3, 5 leave two keys, with the third row's entry under 5.
	 */
	private Map<Integer, FavoriteAlertSport> sportsById;

	/**
	 * Last cursor handed to the callback, null included; a non-empty cursor is closed once its
	 * rows are read.
	 */
	private Cursor cursor;
	
	/**
	 * Column positions shared by readColumnIndexes, toFavoriteMatch and toFavoriteSport; they hold
	 * only for cursors with the same column layout.
	 */
	private int localeIndex;

	private int contestantExternalIdIndex;

	private int contestantTypeIndex;

	private int userIndex;

	private int contestantTradIndex;

	private int sportIndex;

	private int sportLabelIndex;

	private int contestantLabel1Index;
	
	
	
	private final BroadcastReceiver receiver;

	/**
	 * The context is checked and used only on the first call; later calls return the existing
	 * manager and ignore it.
	 */
	public static UserFavoriteMatchesManager getInstance(Context context) {
		if (instance == null) {
			Preconditions.checkNotNull(context, "Context cannot be null");
			instance = new UserFavoriteMatchesManager(context);
		}
		return instance;

	}

	/**
	 * Constructor
	 */
	private UserFavoriteMatchesManager(Context context) {
		Preconditions.checkNotNull(context, "Context cannot be null");

		refCount = new AtomicInteger(0);
		listeners = new ArrayList<UserFavoriteMatchesManager.FavoriteMatchListener>();

		receiver = new AuthenticationStateReceiver(this);
		if (context != null) {
			LocalBroadcastManager.getInstance(context.getApplicationContext())
					.registerReceiver(
							receiver,
							new IntentFilter(
									"fr.teltabex.betclic.authentication.IntentAuthenticationUpdate"));
		}
	}

	/**
	 * The count rises even when no user is signed in, but nothing is created then. With a user,
	 * the first retain, or any retain while no controller exists, builds and starts a new
	 * controller.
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

			Logger.i("UserFavMatch", "State Query is: %s", controller.toString());
		}
	}

	/**
	 * Stops and drops the controller only when the count reaches zero and a user id is present.
	 */
	public synchronized void release() {
		int release = refCount.decrementAndGet();
		if (AuthenticationManager.getInstance().getUserId() != null
				&& release == 0) {
			Logger.i("UserFavMatch", "stop userEvent");
			stopQuery();
			controller = null;
		}
	}

	/**
	 * The receiver is unregistered whenever a context is given, whatever the count. Only the
	 * constructor registers it, so this manager stops receiving the broadcast afterwards.
	 */
	public void destroy(Context context) {
		if (controller != null && refCount.get() == 0) {
			controller = null;
			Logger.i("UserFavMatch", "Destroy UserFavMatch");
		}

		if (context != null) {
			LocalBroadcastManager.getInstance(context.getApplicationContext())
					.unregisterReceiver(receiver);
		}
	}

	private void startQuery() {
		boolean locked = false;
		try {
			// If the lock is not free within five seconds, the start is skipped without a log
			// line; only an interrupt is logged.
			locked = this.lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (controller != null) {

					if (controller.getStatus() == SyncStatus.STOPPED) {
						controller.start();
					}
				}
			}
		} catch (InterruptedException e) {
			Logger.e("UserFavMatch", "cannot get lock within 5 seconds");
		} finally {
			if (locked) {
				lock.unlock();
			}
		}
	}

	private synchronized void stopQuery() {

		boolean locked = false;
		try {
			locked = this.lock.tryLock(5, TimeUnit.SECONDS);
			if (locked) {
				if (controller != null) {

					if (controller.getStatus() != SyncStatus.STOPPED) {
						controller.stop();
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
	 * Reads the locale and user id at call time, so a new controller follows the current settings.
	 * It overwrites the controller field without stopping the old controller.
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
			Logger.i("UserFavEvents", "Query is: %s", controller.toString());

			controller.addListener(new FavoriteMatchesCallback());
			success = true;
		}
		return success;

	}

	public void removeListener(FavoriteMatchListener listener) {

		Preconditions.checkNotNull(listener,
				"Listener cannot be null at this stage");

		this.listeners.remove(listener);

	}

	public void addListener(FavoriteMatchListener listener) {

		Preconditions.checkNotNull(listener,
				"Listener cannot be null");

		this.listeners.add(listener);

	}

	@SuppressLint("UseSparseArrays")
	public class FavoriteMatchesCallback implements ContinuousQueryController.Callback {

		@Override
		public void continuousQuerySyncStatusChanged(
				ContinuousQueryController controller,
				SyncStatus newStatus) {
			Logger.i("UserFavMatch", " UserFavMatchStatus %s", newStatus.toString());

		}

		@Override
		public void continuousQueryDataChanged(
				ContinuousQueryController controller, Cursor cursor) {
						UserFavoriteMatchesManager.this.cursor = cursor;

			if (cursor != null && cursor.getCount() > 0) {
				Logger.i("UserFavMatch",
						"Query not null count: %s and UserFavMatchStatus %s",
						cursor.getCount(), controller.getStatus().toString());
				if (cursor != null && cursor.moveToFirst()) {
					favoriteMatches = new ArrayList<FavoriteMatch>();

					favoriteMatches.clear();
					
					sportsById = new HashMap<Integer, FavoriteAlertSport>();
					 
				   
					// Throws IllegalArgumentException out of the callback if an expected column is
					// missing, before any row is read.
					readColumnIndexes(cursor);

					cursor.moveToFirst();

					do {

						FavoriteMatch currentMatch = toFavoriteMatch(cursor);
						
						
						favoriteMatches.add(currentMatch);
					
						
						FavoriteAlertSport currentSport = toFavoriteSport(cursor);
						
						sportsById.put(cursor.getInt(sportIndex), currentSport);

					} while (cursor.moveToNext());

					cursor.close();
					
					favoriteSports = new ArrayList<FavoriteAlertSport>(sportsById.values());
					
				 

				 	
				}
			} else {
				
				// Null or empty results clear all three caches together, so getSportLabel then
				// fails its null check and getMatchesByType returns null.
				favoriteMatches  = null;
				favoriteSports   = null;
				sportsById       = null;
				
				if (controller != null) {
					Logger.i("UserFavMatch",
							"Query result is null : Aquery %s", controller.toString());
				}
			}

			// Listeners are told of every result, a null cursor included, and receive null when
			// there is no data.
			if (listeners != null) {

				for (Iterator<FavoriteMatchListener> iterator = listeners
						.iterator(); iterator.hasNext();) {

					FavoriteMatchListener listener = (FavoriteMatchListener) iterator
							.next();
					
					listener.onFavoriteMatchDataChanged(favoriteMatches);
				
				}
			

			}

		}

		@Override
		public void continuousQueryExceptionCaught(
				ContinuousQueryController controller,
				ExceptionContainer exception) {
		}
	}

	private void readColumnIndexes(Cursor cursor) {

		localeIndex = cursor.getColumnIndex("localeId");

		contestantExternalIdIndex = cursor.getColumnIndex("contestantExternalId");

		contestantTypeIndex = cursor.getColumnIndex("contestantTypeId");

		userIndex = cursor.getColumnIndex("userId");

		contestantTradIndex = cursor.getColumnIndex("contestantTradId");

		sportIndex = cursor.getColumnIndex("sportId");

		sportLabelIndex = cursor.getColumnIndex("sportLabel");

		contestantLabel1Index = cursor.getColumnIndex("contestantLabel1");


		Preconditions.checkArgument(localeIndex > -1,
				"Cursor must contain localId.");

		Preconditions.checkArgument(contestantExternalIdIndex > -1,
				"Cursor must contain contestantExternalId.");

		Preconditions.checkArgument(contestantTypeIndex > -1,
				"Cursor must contain contestantTypeId.");

		Preconditions.checkArgument(userIndex > -1,
				"Cursor must contain userId.");

		Preconditions.checkArgument(contestantTradIndex > -1,
				"Cursor must contain contestantTradId.");

		Preconditions.checkArgument(sportIndex > -1,
				"Cursor must contain sportId.");

		Preconditions.checkArgument(sportLabelIndex > -1,
				"Cursor must contain sportLabel.");

		Preconditions.checkArgument(contestantLabel1Index > -1,
				"Cursor must contain contestantLabel1.");

	}

	/**
	 * Reads the cursor's current row without moving it, using the indexes set by
	 * readColumnIndexes; every entry starts collapsed.
	 */
	public FavoriteMatch toFavoriteMatch(Cursor cursor) {
		
		FavoriteMatch favMatch = new FavoriteMatch();
		
		favMatch.setLocaleId(cursor.getInt(localeIndex));
		favMatch.setContestantExternalId(cursor.getInt(contestantExternalIdIndex));
		favMatch.setContestantTypeId(cursor.getInt(contestantTypeIndex));
		favMatch.setUserId(cursor.getInt(userIndex));
		favMatch.setContestantTradId(cursor.getInt(contestantTradIndex));
		favMatch.setSportId(cursor.getInt(sportIndex));
		favMatch.setSportLabel(cursor.getString(sportLabelIndex));
		favMatch.setContestantLabel1(cursor.getString(contestantLabel1Index));
		favMatch.setExpanded(false);
		
		return favMatch;
	}
	
	public FavoriteAlertSport toFavoriteSport(Cursor cursor) {
		
		FavoriteAlertSport sport = new FavoriteAlertSport();
		sport.setSportId(cursor.getInt(sportIndex));
		sport.setSportType(cursor.getString(sportLabelIndex));
		
		return sport;
	}
	/**
	 * 
	 * Index FavoriteMatch items by sportId
	 * 
	 * @param favoritesMatches
	 * @return multimap from sportId to its matches
	 */
	private synchronized Multimap<Integer, FavoriteMatch> indexByContestantType(
			List<FavoriteMatch> favoritesMatches) {

		// ArrayListMultimap keeps each key's entries in list order. For example, matches with
		// sport ids 1, 2, 1 give key 1 the first and third.
		Multimap<Integer, FavoriteMatch> map = ArrayListMultimap
				.create();

		for (FavoriteMatch aFavoriteMatch : favoritesMatches) {
 		    map.put(aFavoriteMatch.getSportId(), aFavoriteMatch);
	 	
		}
		return map;
	}
	
	public interface FavoriteMatchListener {
		void onFavoriteMatchDataChanged(List<FavoriteMatch> favoritesMatches);
	}

	/**
	 * typeId is matched against sportId, and the index is rebuilt on each call. An absent id gives
	 * an empty list, and no cache gives null; the cast holds because ArrayListMultimap returns
	 * Lists.
	 */
	public synchronized List<FavoriteMatch> getMatchesByType(int typeId) {

		return favoriteMatches != null ? (List<FavoriteMatch>) indexByContestantType(favoriteMatches).get(typeId)
				: null;
	}
	
	/**
	 * sportId must be a key from the last non-empty result; with no cache, the check throws
	 * NullPointerException.
	 */
	public String getSportLabel(int sportId) {
		
		Preconditions.checkNotNull(sportsById, " favoritesSport evnet cannot be null");
		FavoriteAlertSport favSport = sportsById.get(sportId);
		return favSport.getSportType();
	}
	
	/**
	 * Both ids are required. Each cached entry is compared on the same two ids that
	 * FavoriteMatch.equals uses, and the result is false when there is no cache.
	 */
	public boolean isFavoriteMatch(Integer aContestantExternalId, Integer aContestantTypeId) {

		boolean isMatch = false;

		Preconditions.checkNotNull(aContestantExternalId,
				"aContestantExternalId cannot be null");
		
		Preconditions.checkNotNull(aContestantTypeId,
				"aContestantTypeId cannot be null");

		if(favoriteMatches != null){
			Logger.i("UserFavMatch", "check with currentMatch size  %s", favoriteMatches.size());
			for (FavoriteMatch currentMatch : favoriteMatches) {

				if(currentMatch.getContestantExternalId().equals(aContestantExternalId)
						&& currentMatch.getContestantTypeId().equals(aContestantTypeId)){
					isMatch = true;
				}

			}}else{
				Logger.i("UserFavMatch", "check with currentMatch null");
			}

		return isMatch;

	}

	/**
	 * stopQuery must run before createQuery replaces the controller field, or the old controller
	 * could no longer be stopped. The new query uses the current locale and user id, and the
	 * reference count is not consulted.
	 */
	public void refresh() {
		stopQuery();
		createQuery();
		startQuery();
	}

	public List<FavoriteAlertSport> getFavoriteSports() {
		return favoriteSports;
	}

}
