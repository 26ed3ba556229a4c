/*
 * Shows live and upcoming matches in an expandable list, following one of two paths chosen once in
 * onCreate from the configuration orientation. In landscape, MultiplexScreenManager supplies the
 * views and the betting slip and follows the lifecycle. In portrait, three continuous queries feed
 * the screen: sport categories for the horizontal filter, live matches grouped by phase, and
 * future matches grouped by date. The two match listeners group their cursors through
 * CalendarCursorGroups and then rebuild every group on the UI thread with buildExpandableGroups.
 * Those listeners share the static counters syncCount and noMatchCount, which resetAndStartQueries
 * resets, and each reads the other's has-data flag to decide whether to show the no-data footer.
 */
package fr.teltabex.betclic.screen.live;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericSlidingExpandableListActivity;
import fr.teltabex.betclic.screen.HorizontalListView;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.live.multiplex.MultiplexScreenManager;
import fr.teltabex.betclic.screen.live.provider.CalendarCursorGroups;
import fr.teltabex.betclic.screen.live.provider.CalendarQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;
import fr.teltabex.betclic.screen.tutorial.TutorialPreferences;
import fr.teltabex.betclic.screen.ui.AlerteDialogMultiplexTutorial;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.ui.helper.ScreenOrientationWatcher;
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

/**
 * The layout path is fixed by the orientation read in onCreate, and every lifecycle method
 * branches on that stored value, not on the current configuration.
 */
public class LiveActivity extends GenericSlidingExpandableListActivity implements ScreenOrientationWatcher.ScreenOrientationListener {
	private static final String TAG = LiveActivity.class.getSimpleName();

	/**
	 * Static, so the plain-landscape value chosen on SDK 8 in onScreenOrientationChanged stays in
	 * place for later instances in the same process.
	 */
	private static int landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

	/**
	 * Created only in portrait, which is why both match listeners check it for null before
	 * grouping.
	 */
	CalendarCursorGroups cursorProvider;
	/**
	 * Keys are phase ids and date ids as strings. The map carries each group's expanded state from
	 * one rebuild to the next and lets onDestroy release every group's cursor.
	 */
	private Map<String, ExpandableGroup> groupsByKey = new HashMap<String, ExpandableGroup>();

	/**
	 * Stays false until the watcher reports a portrait position (0 or 180). Only after that do
	 * orientation readings lead to setRequestedOrientation.
	 */
	boolean handleScreenOrientation;
	/**
	 * Holds -1 while no reading has been seen. It is saved and restored with
	 * handleScreenOrientation so that recreation does not re-trigger the same orientation.
	 */
	private int lastScreenOrientation = -1;

	private ScreenOrientationWatcher orientationDetector;
	/**
	 * A Configuration.ORIENTATION_* value captured in onCreate.
	 */
	private int orientation;

	HorizontalListView filterList;
	private ContinuousQueryController sportQuery;
	private SportQueryListener sportQueryListener;
	private ContinuousQueryController liveSportQuery;
	private LiveSportQueryListener liveSportQueryListener;
	private ContinuousQueryController preLiveQuery;
	private PreLiveQueryListener preLiveListener;

	/**
	 * Shared by the live and pre-live listeners. IN_SYNC and expiry events both increment it, and
	 * a value of exactly 2 means both queries have answered. It is recreated in
	 * resetAndStartQueries.
	 */
	private static AtomicInteger syncCount;
	/**
	 * Counts empty in-sync reports. Each listener makes at most one, so 2 means both the live list
	 * and the upcoming list are empty.
	 */
	private static AtomicInteger noMatchCount;
	protected AdvancedExpandableListAdapter expandableListAdapter;

	/**
	 * Recreated on every portrait resume. The live listener sets this flag and the pre-live
	 * listener reads it before showing the no-data or in-progress footer.
	 */
	private AtomicBoolean liveHasData;
	private AtomicBoolean futureHasData;
	View footerView;

	/**
	 * -1 stands for no sport filter. resetAndStartQueries turns it into a null phase for the
	 * queries, and onResume checks the filter item with this id.
	 */
	Integer sportType;

	private AlerteDialogMultiplexTutorial multiplexTutorialDialog;

	private MultiplexScreenManager multiplexManager;

	private BroadcastReceiver unreadMailReceiver;

