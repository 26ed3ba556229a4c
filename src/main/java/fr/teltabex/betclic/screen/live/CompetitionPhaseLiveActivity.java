/*
 * Shows one competition phase as an expandable list: a "live" group fed by a live-match continuous
 * query, plus one group per calendar day built from a pre-live market query that the
 * CalendarCursorGroups cache splits by date. onCreate builds the views and both query managers,
 * onResume resets the shared counters and flags and starts the queries, and onPause stops them and
 * detaches every listener, so the two calls must stay paired. Query callbacks store cursors,
 * rebuild the group list through buildGroupList and may jump to the markets screen when only one
 * outright market exists. The same screen also sends favorite add and delete requests for the
 * phase and shows their results in the action bar.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.slidingmenu.GroupItem;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.favorites.cache.UserFavoriteEventsManager;
import fr.teltabex.betclic.favorites.request.AddFavoriteManager;
import fr.teltabex.betclic.favorites.request.DeleteFavoriteManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.live.provider.CalendarCursorGroups;
import fr.teltabex.betclic.screen.live.comments.CompetitionPhaseCqManager;
import fr.teltabex.betclic.screen.live.comments.PreLiveCompetitionCqManager;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CompetitionPhaseLiveActivity extends GenericExpandableListActivity
		implements ActionBar.b, UserFavoriteEventsManager.FavoriteEventListener,
		AddFavoriteManager.AddFavoriteListener,
		DeleteFavoriteManager.DeleteFavoriteListener, ContinuousQueryListener {
	/**
	 * Log tag for every message this activity writes.
	 */
	private static final String TAG = CompetitionPhaseLiveActivity.class
			.getSimpleName();
	/**
	 * Continuous query for live matches, reported under LIVE_MATCHES_INDEX.
	 */
	private CompetitionPhaseCqManager liveMatchQueryManager;
	/**
	 * Continuous query for pre-live markets, reported under PRELIVE_MARKETS_INDEX.
	 */
	private PreLiveCompetitionCqManager marketQueryManager;
	private AddFavoriteManager favoriteAddController;
	private DeleteFavoriteManager favoriteRemoveController;
	/**
	 * Read from the intent and -1 when the extra is missing; both query managers and the favorite
	 * requests are keyed on it.
	 */
	int competitionPhaseId;
	/**
	 * Guards redirectIfSingleMarket so the markets screen opens at most once between onResume
	 * calls.
	 */
	private AtomicBoolean alreadyRedirected;
	/**
	 * These counters are static, so every instance shares them; onResume replaces them. Each
	 * callback compares its counter with 2, one event per query manager.
	 */
	private static AtomicInteger timeoutCount;
	private static AtomicInteger noMatchCount;
	private static AtomicInteger noDataCount;
	/**
	 * Loading or no-data footer; it is set to null once removed, and other code treats null as
	 * "footer not shown".
	 */
	ContinuousQueryView footerQueryView;
	/**
	 * Footer that must stay the last footer in the list; see showNoDataFooter.
	 */
	private View footerView;
	private CalendarCursorGroups preliveCache;
	private int sportType;
	private String competitionTitle;
	/**
	 * Set once the sport icon and title are in the action bar, so updateSportHeader does the work
	 * only once per resume.
	 */
	private AtomicBoolean sportHeaderApplied;
	private Button betButton;
	private UserFavoriteEventsManager favoritesManager;

	private void loadIntentExtras(Intent intent) {
		Preconditions.checkNotNull(intent, "Intent cannot be null at this stage ");
		// -1 is the "not given" value for both ints; updateSportHeader skips its work while
		// sportType is -1.
		competitionPhaseId = intent.getIntExtra("competitionPhaseId", -1);
		sportType = intent.getIntExtra("sportType", -1);
		competitionTitle = intent.getStringExtra("competitionTitle");
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "CompetitionPhaseLiveActivity onCreate");
		setContentView(R.layout.live_screen);
		// Extras are needed before the query managers are built at the end of this method, since
		// they take competitionPhaseId.
		loadIntentExtras(getIntent());

		// Floating Panel initialization
		slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		floatingBetManager = new BettingSlipController(slidingUpPanelLayout,this);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		expandableListView = (ExpandableListView) findViewById(R.id.live_screen_expandablelist);
		favoritesManager = UserFavoriteEventsManager.getInstance();

		// Add action on action bar
		this.mAccountAction = new GenericActivity.AccountNavigationAction(getUserBalance(),
				this);
		this.mActionBar.addAction(this.mAccountAction);
		favoriteAddController = AddFavoriteManager.getInstance();
		favoriteRemoveController = DeleteFavoriteManager.getInstance();
		footerQueryView = new ContinuousQueryView(this);
		// The list starts with an in-progress message until one of the queries delivers rows.
		footerQueryView.updateBlock(this.getContinuousQueryInProgressMessage(),
				true, 0);
		// Added before footerView so that the query footer sits above the second footer.
		expandableListView.addFooterView(footerQueryView, null, false);
		// Second footer, kept at the end of the list
		footerView = LayoutInflater.from(this).inflate(
                R.layout.live_screen_footer, null);
		expandableListView.addFooterView(footerView);

		// Create the group adapter
		groupAdapter = new AdvancedExpandableListAdapter(this, expandableListView);
		expandableListView.setAdapter(groupAdapter);
		expandableListView.setHeaderDividersEnabled(false);
		expandableListView.setDividerHeight(0);

		// Set Listener for List's Children
		expandableListView
				.setOnChildClickListener(new CompetitionPhaseChildClickListener(
						this));
		betButton = (Button) findViewById(R.id.live_screen_footer_competition_bet_button);
		betButton
				.setOnClickListener(new CompetitionPhaseMarketsClickListener(
						this));
		// Managers are built but not started here; onResume sets their listeners and starts them.
		liveMatchQueryManager = new CompetitionPhaseCqManager(LIVE_MATCHES_INDEX, competitionPhaseId);
		preliveCache = new CalendarCursorGroups();
		marketQueryManager = new PreLiveCompetitionCqManager(PRELIVE_MARKETS_INDEX, competitionPhaseId);
	}

    @Override
    public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState auth) {
	    super.onUpdateAuthentificationState(auth);
        if(expandableListView != null) {
            expandableListView.removeFooterView(footerView);
      		footerView=new ExpandableListFooterView(this);
      		expandableListView.addFooterView(footerView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            mActionBar.showItTopBanner();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
        // retain here pairs with release in onPause.
        this.favoritesManager.setListener(this);
        this.favoritesManager.retain();
		// Each resume starts with no data seen, so the footer logic in onDataChanged shows the
		// loading message again until rows arrive.
		liveHasData = new AtomicBoolean(false);
		preliveHasData = new AtomicBoolean(false);
		Logger.i(TAG, "CompetitionPhaseLiveActivity onResume");
		// The first build shows only the groups that cached cursors already allow.
		groupAdapter.setGroupList(buildGroupList(), true);
		timeoutCount = new AtomicInteger(0);
		setProgressBarInActionBar(true);
		noMatchCount = new AtomicInteger(0);
		noDataCount = new AtomicInteger(0);
		// Really startQuery from dataAdapter ?
		liveMatchQueryManager.setListener(this);
		liveMatchQueryManager.start();
		marketQueryManager.setListener(this);
		marketQueryManager.start();
		// Reset on every resume, so a returning user can be redirected again.
		alreadyRedirected = new AtomicBoolean(false);
		sportHeaderApplied = new AtomicBoolean(false);
		updateSportHeader();
		String competitionId = "";
		String competitionName = "";
		// The page name falls back to empty name and id when no live row is readable.
		if (liveCursor != null && !liveCursor.isClosed() && liveCursor.moveToFirst()) {
			competitionId = liveCursor.getString(competitionIdColumn);
			competitionName = liveCursor.getString(competitionNameColumn);
		}
		AnalyticsTracker.trackPage("Matches_List/" + competitionName + "/" + competitionId);
		
		// favorite mEvent managing for registered user
		if (AuthenticationManager.getInstance().getUserId() != null) {
			// manage favorite view
			favoriteAddController.addListener(this);
			favoriteRemoveController.addListener(this);
			if (competitionPhaseId == -1)
				new IllegalStateException("CompetitionPhase cannot be null");

			// Initial star state comes from the cached favorites, keyed on the competition phase
			// id.
			boolean favoriteMatch = UserFavoriteEventsManager.getInstance()
					.isFavoriteEvent(this.competitionPhaseId);
			mActionBar.setFavoriteEvent(favoriteMatch);
			mActionBar.registerFavoriteEvent(this);
		}

        floatingBetManager.attachContent();
		floatingBetManager.clearAdvancedContent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.i(TAG, "CompetitionPhaseLiveActivity onPause");
		// Stopping and clearing listeners here mirrors onResume, so no query callback reaches a
		// paused screen.
		liveMatchQueryManager.stop();
		liveMatchQueryManager.setListener(null);
		marketQueryManager.stop();
		marketQueryManager.setListener(null);
		setProgressBarInActionBar(false);

		// unregister remove/add Favorite request response
		favoriteAddController.removeListener(this);
		favoriteRemoveController.removeListener(this);

        floatingBetManager.detachContent();

        favoritesManager.clearListener();
        favoritesManager.release();

	}

	/**
	 * Applies the sport icon and competition title once per resume, and only after a sport id is
	 * known from the intent or from a cursor row. The bet button is hidden here;
	 * updateHasOutRightButton can show it again later.
	 */
	private void updateSportHeader() {
		if (sportType != -1 && !sportHeaderApplied.get()) {
			Drawable sportIcon = M.Sport.iconDrawable(sportType,
					M.Resolution.MEDIUM, this);
			Boolean showBetButton = false;
			betButton.setVisibility(showBetButton ? View.VISIBLE : View.GONE);
			Boolean iconFiltered = GlobalSettingsManager.isIconFilterEnabled();
			mActionBar.setIconFiltred(sportIcon, iconFiltered);
			mActionBar.setTitle(competitionTitle);
			sportHeaderApplied.set(true);
		}
	}

	protected boolean hasOutRight() {
		return preliveCache.hasOutrightMatch();
	}

	/**
	 * Opens the markets screen and closes this one when there are no live rows, exactly one
	 * pre-live row and the cache holds an outright. compareAndSet makes it fire at most once even
	 * if both query callbacks meet the condition. Returns true only when the redirect happened, so
	 * callers skip their button update.
	 */
	private boolean redirectIfSingleMarket() {
		// With no live match and a single outright market, go straight to the markets screen
		Logger.i(
				TAG,
				"liveMatchCompettionCqManager.getCount() %s and marketCompettionCqManager.getCount()  %s " +
						"and marketCompettionCqManager.isHasOutRight() %s and isAlreadyRedirected.get() %s ",
				liveMatchQueryManager.getRowCount(),
				marketQueryManager.getRowCount(), preliveCache.hasOutrightMatch(),
				alreadyRedirected.get());
		boolean singleOutright = liveMatchQueryManager.getRowCount() == 0
				&& marketQueryManager.getRowCount() == 1
				&& preliveCache.hasOutrightMatch()
				&& alreadyRedirected.compareAndSet(false, true);
		if (singleOutright) {
			displayCompetitionPhaseMarketsScreen(competitionPhaseId, true);
			// finish removes this screen from the back stack, so Back from the markets screen does
			// not return to it.
			finish();
		}
		return singleOutright;
	}

	/**
	 * The bet button is visible only when the pre-live cache holds an outright match.
	 */
	public void updateHasOutRightButton() {
		if (this.hasOutRight())
			betButton.setVisibility(View.VISIBLE);
		else
			betButton.setVisibility(View.GONE);
	}

	protected CursorAdapter createMatchAdapter() {
		return new MatchCursorAdapter(this, null, competitionPhaseId);
	}

	protected CursorAdapter createMarketAdapter() {
		return new MarketCursorAdapter(this, null, competitionPhaseId);
	}

	/**
	 * Groups by id: "live" for live matches, and the date key as a string for each day group.
	 * Reusing entries keeps adapters and expanded state across rebuilds; onDestroy walks it to
	 * release cursors.
	 */
	private final Map<String, ExpandableGroup> groupMap = new HashMap<String, ExpandableGroup>();

	/**
	 * Rebuilds the visible group list from liveCursor and the pre-live date cursors. The live
	 * group comes first when it has a readable row; day groups follow in ascending date order, and
	 * a day with an empty cursor is left out.
	 */
	private List<ExpandableGroup> buildGroupList() {
		List<ExpandableGroup> groupList = new ArrayList<ExpandableGroup>();
		CursorAdapter adapter;
		ExpandableGroup group = groupMap.get(GROUP_ID_LIVE_MATCHES);
		Logger.i(TAG,
				" CompetitionPhaseLiveActivity group is %s and groupMap size is %s",
				group, groupMap.size());
		if (group == null) {
			adapter = createMatchAdapter();
			// Type 1 marks the live group; day groups use type 0.
			group = new ExpandableGroup(
					GROUP_ID_LIVE_MATCHES,
					1,
					getResources().getString(
							R.string.live_screen_section_live_matches_title),
					adapter, true /* Expanded */);
			groupMap.put(group.getId(), group);
		}
		if (liveCursor != null && !liveCursor.isClosed() && liveCursor.moveToFirst()) {
			group.setMoreEnabledFlag(false);
			groupList.add(group);
		}
		// A missing cursor, or an empty one whose query is in sync, takes the live group out of
		// the list.
		if (liveCursor == null || (!liveCursor.isClosed() && liveCursor.getCount() == 0 && liveMatchQueryManager.isInSync())) {
			groupList.remove(groupMap.get(GROUP_ID_LIVE_MATCHES));
		}
		Map<Long, MatrixCursor> preliveMap = preliveCache.getDateCursors();
		Logger.i(TAG, "preliveMap size %s ", preliveMap.size());
		Calendar calendar = GlobalSettingsManager.getInstance().getI18nSettings()
				.getCalendar();
		TimeZone timezone = calendar.getTimeZone();
		// HashMap key order is not defined, so the keys are copied and sorted to list days in time
		// order.
		List<Long> sortedDates = new LinkedList<Long>(preliveMap.keySet());
		Collections.sort(sortedDates);
		for (Long date : sortedDates) {
			Cursor phaseCursor = preliveMap.get(date);
			String groupId = date != null ? date.toString() : null;
			ExpandableGroup phaseGroup = groupMap
					.get(groupId);
			// A new day group starts expanded; an existing one keeps the user's choice, because
			// the new group below takes the old flag.
			boolean isExpanded = phaseGroup == null ? true
					: phaseGroup.isExpanded();
			if (phaseCursor.moveToFirst()) {
				Integer phasePosition = phaseCursor
						.getInt(phaseCursor
								.getColumnIndex("competitionPhasePosition"));
				adapter = createMarketAdapter();
				Logger.i(TAG, "Competition and its position is %s",
						phasePosition);
				// The value at column index 13 is multiplied by 1000, so it is read as epoch
				// seconds.
				calendar.setTimeInMillis(1000 * phaseCursor
						.getLong(13));
				// Midnight GMT on the local year, month and day from the settings calendar; t1 and
				// t2 are that midnight and the next one, in seconds.
				final Calendar day = Calendar
						.getInstance(TimeZone.getTimeZone("GMT"));
				day.set(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				Long t1 = day.getTimeInMillis() / 1000;
				day.set(Calendar.DATE, day.get(Calendar.DATE) + 1);
				Long t2 = day.getTimeInMillis() / 1000;
				// Midpoint of the day, t1 + 43200 for a normal 86400-second day; the timezone
				// offset at that instant is then subtracted before formatting. Example: with an
				// offset of 3600000 ms, 3600 seconds are taken off dayCenter.
				long dayCenter = t1 + (t2 - t1) / 2;
				// dayCenter is in UTC epoch seconds, while
				// TimeZone.getOffset works in milliseconds.
				String headerLabel = org.apache.commons.lang.WordUtils.capitalize(FormatUtils
						.formatFullDate(dayCenter
								- (timezone.getOffset(1000 * dayCenter) / 1000)));

                // A new group object is built on every rebuild, replacing the map entry with the
                // same id.
                phaseGroup = new ExpandableGroup(
						groupId, 0,
						headerLabel, adapter, isExpanded);
				groupMap.put(phaseGroup.getId(), phaseGroup);
				((MarketCursorAdapter) phaseGroup.getAdapter())
						.changeCursor(phaseCursor);
				phaseGroup.setMoreEnabledFlag(false);
				groupList.add(phaseGroup);
			}
		}
		return groupList;
	}

	@Override
	public void onFavoriteEventChange(boolean favorite) {
		mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);
		if (favorite) {
			favoriteAddController.addEventFavorite(
					AuthenticationManager.getInstance().getUserId(),
					Boolean.TRUE, Integer.valueOf(this.competitionPhaseId));
		} else {
			favoriteRemoveController.deleteEventFavorite(
					AuthenticationManager.getInstance().getUserId(),
					Boolean.TRUE, Integer.valueOf(this.competitionPhaseId));
		}
	}

	@Override
	protected void onDestroy() {
		// Setting each adapter's cursor to null makes CursorAdapter close the cursor it held.
		super.onDestroy();
		Logger.i(TAG, "CompetitionPhaseLiveActivity onDestroy");
		favoriteAddController = null;
		favoriteRemoveController = null;
		Log.d(TAG, "groupMap size is " + groupMap.size());
		for (ExpandableGroup expandableGroup : groupMap.values()) {
			((CursorAdapter)expandableGroup.getAdapter()).changeCursor(null);
		}
		footerQueryView = null;
		groupMap.clear();
	}

	/***************************************************************************************************************/
	/************************************** Favorite request responses *********************************************/
	/***************************************************************************************************************/
	@Override
	public void onDeleteFavoritRequestResponse(final boolean favorite,
			final Boolean success, final Integer errorCode,
			final Integer eventId) {
		// A successful delete means the phase is no longer a favorite, so the flag passed in is
		// inverted.
		if (success) {
			CompetitionPhaseLiveActivity.this
					.updateFavoriteState(!favorite);
		}
	}

	@Override
	public void onFavoritRequestResponse(boolean favorite, Boolean success,
			Integer errorCode, Integer eventId) {
		if (success) {
			CompetitionPhaseLiveActivity.this.updateFavoriteState(favorite);
		}
	}

	/**
	 * Hides the spinner, sets the star and enables it again.
	 */
	private void updateFavoriteState(boolean favorite) {
		mActionBar.setFavoritProgressBarVisibility(View.GONE);
		mActionBar.setFavoriteEvent(favorite);
		mActionBar.setFavoritEnabled(true);
	}

	/***************************************************************************************************************/
	/************************************** Implement onFavoriteEventDataChanged *********************************/
	/***************************************************************************************************************/
	@Override
	public void onFavoriteEventDataChanged(List<GroupItem> groups) {
		final boolean favoriteMatch = UserFavoriteEventsManager.getInstance()
				.isFavoriteEvent(this.competitionPhaseId);
		mActionBar.setFavoriteEvent(favoriteMatch);
	}

	/***************************************************************************************************************/
	/****************************** Implement ContinuousQueryListener interface ************************************/
	/***************************************************************************************************************/
	@Override
	public void onDataChanged(int queryIndex,
			ContinuousQueryController controller, Cursor cursor) {
		switch (queryIndex) {
		case LIVE_MATCHES_INDEX:
			liveCursor = cursor;
			liveHasData.set(false);
			if (liveCursor != null && liveCursor.getCount() > 0) {
				liveHasData.set(true);
				if (liveCursor.moveToFirst()) {
					// The sport id from the first live row replaces the one from the intent;
					// updateSportHeader still applies only once per resume.
					sportType = liveCursor.getInt(cursor
							.getColumnIndex("sportId"));
					updateSportHeader();
				}
				if (groupMap != null)
					Logger.i(TAG,
							"groupMap crash grouplive is %s",
							groupMap.get(GROUP_ID_LIVE_MATCHES));
				if (controller.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC
						&& groupMap != null
						&& groupMap.containsKey(GROUP_ID_LIVE_MATCHES))
					groupMap.get(GROUP_ID_LIVE_MATCHES)
							.setMoreEnabledFlag(false);
				if (footerQueryView != null) {
					expandableListView.removeFooterView(footerQueryView);
					// Setting the field to null marks the footer as removed, so later checks
					// rebuild it when needed.
					footerQueryView = null;
				}
				if (groupMap != null
						&& groupMap.containsKey(GROUP_ID_LIVE_MATCHES))
					((MatchCursorAdapter) groupMap.get(GROUP_ID_LIVE_MATCHES)
							.getAdapter()).changeCursor(liveCursor);
			} else {
				if (footerQueryView == null && !preliveHasData.get()) {
					footerQueryView = new ContinuousQueryView(this);
					footerQueryView.updateBlock(
							this.getContinuousQueryInProgressMessage(), true, 0);
					// The footer is created here but attached through a posted runnable on the UI
					// thread.
					runOnUiThread(new CompetitionPhaseFooterRunnable(this));
				}
			}
			groupAdapter.setGroupList(buildGroupList(), true);
			// The live path tries the redirect after rebuilding; the bet button is updated only if
			// no redirect happened.
			if (!redirectIfSingleMarket())
				this.updateHasOutRightButton();
			break;
		case PRELIVE_MARKETS_INDEX:
			preliveHasData.set(false);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				sportType = cursor.getInt(cursor
						.getColumnIndex("sportId"));
				preliveHasData.set(true);
				updateSportHeader();
				// The cache must be filled before the redirect check, since redirectIfSingleMarket
				// reads hasOutrightMatch from it.
				preliveCache.groupByDate(cursor);
				boolean singleRedirect = this.redirectIfSingleMarket();
				if (!singleRedirect)
					this.updateHasOutRightButton();
				// When redirecting, the loading footer is left in place, since the screen is
				// finishing anyway.
				if (footerQueryView != null && !singleRedirect) {
					expandableListView.removeFooterView(footerQueryView);
					footerQueryView = null;
				}
			} else {
				if (footerQueryView == null && !liveHasData.get()) {
					footerQueryView = new ContinuousQueryView(this);
					footerQueryView.updateBlock(
							this.getContinuousQueryInProgressMessage(), true, 0);
					runOnUiThread(new CompetitionPhaseFooterRunnableAlt(this));
				}
			}
			groupAdapter.setGroupList(buildGroupList(), true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNoData(int index) {
		Logger.i(TAG, "CompetitionPhaseLiveActivity onNoData");
		noDataCount.incrementAndGet();
		if (noDataCount.intValue() == 2) {
			runOnUiThread(new CompetitionPhaseResetRunnable(this));
		}
	}

	@Override
	public void continuousQueryDidTimeOut(int queryIndex) {
		// Shares timeoutCount with onSyncStatusChanged, so any mix of two timeouts or in-sync
		// events reaches 2.
		timeoutCount.incrementAndGet();
		Logger.i(
				TAG,
				"CompetitionPhaseLiveActivity CQ : %s  continuousQueryDidTimeOut and counter value is %s ",
				queryIndex, timeoutCount.intValue());
		if (timeoutCount.intValue() == 2) {
			runOnUiThread(new CompetitionPhaseHideProgressRunnable(this));
		}
	}

	@Override
	public void onSyncStatusChanged(int queryIndex,
			ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {
		// An in-sync query adds to the same counter as timeouts; at 2 the progress bar is hidden
		// directly from this callback. Other statuses post the load-and-show runnable.
		if (status == ContinuousQueryController.SyncStatus.IN_SYNC) {
			timeoutCount.incrementAndGet();
			runOnUiThread(new CompetitionPhaseLoadRunnable(this, queryIndex));
			if (timeoutCount.intValue() == 2) {
				setProgressBarInActionBar(false);
			}
		} else {
			runOnUiThread(new CompetitionPhaseLoadAndShowRunnable(this,
					queryIndex));
		}
		Logger.i(TAG,
				"CQ : CompetitionPhaseLiveActivity %s status %s and counterValue is %s ",
				queryIndex, status.toString(), timeoutCount.intValue());
	}

	/**
	 * Only the live group responds; other indices do nothing. The rebuild passes false as the
	 * second argument, unlike the other setGroupList calls.
	 */
	final void setGroupExpanded(int groupIndex, boolean isExpanded) {
		ExpandableGroup group;
		switch (groupIndex) {
		case LIVE_MATCHES_INDEX:
			group = groupMap.get(GROUP_ID_LIVE_MATCHES);
			if (group != null) {
				group.setMoreEnabled(isExpanded);
				groupAdapter.setGroupList(buildGroupList(), false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void noMatch() {
		Logger.i(TAG,
				" mLiveMatchesCursor size is %s and prelive size %s ",
				preliveCache.phaseCount(), preliveCache.dateCount());
		noMatchCount.incrementAndGet();
		boolean preliveEmpty = preliveCache.phaseCount() == 0
				&& preliveCache.dateCount() == 0;
		if (noMatchCount.intValue() == 2 && preliveEmpty)
			runOnUiThread(new CompetitionPhaseRefreshRunnable(this));
	}

	/**
	 * Shows the no-data message for a query, creating the query footer if it was removed.
	 */
	void showNoDataFooter(int index) {
		if (footerQueryView == null) {
			// footerView is removed and re-added so that it stays at the last position
			expandableListView.removeFooterView(footerView);
			footerQueryView = new ContinuousQueryView(this);
			setFooterMessage(index);
			expandableListView.addFooterView(footerQueryView, null, false);
			expandableListView.addFooterView(footerView);

		} else {
			setFooterMessage(index);
		}
	}

	private void setFooterMessage(int index) {
		// Live and pre-live queries use different messages; other indices leave the footer text
		// unchanged.
		switch (index) {
		case LIVE_MATCHES_INDEX:
			footerQueryView.updateBlock(this.getNoDataMessage(), false, 0);
			break;
		case PRELIVE_MARKETS_INDEX:
			footerQueryView
					.updateBlock(
							getResources().getString(R.string.no_match_sb1),
							false, 0);
			break;
		default:
			break;
		}
	}

	/***************************************************************************************************************/
	/************************************************* Members *****************************************************/
	/***************************************************************************************************************/
	private static final String GROUP_ID_LIVE_MATCHES = "live";
	/**
	 * Query indices given to the managers in onCreate and passed back in every listener callback.
	 */
	private static final int LIVE_MATCHES_INDEX = 0;
	private static final int PRELIVE_MARKETS_INDEX = 1;
	protected AdvancedExpandableListAdapter groupAdapter;
	/**
	 * Latest live cursor from onDataChanged; null until the live query first reports.
	 */
	private Cursor liveCursor;
	private AtomicBoolean liveHasData;
	private AtomicBoolean preliveHasData;

	private int competitionNameColumn;
	private int competitionIdColumn;

}