	/**
	 * Returns -1 when the intent lacks the extra, and the int is autoboxed, so the result is never
	 * null.
	 */
	private Integer getSportTypeExtra() {

		return getIntent().getIntExtra("sportType", -1);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_screen);

		groupsByKey = new HashMap<String, ExpandableGroup>();
		sportType = getSportTypeExtra();

		orientationDetector = new ScreenOrientationWatcher(this);
		// Read here as well as in onRestoreInstanceState so the flags are set before the watcher
		// can call back after onResume.
		handleScreenOrientation = savedInstanceState != null ? savedInstanceState.getBoolean("handleScreenOrientation", false) : false;
		lastScreenOrientation = savedInstanceState != null ? savedInstanceState.getInt("CurrentScreenOrientation", -1) : -1;
		orientationDetector.setListener(this);
		orientation = getResources().getConfiguration().orientation;
		Logger.d(TAG, "From Activity Live onCreate, Orientation: %s ", orientation);

		footerView = LayoutInflater.from(this).inflate(R.layout.live_screen_footer, null);

		multiplexTutorialDialog = new AlerteDialogMultiplexTutorial();

		// The multiplex manager builds the list, the query status view and a floating betting
		// slip, and receives footerView to place itself.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexManager = new MultiplexScreenManager();
			multiplexManager.setActivity(this);
			continuousQueryView = multiplexManager.initContinuousQueryView();
			expandableListView = multiplexManager.initExpandableListView();
			multiplexManager.onCreateMultiplexScreen(footerView);
			bettingSlipView = multiplexManager.initFloatingBettingSlipManager();

		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Shown only on the portrait path, and at most once per install (see
			// showTutorialIfNeeded).
			showTutorialIfNeeded();

			slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
			bettingSlipView = new BettingSlipController(slidingPanel, this);

			actionBar = (ActionBar) findViewById(R.id.actionbar);
			addActionBarAction();

			expandableListView = (ExpandableListView) findViewById(R.id.live_screen_expandablelist);

			View view = LayoutInflater.from(this).inflate(R.layout.horizontal_filter_block, null);
			filterList = (HorizontalListView) view.findViewById(R.id.horizontal_filter);
			filterList.setLeftIndicatorView(view.findViewById(R.id.horizontal_filter_indicator_left));
			filterList.setRightIndicatorView(view.findViewById(R.id.horizontal_filter_indicator_right));
			// The header and both footers are added before setAdapter, which older ListView
			// versions require.
			expandableListView.addHeaderView(view);

			continuousQueryView = new ContinuousQueryView(this);
			// The in-progress block starts with the hidden flag set to true and is replaced or
			// updated once the queries report.
			continuousQueryView.updateBlock(getInProgressMessage(), true, 0);
			expandableListView.addFooterView(continuousQueryView, null, false);

			// footerView is added last. showContinuousQueryView and onNoMatchUpdate remove it and
			// add it back after the status view to keep this order.
			expandableListView.addFooterView(footerView);
			expandableListAdapter = new AdvancedExpandableListAdapter(this, expandableListView);
			expandableListView.setAdapter(expandableListAdapter);
			// Disable Expandable List view headers dividers / default rendering
			expandableListView.setHeaderDividersEnabled(false);
			expandableListView.setDividerHeight(0);
			// A live match row opens the live match, an upcoming one its markets.
			expandableListView.setOnChildClickListener(new LiveChildClickListener(this));

			// register intent receiver
			unreadMailReceiver = new UnreadMailReceiver(this);
			// Registered only on the portrait path, and only the portrait branch of onDestroy
			// unregisters it.
			LocalBroadcastManager.getInstance(this).registerReceiver(unreadMailReceiver,
					new IntentFilter("fr.teltabex.betclic.UnreadedMailBoxAction"));

			AnalyticsTracker.trackLiveListPage();

			// Registered with the sliding menu as an ignored view so that horizontal drags on the
			// filter bar are not taken as menu swipes.
			getSlidingMenu().addIgnoredView(filterList);

			cursorProvider = new CalendarCursorGroups();

			// Creates controllers without starting them. The live and pre-live ones built here
			// with a null phase are replaced when onResume calls resetAndStartQueries.
			initSportQuery();
			initLiveSportQuery(null);
			initPreLiveQuery(null);

			filterList.setAdapter(new LiveSportCursorAdapter(this, null));
			// Fills the filter bar from the category builder before the sport query has delivered
			// any cursor.
			setSportCursor(null);

			filterList.setOnCheckedChangeListener(new HorizontalSelectionListener(this));
		}
	}

	/**
	 * Protected factory called once per phase group on every rebuild, so each group gets a fresh
	 * adapter. A subclass can supply its own.
	 */
	protected LiveMatchCursorAdapter createMatchAdapter() {
		return new LiveMatchCursorAdapter(this, null);
	}

	/**
	 * Same as createMatchAdapter, but for date groups of upcoming matches.
	 */
	protected LiveMarketCursorAdapter createMarketAdapter() {
		return new LiveMarketCursorAdapter(this, null);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The options menu is shown in portrait only.
		return (orientation != Configuration.ORIENTATION_LANDSCAPE) ? true : false;
	}

	final List<ExpandableGroup> newGroupList() {
		return new ArrayList<ExpandableGroup>();
	}

	private void addActionBarAction() {
		balanceDisplay = new GenericActivity.AccountNavigationAction(getBalanceText(), this);
		actionBar.addAction(balanceDisplay);
	}

	@Override
	public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState state) {
		super.onUpdateAuthentificationState(state);
		if (expandableListView != null) {
			expandableListView.removeFooterView(footerView);
			footerView = new ExpandableListFooterView(this);
			expandableListView.addFooterView(footerView);
		}

	}

	@Override
	protected void onStart() {
		Logger.i(TAG, "From Activity Live onStart, Orientation: %s", orientation);
		super.onStart();
		// actionBar is only looked up on the portrait path, so in landscape the banner step is
		// skipped.
		if (GlobalSettingsManager.isItalianVersion() && actionBar != null) {
			actionBar.showItTopBanner();
		}

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			multiplexManager.onStartMultiplexScreen();
		}
	}

	@Override
	protected void onStop() {
		Logger.i(TAG, "From Activity Live onStop, Orientation: %s", orientation);
		super.onStop();

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			multiplexManager.onStopMultiplexScreen();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (orientationDetector.canDetectOrientation()) {
			orientationDetector.enable();
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// onDestroy in landscape nulls the slip, so the portrait path rebuilds it when it is
			// missing.
			if (bettingSlipView == null) {
				slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
				bettingSlipView = new BettingSlipController(slidingPanel, this);
			}

			startSportQuery();
			activateSlidingMenuActionBar();
			filterList.setItemChecked((long) sportType.intValue(), true);

			// The listeners read these fields when their callbacks run, so they see the new flag
			// objects without being recreated.
			liveHasData = new AtomicBoolean(false);
			futureHasData = new AtomicBoolean(false);

			setProgressBarInActionBar(true);
			resetAndStartQueries();
			updateTopBanner();
			betAnimationManager.setOrientation(BetAnimationManager.Orientation.Vertical);

		}

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexManager.onResumeMultiplexScreen(bettingSlipView);
			betAnimationManager.setOrientation(BetAnimationManager.Orientation.Horizontal);
		}
		// Runs for both orientations once each path has set or kept its betting slip.
		if (bettingSlipView != null) {
			bettingSlipView.attachContent();
			bettingSlipView.clearAdvancedContent();
		}

	}

	@Override
	protected void onPause() {
		Logger.i(TAG, "From Activity Live onPause, Orientation: %s", orientation);
		super.onPause();
		if (orientationDetector.canDetectOrientation()) {
			orientationDetector.disable();
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			stopPreLiveQuery();
			stopLiveSportQuery();

			setProgressBarInActionBar(false);

			stopSportQuery();

			if (bettingSlipView != null) {
				bettingSlipView.detachContent();
			}

		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexManager.onPauseMultiplexScreen();

		}

		if (bettingSlipView != null) {
			bettingSlipView.detachContent();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Uses the same keys that onCreate and onRestoreInstanceState read.
		savedInstanceState.putBoolean("handleScreenOrientation", handleScreenOrientation);
		savedInstanceState.putInt("CurrentScreenOrientation", lastScreenOrientation);

	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		handleScreenOrientation = savedInstanceState != null ? savedInstanceState.getBoolean("handleScreenOrientation", false) : false;
		lastScreenOrientation = savedInstanceState != null ? savedInstanceState.getInt("CurrentScreenOrientation", -1) : -1;

	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "From Activity Live onDestroy, Orientation: %s", orientation);

		orientationDetector.clearListener();
		orientationDetector.clearResetCallback();

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexManager.onDestroyMultiplexScreen();
			bettingSlipView = null;
			super.onDestroy();
		} else {
			super.onDestroy();

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (continuousQueryView != null) {
					continuousQueryView.removeAllViews();
					continuousQueryView = null;
				}

				// The listener is cleared so nothing reacts to selection changes while the
				// adapter's cursor is released.
				filterList.setOnCheckedChangeListener(null);
				if (filterList != null) {
					getSlidingMenu().removeIgnoredView(filterList);
					((LiveSportCursorAdapter) filterList.getAdapter()).changeCursor(null);
				}

				// changeCursor(null) on a CursorAdapter closes the previous cursor. Every group
				// still in the map is released, including groups the last rebuild did not return.
				for (ExpandableGroup group : groupsByKey.values()) {
					if (group.getAdapter() instanceof CursorAdapter) {
						((CursorAdapter) group.getAdapter()).changeCursor(null);
					}
				}

				groupsByKey.clear();
				LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadMailReceiver);

			}
		}
		continuousQueryView = null;
	}

	/**
	 * Must run on the UI thread because it changes the filter adapter. The sport listener posts
	 * its call with runOnUiThread. changeCursor closes the previous category cursor.
	 */
	void setSportCursor(final Cursor c) {

		Cursor cursor = SportCategoryCursorBuilder.buildSportCategoryCursor(c, getApplicationContext());
		((LiveSportCursorAdapter) filterList.getAdapter()).changeCursor(cursor);
	}

	/**
	 * Restart Live and PreLive Query after switching sport
	 */
	final void resetAndStartQueries() {
		syncCount = new AtomicInteger(0);
		noMatchCount = new AtomicInteger(0);

		stopPreLiveQuery();
		stopLiveSportQuery();
		Integer phaseId = (sportType.intValue() == -1) ? null : sportType;

		initPreLiveQuery(phaseId);
		initLiveSportQuery(phaseId);

		startLiveSportQuery();
		startPreLiveQuery();
	}

	/**
	 * Builds the phase groups first (type 1, with a sport icon) in the order the provider's map
	 * returns them, then the date groups (type 0) sorted by ascending date key. A group whose
	 * cursor is empty, because moveToFirst fails, is left out. Groups are re-registered under
	 * their id, so one with the same key keeps the expanded state of its predecessor and is open
	 * by default.
	 */
	final List<ExpandableGroup> buildExpandableGroups() {
		List<ExpandableGroup> newGroupList = new ArrayList<ExpandableGroup>();

		// Build a group for each phase
		for (Map.Entry<Integer, MatrixCursor> entry : cursorProvider.getPhaseCursors().entrySet()) {
			Integer phaseId = entry.getKey();
			Cursor cursor = entry.getValue();
			String id = phaseId != null ? phaseId.toString() : null;
			ExpandableGroup existingGroup = groupsByKey.get(id);
			boolean expanded = true;
			if (existingGroup != null) {
				// Copy current expanded state to the new group
				expanded = existingGroup.isExpanded();
			}
			if (cursor.moveToFirst()) {
				// This column is looked up by name, while the name, sport and time columns are
				// read by fixed index. Changing the query's column order would break those reads.
				Integer competitionPhasePosition = cursor.getInt(cursor.getColumnIndex("competitionPhasePosition"));

				LiveMatchCursorAdapter adapter = createMatchAdapter();
				String competitionName = cursor.getString(10);
				Integer iconResource = M.Sport.iconDrawableRessouuceId(cursor.getInt(7), M.Resolution.MEDIUM, this);
				Logger.i(TAG, "Competition is :%s and its position is %s", competitionName, competitionPhasePosition);
				ExpandableGroup group = new ExpandableGroup(id, 1, competitionName, adapter, expanded, iconResource);

				// store this group
				groupsByKey.put(group.getId(), group);

				((LiveMatchCursorAdapter) group.getAdapter()).changeCursor(cursor);
				group.setMoreEnabled(false);
				newGroupList.add(group);
			}

		}

		// Build a group for each date
		Map<Long, MatrixCursor> dateCursors = cursorProvider.getDateCursors();
		Calendar cal = GlobalSettingsManager.getInstance().getI18nSettings().getCalendar();
		TimeZone timeZone = cal.getTimeZone();

		List<Long> dates = new LinkedList<Long>(dateCursors.keySet());
		Collections.sort(dates);

		for (Long dateId : dates) {
			Cursor dateCursor = dateCursors.get(dateId);
			String id = dateId != null ? dateId.toString() : null;
			ExpandableGroup existingGroup = groupsByKey.get(id);
			boolean expanded = true;
			if (existingGroup != null) {
				// Copy current expanded state to the new group
				expanded = existingGroup.isExpanded();
			}
			if (dateCursor.moveToFirst()) {
				Integer competitionPhasePosition = dateCursor.getInt(dateCursor.getColumnIndex("competitionPhasePosition"));
				LiveMarketCursorAdapter adapter = createMarketAdapter();
				Logger.i(TAG, "Competition and its position is %s", competitionPhasePosition);

				// Column 13 holds seconds, so it is scaled to milliseconds. cal takes the year,
				// month and day of that instant in the settings time zone.
				cal.setTimeInMillis(dateCursor.getLong(13) * 1000L);
				Calendar nowDay = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				// Builds GMT midnight of that calendar date. set() does not clear milliseconds,
				// but the division by 1000 that follows drops them.
				nowDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
				Long startTime = nowDay.getTimeInMillis() / 1000L;
				// Calendar is lenient by default, so adding 1 to DATE at the end of a month rolls
				// over into the next month.
				nowDay.set(Calendar.DATE, nowDay.get(Calendar.DATE) + 1);
				Long endTime = nowDay.getTimeInMillis() / 1000L;
				// The midpoint is 43200 s after startTime, that is GMT noon. With a zone offset of
				// +3600000 ms, 3600 s is subtracted, which gives local noon of the same date. The
				// formatted instant then sits 12 hours from either day boundary.
				Long halfDay = startTime + (endTime - startTime) / 2;
				String dateLabel = org.apache.commons.lang.WordUtils.capitalize(FormatUtils.formatFullDate(Long.valueOf(halfDay - timeZone.getOffset(halfDay * 1000L) / 1000)));

				ExpandableGroup group = new ExpandableGroup(id, 0, dateLabel, adapter, expanded);

				// store this group
				groupsByKey.put(group.getId(), group);

				((LiveMarketCursorAdapter) group.getAdapter()).changeCursor(dateCursor);
				group.setMoreEnabled(false);
				newGroupList.add(group);
			}
		}

		return newGroupList;
	}

	@Override
	public String getNoDataMessage() {
		return getResources().getString(R.string.live_screen_continuousquery_no_data);
	}

	/**
	 * Creates the status view the first time, placing it before footerView. After that it only
	 * updates the existing view. It does nothing when neither the status view nor the list exists.
	 */
	final void showContinuousQueryView(final String message, final boolean hidden) {
		if (continuousQueryView == null && expandableListView != null) {
			expandableListView.removeFooterView(footerView);
			continuousQueryView = new ContinuousQueryView(this);
			continuousQueryView.updateBlock(message, hidden, 0);
			expandableListView.addFooterView(continuousQueryView, null, false);
			expandableListView.addFooterView(footerView);
		} else if (continuousQueryView != null) {
			continuousQueryView.updateBlock(message, hidden, 0);
		}
	}

	// fire sport category results
	public class SportQueryListener extends NoDataCallback {
		final LiveActivity activity = LiveActivity.this;

		@Override
		public void continuousQueryExceptionCaught(final ContinuousQueryController pQueryController, final ExceptionContainer pE) {
			// not implemented yet
		}

		@Override
		public void onStopped() {
			// not implemented yet
		}

		@Override
		public void onResync() {
			Log.d(TAG, "noData : continuousquery_message_timeout : AllSportContiniousQuery");
		}

		@Override
		public void onCursorChanged(ContinuousQueryController pQueryController, final Cursor cursor) {

			if (cursor != null && cursor.getCount() > 0) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setSportCursor(cursor);

					}
				});
			}

		}

		@Override
		public void onExpired() {
			// Not implemented yet

		}

	}

	/**
	 * Receives future matches. It groups them by date and keeps futureHasData current for the live
	 * listener.
	 */
	public class PreLiveQueryListener extends NoDataCallback {
		final LiveActivity liveActivity = LiveActivity.this;
		final LiveActivity activity = LiveActivity.this;
		boolean stopped = false;
		private boolean noMatchReported = false;

		@Override
		public void continuousQueryExceptionCaught(final ContinuousQueryController pQueryController, final ExceptionContainer pE) {
			Logger.d(TAG, "continuousQueryExceptionCaught preLive %s ", pE.toString());
		}

		@Override
		public void onStopped() {
			Logger.d(TAG, "didStop preLive  ");
		}

		@Override
		public void onResync() {
			// futureHasData is cleared before the rebuild, so the footer is removed only if
			// onCursorChanged sets the flag again before the check. Otherwise the no-data message
			// appears only when live has no data either.
			Logger.d(TAG, "noData preLive  ");

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					futureHasData.set(false);
					expandableListAdapter.setGroupList(buildExpandableGroups(), true);
					expandableListAdapter.notifyDataSetChanged();

					if (futureHasData.get()) {

						if (continuousQueryView != null && expandableListView != null) {
							expandableListView.removeFooterView(continuousQueryView);
							continuousQueryView = null;
						}

					} else if (!liveHasData.get()) {
						showContinuousQueryView(getNoDataMessage(), false);
					}

				}
			});

		}

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController pQueryController, SyncStatus pStatus) {
			super.continuousQuerySyncStatusChanged(pQueryController, pStatus);
			if (pStatus == SyncStatus.IN_SYNC) {
				syncCount.incrementAndGet();
				if (syncCount.intValue() == 2) {
					setProgressBarInActionBar(false);
				}
			}

		}

		@Override
		public void onCursorChanged(ContinuousQueryController pQueryController, final Cursor cursor) {
			futureHasData.set(false);
			if (cursor != null && cursor.getCount() > 0) {
				futureHasData.set(true);
				// group the future matches by date
				Preconditions.checkNotNull(cursorProvider, "LiveCursorProvider cannot be null at this stage");

				cursorProvider.groupByDate(cursor);

				Logger.d(TAG, " dataChanged FuturCursor count %s and section number is: %s", cursor.getCount(), cursorProvider.dateCount());

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						expandableListAdapter.setGroupList(buildExpandableGroups(), true);
						expandableListAdapter.notifyDataSetChanged();
					}
				});

			} else if (pQueryController.getStatus() == SyncStatus.IN_SYNC && cursor != null && cursor.getCount() == 0) {
				if (!noMatchReported) {
					noMatchReported = true;
					onNoMatchUpdate();
				}
			} else if (continuousQueryView == null && !liveHasData.get()) {

				// The view is built on the callback thread but attached on the UI thread, inside
				// the posted Runnable.
				continuousQueryView = new ContinuousQueryView(LiveActivity.this);
				continuousQueryView.updateBlock(getInProgressMessage(), true, 0);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						expandableListView.addFooterView(continuousQueryView, null, false);
						expandableListView.setSelectedGroup(0);
					}
				});
			}

		}

		@Override
		public void onExpired() {
			// Shares syncCount with the sync-status callbacks, and rebuilds only at exactly 2.
			syncCount.incrementAndGet();

			Logger.d(TAG, "CQ :  outOfSyncTimeOut and counter value is %s ", syncCount.intValue());

			if (syncCount.intValue() == 2) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						expandableListAdapter.setGroupList(buildExpandableGroups(), true);
						expandableListAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	// fire live category subscription results
	public class LiveSportQueryListener extends NoDataCallback {
		final LiveActivity liveActivity = LiveActivity.this;

		private boolean stopped = false;
		private boolean noMatchReported = false;

		@Override
		public void continuousQueryExceptionCaught(final ContinuousQueryController pQueryController, final ExceptionContainer pE) {
			Logger.d(TAG, "continuousQueryExceptionCaught Live %s ", pE.toString());
		}

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController pQueryController, SyncStatus pStatus) {
			super.continuousQuerySyncStatusChanged(pQueryController, pStatus);
			if (pStatus == SyncStatus.IN_SYNC) {
				syncCount.incrementAndGet();
				if (syncCount.intValue() == 2) {
					setProgressBarInActionBar(false);
				}
			}
		}

		@Override
		public void onStopped() {
			Logger.d(TAG, "didStop Live  ");
			// Set once and never reset. A new listener is created for each query restart.
			stopped = true;
		}

		@Override
		public void onResync() {
			Logger.d(TAG, "noData Live ");
			if (stopped) {
				new IllegalStateException("Cannot receive noData when Stopped");
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Cleared before the rebuild, so the footer is removed only if onCursorChanged
					// sets the flag again in between. Otherwise the no-data message shows when
					// future matches are also empty.
					liveHasData.set(false);

					expandableListAdapter.setGroupList(buildExpandableGroups(), true);
					expandableListAdapter.notifyDataSetChanged();

					if (liveHasData.get()) {
						if (continuousQueryView != null && expandableListView != null) {
							expandableListView.removeFooterView(continuousQueryView);
							continuousQueryView = null;
						}

					} else if (!futureHasData.get()) {
						showContinuousQueryView(getNoDataMessage(), false);

					}

				}
			});
		}

		@Override
		public void onCursorChanged(ContinuousQueryController pQueryController, final Cursor cursor) {

			// Cleared up front, so a null or empty cursor leaves the flag false for the pre-live
			// listener's checks.
			liveHasData.set(false);

			if (cursor != null && cursor.getCount() > 0) {
				liveHasData.set(true);
				// value for live cursorGroups
				Preconditions.checkNotNull(cursorProvider, "LiveCursorProvider cannot be null at this stage");
				cursorProvider.groupByPhase(cursor);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						expandableListAdapter.setGroupList(buildExpandableGroups(), true);
						expandableListAdapter.notifyDataSetChanged();
					}
				});

			} else if (pQueryController.getStatus() == SyncStatus.IN_SYNC && cursor != null && cursor.getCount() == 0) {
				// noMatchReported belongs to this listener instance, so after a sport switch the
				// new listener may report once more to the freshly reset noMatchCount.
				if (!noMatchReported) {
					noMatchReported = true;
					onNoMatchUpdate();
				}
			} else if (continuousQueryView == null && !futureHasData.get()) {

				continuousQueryView = new ContinuousQueryView(LiveActivity.this);
				continuousQueryView.updateBlock(getInProgressMessage(), true, 0);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						expandableListView.addFooterView(continuousQueryView, null, false);
						expandableListView.setSelectedGroup(0);
					}
				});

			}

		}

		@Override
		public void onExpired() {
			// Counts toward the same total of 2 as the IN_SYNC callbacks of both listeners.
			syncCount.incrementAndGet();
			if (syncCount.intValue() == 2) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						expandableListAdapter.setGroupList(buildExpandableGroups(), true);
						expandableListAdapter.notifyDataSetChanged();
					}
				});
			}
		}

	}

	/**
	 * The sport categories query takes no phase and is built only once, in onCreate.
	 */
	private void initSportQuery() {
		sportQueryListener = new SportQueryListener();

		sportQuery = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(CalendarQueries.sportCategoriesQuery());
		sportQuery.addListener(sportQueryListener);
	}

	/**
	 * A null sportType asks for live matches of every sport. The previous controller reference is
	 * replaced without being stopped here, so callers stop it first.
	 */
	private void initLiveSportQuery(Integer sportType) {
		liveSportQueryListener = new LiveSportQueryListener();

		liveSportQuery = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(CalendarQueries.calendarMatchesQuery(sportType));
		liveSportQuery.addListener(liveSportQueryListener);
	}

	/**
	 * Builds the future-matches query for the given phase, or for every sport when the phase is
	 * null, with a new listener whose no-match flag starts false.
	 */
	private void initPreLiveQuery(Integer sportType) {

		if (preLiveQuery != null) {
			new RuntimeException("futureSportQuery Query must be null");
		}
		preLiveListener = new PreLiveQueryListener();

		preLiveQuery = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(CalendarQueries.futureMatchesQuery(sportType));
		preLiveQuery.addListener(preLiveListener);
	}

	// Start the sport categories Query
	private void startSportQuery() {
		// Starts only from STOPPED, so a repeated onResume does not restart a running query.
		if (sportQuery != null && sportQuery.getStatus() == SyncStatus.STOPPED) {
			sportQuery.start();
		}
	}

	// Stop the sport categories Query
	private void stopSportQuery() {
		// Stops only while IN_SYNC or OUT_OF_SYNC. A failure is logged and does not escape into
		// onPause.
		if (sportQuery != null && (sportQuery.getStatus() == SyncStatus.IN_SYNC || sportQuery.getStatus() == SyncStatus.OUT_OF_SYNC)) {
			try {
				sportQuery.stop();
			} catch (Exception e) {
				Logger.w("cannot stop all Sport CQ");
			}
		}
	}

	// Start a Live Sport Query
	private void startLiveSportQuery() {
		// Start failures are logged rather than thrown, so one failing query does not prevent the
		// other from starting.
		if (liveSportQuery != null && liveSportQuery.getStatus() == SyncStatus.STOPPED) {
			try {
				liveSportQuery.start();
			} catch (Exception e) {
				Logger.w("cannot start liveSport CQ");
			}
		}
	}

	private void startPreLiveQuery() {
		if (preLiveQuery != null && preLiveQuery.getStatus() == SyncStatus.STOPPED) {
			try {
				preLiveQuery.start();
			} catch (Exception e) {
				Logger.w("cannot start preLive CQ");
			}
		}
	}

	// Stop a Live Sport Query
	private void stopLiveSportQuery() {
		// The controller is nulled only when it was running. An unstarted one stays until init
		// replaces it.
		if (liveSportQuery != null && liveSportQuery.getStatus() != SyncStatus.STOPPED) {
			liveSportQuery.stop();
			liveSportQuery = null;
		}
	}

	// Stop a FuturSport Query
	private void stopPreLiveQuery() {
		if (preLiveQuery != null && preLiveQuery.getStatus() != SyncStatus.STOPPED) {
			preLiveQuery.stop();
			preLiveQuery = null;
		}
	}

	/**
	 * Each listener calls this at most once per query restart. Only the second call, meaning both
	 * lists are empty, shows the no-data message, placed before footerView.
	 */
	private void onNoMatchUpdate() {
		noMatchCount.incrementAndGet();
		Logger.i(TAG, "CQ :  updateNoMatchView and counter value is %s ", noMatchCount.intValue());
		if (noMatchCount.intValue() == 2) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (continuousQueryView == null && expandableListView != null) {
						continuousQueryView = new ContinuousQueryView(LiveActivity.this);
						continuousQueryView.updateBlock(getNoDataMessage(), false, 0);
						expandableListView.removeFooterView(footerView);
						expandableListView.addFooterView(continuousQueryView, null, false);
						expandableListView.addFooterView(footerView);
					} else if (continuousQueryView != null) {
						continuousQueryView.updateBlock(getNoDataMessage(), false, 0);
					}

				}
			});
		}
	}

	/**
	 * Show Tutorial for Multiplex mode if the User has not already seen it
	 */
	private void showTutorialIfNeeded() {
		if (!(TutorialPreferences.getInstance(getApplicationContext()).getMultiplexTutorial()) && !(GlobalSettingsManager.isItalianVersion())) {
			multiplexTutorialDialog.showDialog(this);
			TutorialPreferences.getInstance(getApplicationContext()).setMultiplexTutorial(true);
		}
	}

	@Override
	protected void setupSlidingMenu() {
		if (tabBar != null) {

			TabNaviguationPreference.getInstance().setCurrentTab(TabNaviguationPreference.TAB.LIVE);
			TabNaviguationPreference.getInstance().setPreviousTab(TabNaviguationPreference.TAB.LIVE);
		}

	}

	@Override
	public void onScreenOrientationChanged(int screenOrientation) {

		// SCREEN_ORIENTATION_REVERSE_LANDSCAPE exists from API 9, so on API 8 plain landscape is
		// used instead.
		if (Build.VERSION.SDK_INT == 8) {
			landscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		if (handleScreenOrientation && screenOrientation != lastScreenOrientation) {
			lastScreenOrientation = screenOrientation;
			Logger.e(TAG, "The Callback of onScreenOrientationChanged with handleOrientation");
			switch (screenOrientation) {
			case 0:
			case 180:

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			// Landscape left
			case 90:
				// The sliding menu is closed before switching to landscape.
				if (getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().toggle();
				}
				setRequestedOrientation(landscapeOrientation);
				break;
			// Landscape right
			case 270:
				if (getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().toggle();
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			default:
				;

			}
		} else {
			Logger.e(TAG, "The Callback of onScreenOrientationChanged with not Handle");

			// The reading is recorded even while unarmed, so the first armed call only acts once
			// the value differs from this one.
			lastScreenOrientation = screenOrientation;
			switch (screenOrientation) {
			// start handling orientation changes once a portrait position is reported
			case 0:
			case 180:
				handleScreenOrientation = true;
				break;
			}
		}

	}
}
