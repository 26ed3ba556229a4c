/*
 * Shows one live match as a screen whose layout depends on the configuration orientation read in
 * onCreate. In landscape, every lifecycle step is handed to a MultiplexScreenManager. In portrait,
 * the activity builds an expandable list with three headers (scoreboard, bet-radar tabs, category
 * filter) and three footers. It then runs continuous queries whose results reach onDataChanged.
 * The first match row starts further queries that feed the comments and stats tabs. checkedTab
 * picks which groups favoriteAdapter shows (market, comment or stats), and onResume/onPause start
 * and stop the queries in matching order.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.application.slidingmenu.GroupItem;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.favorites.cache.UserFavoriteEventsManager;
import fr.teltabex.betclic.favorites.cache.UserFavoriteEventsManager.FavoriteEventListener;
import fr.teltabex.betclic.favorites.request.AddFavoriteManager;
import fr.teltabex.betclic.favorites.request.AddFavoriteManager.AddFavoriteListener;
import fr.teltabex.betclic.favorites.request.DeleteFavoriteManager;
import fr.teltabex.betclic.favorites.request.DeleteFavoriteManager.DeleteFavoriteListener;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;
import fr.teltabex.betclic.screen.HorizontalListView;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.live.multiplex.MultiplexScreenManager;
import fr.teltabex.betclic.screen.live.provider.LiveCursorRows;
import fr.teltabex.betclic.screen.live.provider.LiveMarketCursors;
import fr.teltabex.betclic.screen.live.provider.TeamCommentHelper;
import fr.teltabex.betclic.screen.live.comments.BetRadarCqManager;
import fr.teltabex.betclic.screen.live.comments.MatchCountCqManager;
import fr.teltabex.betclic.screen.live.comments.MatchCqManager;
import fr.teltabex.betclic.screen.live.comments.MatchStatusCqManager;
import fr.teltabex.betclic.screen.live.comments.SportMatchCqManager;
import fr.teltabex.betclic.screen.markets.BaseMarketCursorAdapter;
import fr.teltabex.betclic.screen.markets.cursor.MarketAdapterFactory;
import fr.teltabex.betclic.screen.ui.CustomRightSlider;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.ui.helper.ScreenOrientationWatcher;
import fr.teltabex.betclic.screen.ui.helper.ScreenOrientationWatcher.ScreenOrientationListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity is its own listener for continuous-query results, favorite add/delete responses,
 * favorite-event cache changes and sensor rotation changes; each of these callbacks touches
 * portrait-only fields, so it must only be reached in portrait mode.
 */
public class LiveMatchActivity extends GenericExpandableListActivity implements ActionBar.b,
		FavoriteEventListener, AddFavoriteListener, DeleteFavoriteListener,
		ContinuousQueryListener, ScreenOrientationListener {

	private static final String LOG_TAG = LiveMatchActivity.class
			.getSimpleName();

	/**
	 * Set in startPreliveQueries from the preliveId column of the first match row.
	 */
	private boolean hasPrelive;
	boolean screenActive = false;
	/**
	 * Becomes true once startPreliveQueries has created the sport-match and bet-radar managers; it
	 * stops them being created twice and tells onResume it may restart them.
	 */
	private boolean preliveQueriesStarted;

	/**
	 * Static and shared by all instances; onResume resets it to zero in portrait mode, and it is
	 * incremented on each query timeout and each IN_SYNC status, after which the action-bar
	 * progress bar is hidden.
	 */
	private static AtomicInteger queryCounter;

	// Reverse landscape, replaced by landscape on API 8
	private static int requestedLandscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

	private Integer preliveId;
	/**
	 * Currently selected filter category; onCreate restores it from saved state or falls back to
	 * CATEGORY_ID_ALL, and buildMarketGroups and showCategoryCursor read it.
	 */
	Integer categoryId;
	Integer sportType;

	/**
	 * Stays false until the sensor reports a 0 or 180 degree rotation; from then on, rotation
	 * changes are turned into setRequestedOrientation calls.
	 */
	boolean handleScreenOrientation;
	/**
	 * Last rotation reported by the orientation watcher; it is saved and restored with the
	 * instance state so that a repeat of the same reading is not handled again.
	 */
	private int screenOrientation = -1;
	private String sportCaption;
	private String competitionPhaseCaption;
	/**
	 * Configuration orientation captured once in onCreate; each lifecycle method branches on it,
	 * so the landscape path and the portrait path never share initialised fields.
	 */
	private int orientation;

	private Integer liveMatchId;
	private Integer competitionPhaseId;

	/**
	 * hasComments, hasStats and hasMarketData are recomputed from each matching query result in
	 * onDataChanged.
	 */
	boolean hasComments;
	boolean hasStats;
	boolean hasMarketData;
	/**
	 * True while the comments or stats tab is shown; updateNoDataState then keeps the
	 * continuous-query view hidden instead of showing a no-data message.
	 */
	private boolean continuousQueryHidden;
	/**
	 * Ensures the analytics page is sent at most once per activity instance, even though every
	 * match update calls trackDetailPage.
	 */
	private boolean pageTracked;

	HorizontalListView categoryFilter;
	private RadioGroup betRadarGroup;
	private LinearLayout filterContent;
	private LinearLayout infoFooterContent;
	private LinearLayout betRadarTabLayout;

	private View infoFooter;
	private View filterBlock;

	ContinuousQueryView continuousQueryView;

	private View continuousQueryBlock;

	private CustomRightSlider slider;

	/**
	 * Holds the market rows split per market by groupByMarket; buildMarketGroups and hasMarkets
	 * read from it.
	 */
	LiveMarketCursors marketCursors;
	private DeleteFavoriteManager deleteFavoriteManager;
	private AddFavoriteManager addFavoriteManager;
	private FavoriteStore favoriteStore;
	private FavoriteStore.FavoriteChangeListener favoriteStoreListener;

	private BetradarStatsCursorAdapter statsAdapter;
	private Cursor statsCursor;
	private Cursor matchCursor;
	private Cursor categoryCursor;
	private Cursor commentsCursor;

	protected FavoriteExpandableListAdapter favoriteAdapter;

	private UserFavoriteEventsManager favoriteEventsManager;
	private BetRadarCqManager betRadarCqManager;
	private SportMatchCqManager sportMatchCqManager;

	private ScreenOrientationWatcher orientationWatcher;

	/**
	 * Groups keyed by market id, reused across refreshes so each market keeps its adapter;
	 * onDestroy detaches their cursors and empties the map.
	 */
	private final Map<String, ExpandableGroup> groupCache = new HashMap<String, ExpandableGroup>();
	/**
	 * Single group for the comments tab, created once in onCreate; only its adapter's cursor
	 * changes when new comments arrive.
	 */
	private ExpandableGroup commentsGroup;

	private Scoreboard scoreboard;
	private View scoreboardBlock;
	private View listFooter;

	private String competitionCaption;
	private MatchCqManager matchCqManager;
	private MatchCountCqManager matchCountCqManager;
	private MatchStatusCqManager matchStatusCqManager;
	private MultiplexScreenManager multiplexScreenManager;
	/**
	 * Index of the selected bet-radar tab; it is saved in onSaveInstanceState and read back only
	 * in onRestoreInstanceState.
	 */
	int checkedTab;

	private TeamCommentHelper teamCommentHelper;

	/**
	 * Reads the launch extras with -1 as the missing marker. A missing liveMatchId, liveSportType
	 * or competitionPhaseId makes Preconditions throw IllegalArgumentException, whereas a missing
	 * sportCaption becomes an empty string and competitionPhaseCaption may stay null.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		liveMatchId = intent.getIntExtra("liveMatchId", -1);
		sportType = intent.getIntExtra("liveSportType", -1);
		sportCaption = intent.getStringExtra("sportCaption") != null ? intent
				.getStringExtra("sportCaption") : "";
		competitionPhaseId = intent.getIntExtra("competitionPhaseId", -1);
		competitionPhaseCaption = intent.getStringExtra("competitionPhaseCaption");

		Preconditions
				.checkArgument(liveMatchId != -1,
						"liveMatchId cannot not be empty at this stage");
		Preconditions.checkArgument(sportType != -1,
				"sportType cannot not be empty at this stage");
		Preconditions.checkArgument(competitionPhaseId != -1, "competitionPhaseId cannot not be empty at this stage");
	}

	/**
	 * Builds either the multiplex landscape screen or the portrait list; in portrait, all headers,
	 * footers, adapters and query managers are created here and only started later in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_match_screen);

		// Restored before readIntentExtras so the log line below already shows the category in
		// effect.
		categoryId = savedInstanceState != null ? savedInstanceState
				.getInt("categoryId") : M.SB2CategoriesTable.CATEGORY_ID_ALL.intValue();

		readIntentExtras();

		Logger.i(
				LOG_TAG,
				"params values: liveMatchId=%s , mLastCategorieId= %s ,sportType= :%s ",
				liveMatchId, categoryId, sportType);

		orientationWatcher = new ScreenOrientationWatcher(this);

		// Both orientation fields fall back to "not handling" and SCREEN_ORIENTATION_UNSPECIFIED
		// on a fresh start.
		handleScreenOrientation = savedInstanceState != null ? savedInstanceState
				.getBoolean("handleScreenOrientation", false) : false;
		screenOrientation = savedInstanceState != null ? savedInstanceState
				.getInt("CurrentScreenOrientation",
						ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

		orientationWatcher.setListener(this);

		orientation = getResources().getConfiguration().orientation;

		LayoutInflater inflater = LayoutInflater.from(this);

		listFooter = new ExpandableListFooterView(this);

		// In landscape the multiplex manager supplies the list, the continuous-query view and the
		// floating betting slip, so none of the portrait fields below are set.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			multiplexScreenManager = new MultiplexScreenManager();
			multiplexScreenManager.setActivity(this);
			mContinuousQueryView = multiplexScreenManager
					.initContinuousQueryView();
			expandableListView = multiplexScreenManager
					.initExpandableListView();

			multiplexScreenManager.onCreateMultiplexScreen(listFooter);

			floatingBetManager = multiplexScreenManager.initFloatingBettingSlipManager();
		} else {

			favoriteEventsManager = UserFavoriteEventsManager.getInstance();

			slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

			floatingBetManager = new BettingSlipController(
					slidingUpPanelLayout, this);

			infoFooter = inflater.inflate(R.layout.live_screen_info_footer,
					null);

			addFavoriteManager = AddFavoriteManager.getInstance();
			deleteFavoriteManager = DeleteFavoriteManager.getInstance();
			favoriteStore = FavoriteStore.getInstance(1);
			favoriteStoreListener = new FavoriteUpdateListener(this);
			// The store listener added here is removed in onDestroy, so each portrait instance
			// registers exactly once.
			favoriteStore.addListener(favoriteStoreListener);

			mActionBar = (ActionBar) findViewById(R.id.actionbar);
			expandableListView = (ExpandableListView) findViewById(R.id.live_match_screen_list);

			mAccountAction = new GenericActivity.AccountNavigationAction(getUserBalance(), this);
			mActionBar.addAction(mAccountAction);

			updateActionBar(sportType, competitionPhaseCaption);

			// Scoreboard

			scoreboardBlock = inflater.inflate(
					R.layout.live_match_screen_scoreboard_block, null);

			scoreboard = (Scoreboard) scoreboardBlock
					.findViewById(R.id.live_match_screen_scoreboard);

			// BetRadar TabLayout
			View betRadarTab = inflater.inflate(
					R.layout.live_bet_radar_custom_tab, null);
			betRadarTabLayout = (LinearLayout) betRadarTab
					.findViewById(R.id.live_bet_radar_tab_layout);

			// Category filter
			filterBlock = inflater.inflate(R.layout.horizontal_filter_block,
					null);

			filterContent = (LinearLayout) filterBlock
					.findViewById(R.id.horizontal_filter_block_content);

			categoryFilter = (HorizontalListView) filterBlock
					.findViewById(R.id.horizontal_filter);

			categoryFilter.setLeftIndicatorView(filterBlock
					.findViewById(R.id.horizontal_filter_indicator_left));

			categoryFilter.setRightIndicatorView((filterBlock
					.findViewById(R.id.horizontal_filter_indicator_right)));

			// Header order fixes the screen order from top to bottom: scoreboard, tab bar,
			// category filter.
			expandableListView.addHeaderView(scoreboardBlock);
			expandableListView.addHeaderView(betRadarTab);
			expandableListView.addHeaderView(filterBlock);

			// Continuous query

			continuousQueryBlock = inflater.inflate(
					R.layout.custom_continiousquery_block, null);

			continuousQueryView = (ContinuousQueryView) continuousQueryBlock
					.findViewById(R.id.continuousquery);

			// The footer starts in the in-progress state until the first market result or no-data
			// callback replaces its text.
			continuousQueryView.updateBlock(
					getContinuousQueryInProgressMessage(), true, 0);

			// Added as a non-selectable footer so taps on the status block are not treated as list
			// item clicks.
			expandableListView.addFooterView(continuousQueryBlock, null, false);

			infoFooterContent = (LinearLayout) infoFooter
					.findViewById(R.id.live_screen_info_footer_content);

			expandableListView.addFooterView(infoFooter);
			expandableListView.addFooterView(listFooter);

			favoriteAdapter = new FavoriteExpandableListAdapter(this.sportType, this.sportCaption, this, this.expandableListView);
			expandableListView.setAdapter(favoriteAdapter);

			expandableListView.setHeaderDividersEnabled(false);
			expandableListView.setDividerHeight(0);

			// The filter starts from a category cursor built without query data; case 0 of
			// onDataChanged later replaces it with one built from the category results.
			categoryCursor = LiveCursorRows.buildCategoryCursor(null, this);
			categoryFilter.setAdapter(new CategoryFilterAdapter(this,
					categoryCursor));
			categoryFilter.setItemChecked((long) M.LB1CategoriesTable.CATEGORY_ID_ALL.intValue(), true);

			slider = (CustomRightSlider) findViewById(R.id.slider);

			teamCommentHelper = new TeamCommentHelper();
			slider.intiView(teamCommentHelper);

			// The ids 0, 1 and 2 given to these managers are the values onDataChanged handles as
			// categories, markets and match.
			matchCqManager = new MatchCqManager(0, liveMatchId);

			matchCountCqManager = new MatchCountCqManager(1,
					liveMatchId);

			matchStatusCqManager = new MatchStatusCqManager(2,
					liveMatchId);

			marketCursors = new LiveMarketCursors();

			categoryFilter
					.setOnCheckedChangeListener(new CategorySelectionListener(
							this));

			// Created once here so buildCommentGroups and case 3 of onDataChanged can rely on
			// commentsGroup being non-null.
			createCommentsGroup();

			// Starts with no cursor; case 4 of onDataChanged swaps in the stats rows.
			statsAdapter = new BetradarStatsCursorAdapter(this, null);
		}
	}

	/**
	 * Removes the three footers and adds them back with a fresh list footer, keeping the order
	 * continuous-query block, info footer, list footer; views that were never created in landscape
	 * are skipped.
	 */
	@Override
	public void onUpdateAuthentificationState(AuthenticationState state) {
		super.onUpdateAuthentificationState(state);

		if (expandableListView != null) {
			if (continuousQueryBlock != null) {
				expandableListView.removeFooterView(continuousQueryBlock);
			}

			if (infoFooter != null) {
				expandableListView.removeFooterView(infoFooter);
			}

			if (listFooter != null) {
				expandableListView.removeFooterView(listFooter);
			}

			listFooter = new ExpandableListFooterView(this);

			if (continuousQueryBlock != null) {
				expandableListView.addFooterView(continuousQueryBlock);
			}

			if (infoFooter != null) {
				expandableListView.addFooterView(infoFooter);
			}

			if (listFooter != null) {
				expandableListView.addFooterView(listFooter);
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The banner is shown only for the Italian build and only when an action bar exists.
		if (GlobalSettingsManager.isItalianVersion() && mActionBar != null) {
			mActionBar.showItTopBanner();
		}


		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexScreenManager.onStartMultiplexScreen();
		}
	}


	/**
	 * Portrait order matters: the counter is reset before any query can report, listeners are
	 * attached before the queries start, and the group list is rebuilt last from whatever data
	 * earlier runs left.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (orientationWatcher.canDetectOrientation()){
			orientationWatcher.enable();
		}

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexScreenManager.onResumeMultiplexScreen(floatingBetManager);
			this.betAnimationManager
					.setOrientation(BetAnimationManager.Orientation.Horizontal);
		} else {

			// A new counter on each resume means the first timeout or IN_SYNC after resuming
			// already reaches the threshold of 1.
			queryCounter = new AtomicInteger(0);


			favoriteEventsManager.setListener(this);
			favoriteEventsManager.retain();

			slider.addTeamDataListner();


			startMatchCq();
			startMatchCountCq();
			startMatchStatusCq();

			// Sport queries stopped in onPause are started again once they have been created.
			if (preliveQueriesStarted) {
				startSportQueries();
			}

			restoreListState();

			// betRadarGroup is assigned only by setupBetRadarTabs, so until the tabs exist, plain
			// market groups are shown.
			if (betRadarGroup != null) {
				applyBetRadarTab();
			} else {
				favoriteAdapter.setGroupList(buildMarketGroups(),
						true);
			}

			// A match cursor kept from before the pause redraws the scoreboard at once;
			// trackDetailPage still sends analytics only once.
			if (matchCursor != null) {
				scoreboard.configureWithMatch(matchCursor);
				trackDetailPage();
			}

			// Favorite listeners are registered only for a signed-in user; onPause removes them
			// whatever the state, as the user may have signed out since.
			if (AuthenticationManager.getInstance().getUserId() != null) {
				addFavoriteManager.addListener(this);
				deleteFavoriteManager.addListener(this);

				boolean isFavoriteEvent = UserFavoriteEventsManager
						.getInstance().isFavoriteEvent(competitionPhaseId);
				mActionBar.setFavoriteEvent(isFavoriteEvent);

				mActionBar.registerFavoriteEvent(this);
			}
		}

		if (floatingBetManager != null) {
			floatingBetManager.attachContent();
			floatingBetManager.clearAdvancedContent();
		}
	}


	/**
	 * Undoes onResume in reverse: listeners are cleared and every query is stopped, so no result
	 * arrives while the screen is paused.
	 */
	@Override
	protected void onPause() {


		super.onPause();
		if (orientationWatcher.canDetectOrientation()){
			orientationWatcher.disable();
		}
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexScreenManager.onPauseMultiplexScreen();
		} else {
			screenActive = false;
			favoriteEventsManager.clearListener();
			favoriteEventsManager.release();

			addFavoriteManager.removeListener(this);
			deleteFavoriteManager.removeListener(this);

			stopMatchCq();
			stopMatchCountCq();
			stopMatchStatusCq();

			// Safe to call before the sport managers exist, because the stop helpers check for
			// null.
			stopSportQueries();

			matchCqManager.unregisterListener();
			matchCountCqManager.unregisterListener();
			matchStatusCqManager.unregisterListener();

			teamCommentHelper.pause();

			setProgressBarInActionBar(false);

			slider.removeTeamDataListner();
		}

		if(floatingBetManager != null){
			floatingBetManager.detachContent();
		}
	}


	/**
	 * Stops the comment and stats queries created by startPreliveQueries; the managers themselves
	 * are kept for the next resume.
	 */
	private void stopSportQueries() {
		stopSportMatchCq();
		stopBetRadarCq();
		teamCommentHelper.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexScreenManager.onStopMultiplexScreen();
		}
	}

	/**
	 * In portrait, cursors are detached or closed before super.onDestroy so the filter and the
	 * cached groups no longer hold them.
	 */
	@Override
	protected void onDestroy() {
		orientationWatcher.clearListener();
		orientationWatcher.clearResetCallback();

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			multiplexScreenManager.onDestroyMultiplexScreen();
			this.mContinuousQueryView = null;
			this.floatingBetManager = null;
			super.onDestroy();
		} else {
			// The filter listener is removed first so detaching the category cursor below cannot
			// trigger a category change.
			categoryFilter.setOnCheckedChangeListener(null);

			if (scoreboard != null) {
				scoreboard.stop();
			}

			if (matchCursor != null && !matchCursor.isClosed()) {
				matchCursor.close();
			}

			if (categoryFilter != null) {
				CategoryFilterAdapter adapter = ((CategoryFilterAdapter) categoryFilter
						.getAdapter());
				adapter.changeCursor(null);
			}

			if (favoriteStore != null && favoriteStoreListener != null) {
				favoriteStore.removeListener(favoriteStoreListener);
			}

			addFavoriteManager = null;
			deleteFavoriteManager = null;

			// Only cursor-backed group adapters hold a cursor to release; other adapters are
			// simply dropped with the map.
			for (ExpandableGroup group : groupCache.values()) {
				if (group.getAdapter() instanceof CursorAdapter) {
					CursorAdapter adapter = (CursorAdapter) group.getAdapter();
					adapter.changeCursor(null);
				}
			}

			groupCache.clear();

			super.onDestroy();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// categoryId is never null here, because onCreate always assigns it before the activity
		// can be saved.
		outState.putInt("categoryId", categoryId);
		outState.putInt("BetRadarCheckedTab", checkedTab);
		outState.putBoolean("handleScreenOrientation", handleScreenOrientation);
		outState.putInt("CurrentScreenOrientation", screenOrientation);

		Logger.i(LOG_TAG, "BetRadarCheckedTab checked tab for save  is %s",
				checkedTab);
	}

	/**
	 * Android calls this after onStart and before onResume, so the restored checkedTab is already
	 * in place when onResume applies the tab.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);

		checkedTab = savedState.getInt("BetRadarCheckedTab", 0);

		handleScreenOrientation = savedState != null ? savedState.getBoolean(
				"handleScreenOrientation", false) : false;

		screenOrientation = savedState != null ? savedState.getInt(
				"CurrentScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	/**
	 * Wraps the stats adapter in one group of type 13 titled with both team names, with its "more"
	 * control turned off.
	 */
	List<ExpandableGroup> buildStatsGroups(String team1Name,
			String team2Name) {
		List<ExpandableGroup> displayedBetRadarStatsGroupList = new ArrayList<ExpandableGroup>();
		ExpandableGroup statsGroup = new ExpandableGroup("betRadarStats",
				13, team1Name,
				team2Name, statsAdapter, true);
		statsGroup.setMoreEnabled(false);

		displayedBetRadarStatsGroupList.add(statsGroup);

		return displayedBetRadarStatsGroupList;
	}

	/**
	 * Builds one group per market of the selected category, in the order the cursors come back.
	 * Empty cursors are skipped, markets with normal status get a bettable group with a favorite
	 * icon, and any other status gets a suspended group. Groups come from groupCache, so an
	 * unchanged market keeps its adapter and only receives the new cursor.
	 */
	final List<ExpandableGroup> buildMarketGroups() {
		List<ExpandableGroup> marketGroupList = new ArrayList<ExpandableGroup>();

		favoriteAdapter.setSportType(sportType);

		// The same MatrixCursor objects become adapter cursors below, so each one stays owned by
		// marketCursors and the cached adapters.
		List<MatrixCursor> marketCursorsForCategory = marketCursors
				.cursorsForCategory(categoryId, sportType);
		for (MatrixCursor marketCursor : marketCursorsForCategory) {
			// moveToFirst also filters out markets with no rows; such markets add no group.
			if (marketCursor.moveToFirst()) {
				int marketCaptionIndex = marketCursor
						.getColumnIndex("marketCaption");
				int marketStatusIndex = marketCursor
						.getColumnIndex("marketStatus");
				int betDisplayModeIndex = marketCursor
						.getColumnIndex("betDisplayMode");
				int marketIdIndex = marketCursor.getColumnIndex("marketId");

				String marketCaption = marketCursor
						.getString(marketCaptionIndex);
				Integer marketStatus = marketCursor.getInt(marketStatusIndex);
				Integer betDisplayMode = marketCursor
						.getInt(betDisplayModeIndex);
				String marketId = marketCursor.getString(marketIdIndex);

				// When a market moves between normal and suspended, the type passed to
				// getOrCreateGroup differs from the cached group's type, so the group is rebuilt
				// with the right adapter kind.
				if (M.Market.STATUS_NORMAL.equals(marketStatus)) {
					// 9: market group
					ExpandableGroup group = getOrCreateGroup(marketId,
							9,
							betDisplayMode, marketCaption);
					group.setIcon(getFavoriteIcon(sportType, marketCaption));


					BaseMarketCursorAdapter adapter = (BaseMarketCursorAdapter) group
							.getAdapter();

					// A change of display mode needs a different adapter class from the factory;
					// for example, a cached adapter reporting mode 1 while the row says 2 is
					// replaced by a new adapter on this cursor.
					if (betDisplayMode.intValue() != adapter.getMarketDisplay()) {
						adapter = MarketAdapterFactory.createLiveMarketAdapter(
								this, marketCursor, betDisplayMode);
						adapter.setMarketDisplay(betDisplayMode);
						group.setAdapter(adapter);

					} else {
						// Same display mode: the existing adapter keeps its views and only
						// switches to the fresh market cursor.
						adapter.changeCursor(marketCursor);
					}

					if (marketCursor != null && marketCursor.moveToFirst()) {
						marketGroupList.add(group);
					}
				} else {
					// 3: suspended market group
					ExpandableGroup group = getOrCreateGroup(
							marketId,
							3, 0,
							marketCaption);
					marketGroupList.add(group);
				}
			}
		}

		return marketGroupList;
	}

	/**
	 * Returns the single comments group when the comments cursor is open and has at least one row;
	 * otherwise it returns an empty list, which clears the list on the comments tab.
	 */
	private List<ExpandableGroup> buildCommentGroups() {
		List<ExpandableGroup> displayedBetRadarCommentsGroupList = new ArrayList<ExpandableGroup>();
		if (commentsCursor != null && !commentsCursor.isClosed()
				&& commentsCursor.moveToFirst()
				&& commentsCursor.getCount() > 0) {
			commentsGroup.setMoreEnabledFlag(false);
			commentsGroup.setMoreEnabled(false);
			displayedBetRadarCommentsGroupList.add(commentsGroup);
		}
		return displayedBetRadarCommentsGroupList;
	}

	/**
	 * Type 10 marks the comments group; its adapter starts with no cursor and is filled by case 3
	 * of onDataChanged.
	 */
	private void createCommentsGroup() {
		CommentsCursorAdapter commentsAdapter = new CommentsCursorAdapter(
				this, null);
		commentsGroup = new ExpandableGroup("comments",
				10, "test",
				commentsAdapter, true);
	}

	/**
	 * Returns the cached group for key, or creates and caches a new one when none exists or the
	 * cached type differs. For example, key "42" cached as type 9 and then asked for type 3 is
	 * replaced by a suspended-market group under the same key.
	 */
	private ExpandableGroup getOrCreateGroup(String key, int type,
			int displayMode, String title) {
		BaseAdapter betsAdapter;
		ExpandableGroup expandableGroup = groupCache.get(key);

		if (expandableGroup == null
				|| type != expandableGroup.getType()) {
			// A type 9 group gets a factory adapter with no cursor yet; buildMarketGroups supplies
			// or replaces the cursor right after.
			betsAdapter = (9 == type) ? MarketAdapterFactory
					.createLiveMarketAdapter(this, null, displayMode)
					: new LiveSuspendedMarketCursorAdapter(this);
			expandableGroup = new ExpandableGroup(key, type, title,
					betsAdapter, true);
			expandableGroup.setMoreEnabled(false);

			groupCache.put(key, expandableGroup);
		}
		return expandableGroup;
	}

	/**
	 * True when marketCursors has markets for this sport; the category filter uses it to pick the
	 * favorite icon state.
	 */
	final boolean hasMarkets() {
		return marketCursors.hasMarkets(sportType);
	}

	/**
	 * Chooses the selected or unselected star depending on whether favoriteStore lists this market
	 * caption for the sport.
	 */
	private int getFavoriteIcon(final Integer sportType, final String marketCaption) {

		if (favoriteStore.isFavorite(marketCaption, sportType)) {
			return R.drawable.icon_bet_favorite_selected;
		} else {
			return R.drawable.icon_bet_favorite_unselected;
		}
	}

	/**
	 * Data counts as present when the query manager created with id 1 has at least one row.
	 */
	@Override
	protected boolean hasData() {
		return matchCountCqManager.getRowCount() > 0;
	}

	/**
	 * Swapping the cursor drops the filter's checked state, so the current category is checked
	 * again right after.
	 */
	protected void showCategoryCursor() {
		((CategoryFilterAdapter) categoryFilter.getAdapter())
				.changeCursor(categoryCursor);
		categoryFilter.setItemChecked((long) categoryId.intValue(), true);

	}

	/**
	 * With both a sport and a caption, the sport icon and caption are shown, and the icon is
	 * tinted only in the Expekt build. Otherwise the generic logo and an empty title are used.
	 * onCreate passes the intent's phase caption, and match updates later pass the competition
	 * caption read from the match row.
	 */
	private void updateActionBar(Integer sportType, String matchCaption) {
		String actionBarTitle;
		Drawable actionBarIcon;
		Boolean applyColor = false;
		if (sportType != null && matchCaption != null) {
			actionBarIcon = M.Sport.iconDrawable(sportType,
					M.Resolution.MEDIUM, this);
			applyColor = GlobalSettingsManager.isExpektVersion();
			actionBarTitle = matchCaption;

		} else {
			actionBarIcon = getResources().getDrawable(R.drawable.actionbar_logo);
			actionBarTitle = "";
		}

		if (mActionBar != null) {
			mActionBar.setIconFiltred(actionBarIcon, applyColor);
			mActionBar.setTitle(actionBarTitle);
		}
	}

	/**
	 * On the favorites category the list's empty text is the no-favorite string instead of the
	 * inherited message.
	 */
	@Override
	public String getNoDataMessage() {
		return M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(categoryId) ? getResources()
				.getString(R.string.no_favorite) : super.getNoDataMessage();
	}

	/**
	 * Each start helper registers the manager, makes this activity its listener, then starts it;
	 * the stop helpers below stop first and unregister after.
	 */
	private void startMatchCq() {
		matchCqManager.registerListener();
		matchCqManager.setListener(this);
		matchCqManager.start();
	}

	private void startMatchCountCq() {
		matchCountCqManager.registerListener();
		matchCountCqManager.setListener(this);
		matchCountCqManager.start();
	}

	private void startMatchStatusCq() {
		matchStatusCqManager.registerListener();
		matchStatusCqManager.setListener(this);
		matchStatusCqManager.start();
	}

	private void startSportMatchCq() {
		sportMatchCqManager.registerListener();
		sportMatchCqManager.setListener(this);
		sportMatchCqManager.start();
	}

	private void startBetRadarCq() {
		betRadarCqManager.registerListener();
		betRadarCqManager.setListener(this);
		betRadarCqManager.start();
	}

	private void stopMatchCq() {
		matchCqManager.stop();
		matchCqManager.unregisterListener();
	}

	private void stopMatchCountCq() {
		matchCountCqManager.stop();
		matchCountCqManager.unregisterListener();
	}

	private void stopMatchStatusCq() {
		matchStatusCqManager.stop();
		matchStatusCqManager.unregisterListener();
	}

	/**
	 * The sport-match and bet-radar managers exist only after startPreliveQueries, so both stop
	 * helpers check for null.
	 */
	private void stopSportMatchCq() {
		if (sportMatchCqManager != null) {
			sportMatchCqManager.stop();
			sportMatchCqManager.unregisterListener();
		}
	}

	private void stopBetRadarCq() {
		if (betRadarCqManager != null) {
			betRadarCqManager.stop();
			betRadarCqManager.unregisterListener();
		}
	}

	/**
	 * Shows the favorite spinner and sends an add or delete request for this competition phase;
	 * the response callbacks below hide it again.
	 */
	@Override
	public void onFavoriteEventChange(boolean isActive) {
		mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);

		if (isActive) {
			addFavoriteManager.addEventFavorite(AuthenticationManager
							.getInstance().getUserId(), true,
					competitionPhaseId);
		} else {

			deleteFavoriteManager.deleteEventFavorite(AuthenticationManager
							.getInstance().getUserId(), true,
					competitionPhaseId);
		}
	}

	/**
	 * On success the first flag is negated before updating, so a true flag leaves the star
	 * unselected.
	 */
	@Override
	public void onDeleteFavoritRequestResponse(boolean sportType,
			Boolean status, Integer competitionPhaseId, Integer eventId) {
		if (status) {
			updateFavoriteState(!sportType);
		}
	}

	/**
	 * On success the first flag is used as is to set the star.
	 */
	@Override
	public void onFavoritRequestResponse(boolean sportType, Boolean status,
			Integer competitionPhaseId, Integer eventId) {
		if (status) {
			updateFavoriteState(sportType);
		}
	}

	/**
	 * Hides the spinner, sets the star and enables the favorite button again.
	 */
	private void updateFavoriteState(boolean isFavorite) {
		mActionBar.setFavoritProgressBarVisibility(View.GONE);
		mActionBar.setFavoriteEvent(isFavorite);
		mActionBar.setFavoritEnabled(true);
	}

	/**
	 * Reads captions from the first match row, stores the competition caption for the action bar,
	 * and sends one analytics page with the path "Live_Detail/" + sport caption + "/" +
	 * competitionCaption column + "/" + match caption, e.g. "Live_Detail/Tennis/Final/A - B".
	 */
	private void trackDetailPage() {
		if (!matchCursor.isClosed() && matchCursor.moveToFirst()) {
			int competitionPhaseCaptionFromScoreboardIndex = matchCursor.getColumnIndex("competitionCaption");
			int sportCaptionFromScoreboardIndex = matchCursor.getColumnIndex("sportCaption");
			this.competitionCaption = matchCursor
					.getString(matchCursor.getColumnIndex("competitionCaption"));
			String sportCaptionFromScoreboard = matchCursor.getString(sportCaptionFromScoreboardIndex);
			String competitionPhaseCaptionFromScoreboard = matchCursor.getString(competitionPhaseCaptionFromScoreboardIndex);

			String liveMatchCaption = matchCursor.getString(matchCursor
					.getColumnIndex("matchCaption"));
			// The page is sent only the first time the match row is read.
			if (!pageTracked) {
				AnalyticsTracker.trackCustomPage("Live_Detail/"
						+ sportCaptionFromScoreboard + "/"
						+ competitionPhaseCaptionFromScoreboard + "/" + liveMatchCaption);
				pageTracked = true;
			}

			Logger.d("LiveMarket",
					"cpCaption: %s, sportCaption %s, competitonPhaseCaptionFromScoreboardCursor %s",
					competitionPhaseCaptionFromScoreboard, competitionCaption,
					sportCaptionFromScoreboard);
		}
	}

	/**
	 * Dispatches each query result by id. Market and category results refresh the visible list
	 * only while the live-odds tab is selected. The match result drives the scoreboard and the
	 * start of the sport queries. Comment and stats results update their adapters and post a UI
	 * task.
	 */
	@Override
	public void onDataChanged(int id, ContinuousQueryController controller,
			Cursor cursor) {
		switch (id) {
		case 0: // categories
			categoryCursor = LiveCursorRows.buildCategoryCursor(cursor, this);
			if (checkedTab == 0) {
				showCategoryCursor();
			}
			break;
		case 1: // markets
			// A non-empty market result is always stored, so switching back to the live-odds tab
			// later shows it even if another tab was open when it arrived.
			if (cursor != null && cursor.getCount() > 0) {
				marketCursors.groupByMarket(cursor);

				hasMarketData = true;
				// The filter is refreshed because the favorite category icon depends on
				// hasMarkets.
				if (checkedTab == 0) {
					((CategoryFilterAdapter) categoryFilter.getAdapter())
							.notifyDataSetChanged();
					runOnUiThread(new LiveMatchRefreshTask(this));
				}

			} else if (cursor != null && cursor.getCount() == 0) {
				// An empty result clears the grouped markets, rebuilds an empty group list and
				// posts the loading-state task.
				if (checkedTab == 0) {
					marketCursors.groupByMarket(cursor);
					favoriteAdapter.setGroupList(
							buildMarketGroups(), true);
					noMatch();
				}
			} else if (checkedTab == 0
					&& controller.getStatus() == SyncStatus.OUT_OF_SYNC) {

				// No cursor while out of sync: the in-progress message is shown again with the
				// dark colours.
				hasMarketData = false;

				continuousQueryView.setVisibility(View.VISIBLE);
				continuousQueryView.updateBlock(
						getContinuousQueryInProgressMessage(), true, 0);
				updateContinuousQueryColors(true);
			}
			break;
		case 2: // match
			// The previous match cursor is closed before being replaced, so the activity owns at
			// most one open match cursor.
			if (matchCursor != null && !matchCursor.isClosed()) {
				matchCursor.close();
			}
			matchCursor = cursor;
			// Each non-empty match update reaches startPreliveQueries, whose flag keeps the sport
			// managers from being created again.
			if (matchCursor != null && matchCursor.getCount() > 0) {
				scoreboard.configureWithMatch(matchCursor);
				trackDetailPage();
				startPreliveQueries();
				updateActionBar(sportType, competitionCaption);
			}
			break;

		case 3: // comments
			commentsCursor = cursor;
			// The flag is reset on every result, so an empty comments result marks the screen as
			// having no comments.
			hasComments = false;
			if (commentsCursor != null && commentsCursor.getCount() > 0) {
				hasComments = true;
				CommentsCursorAdapter adapter = (CommentsCursorAdapter) commentsGroup
						.getAdapter();
				adapter.changeCursor(commentsCursor);

				runOnUiThread(new LiveMatchReloadTask(this));
			}
			break;
		case 4: // stats
			statsCursor = cursor;
			// Same pattern as comments: hasStats is cleared and set only when the stats cursor has
			// rows.
			hasStats = false;
			if (statsCursor != null && statsCursor.getCount() > 0) {
				hasStats = true;
				statsAdapter.changeCursor(statsCursor);

				runOnUiThread(new LiveMatchRetryTask(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only an empty market result (id 1) posts the empty-state task; other ids are ignored.
	 */
	@Override
	public void onNoData(int id) {
		switch (id) {
		case 1:
			runOnUiThread(new EmptyStateTask(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Each timeout bumps the shared counter; since it starts at zero on resume, the very first
	 * timeout already reaches 1 and hides the progress bar.
	 */
	@Override
	public void continuousQueryDidTimeOut(int id) {

		queryCounter.incrementAndGet();

		Logger.d(LOG_TAG,
				"CQ : %s  continuousQueryDidTimeOut and counter value is %s ",
				id, queryCounter.intValue());

		if (queryCounter.intValue() >= 1) {
			runOnUiThread(new HideProgressBarTask(this));
		}
	}

	/**
	 * The switch has only a default branch, so every query id is handled the same way: IN_SYNC
	 * counts toward hiding the progress bar, and every status is logged.
	 */
	@Override
	public void onSyncStatusChanged(int id, ContinuousQueryController controller, SyncStatus status) {
		switch (id) {
		default:
			if (status == SyncStatus.IN_SYNC) {

				queryCounter.incrementAndGet();

				if (queryCounter.intValue() >= 1) {
					setProgressBarInActionBar(false);
				}
			}
		}

		Logger.d(LOG_TAG,
				"CQ : %s status %s and counterValue is %s ", id,
				status.toString(), queryCounter.intValue());
	}

	/**
	 * Gives a new empty list on each call, so callers may change it freely.
	 */
	final List<ExpandableGroup> emptyGroups() {
		return new ArrayList<ExpandableGroup>();
	}

	/**
	 * Posts the loading-state task to the UI thread because query callbacks may arrive on another
	 * thread.
	 */
	@Override
	public void noMatch() {
		runOnUiThread(new LoadingStateTask(this));
	}

	/**
	 * Shows or hides the status block according to the current tab, then sets its text. Code 0
	 * uses the no-data message, which is favorite-specific on the favorites category, and codes 1
	 * and 2 both use the no-bet text in light colours. Other codes leave the text unchanged.
	 */
	void updateNoDataState(int code) {
		if (continuousQueryHidden) {

			continuousQueryView.setVisibility(View.GONE);
		} else {

			continuousQueryView.setVisibility(View.VISIBLE);

		}

		switch (code) {
		case 0:
			continuousQueryView.updateBlock(getNoDataMessage(), false, 0);
			updateContinuousQueryColors(false);
			break;
		case 1:
			continuousQueryView.updateBlock(getResources().getString(
					R.string.no_bet_available_lb1), false, 0);
			updateContinuousQueryColors(false);

			break;
		case 2:
			continuousQueryView.updateBlock(getResources().getString(
					R.string.no_bet_available_lb1), false, 0);
			updateContinuousQueryColors(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Needs sportMatchCqManager and betRadarCqManager to exist, so it is only called after
	 * startPreliveQueries created them.
	 */
	private void startSportQueries() {
		startSportMatchCq();
		startBetRadarCq();

		// The team comment query is only started for sport type 1, matching where
		// startPreliveQueries creates it.
		if (sportType.intValue() == 1) {
			teamCommentHelper.start();
		}
	}

	/**
	 * Shows the tab bar when comments or stats exist, revealing only the tabs that have data, and
	 * hides the whole bar when neither does. It then applies checkedTab and attaches the tab
	 * listener.
	 */
	void setupBetRadarTabs(boolean hasComments, boolean hasStats) {

		betRadarGroup = (RadioGroup) betRadarTabLayout
				.findViewById(R.id.bet_radar_group);

		RadioButton commentsRadioButton = (RadioButton) betRadarTabLayout
				.findViewById(R.id.tab_comments);

		View commentsSeparator = betRadarTabLayout
				.findViewById(R.id.comments_separator);

		RadioButton statsRadioButton = (RadioButton) betRadarTabLayout
				.findViewById(R.id.tab_stats);
		View statsSeparator = betRadarTabLayout
				.findViewById(R.id.stats_separator);

		// Both optional tabs are hidden first so a tab whose data went away does not stay visible.
		if (hasComments || hasStats) {
			commentsRadioButton.setVisibility(View.GONE);
			commentsSeparator.setVisibility(View.GONE);

			statsRadioButton.setVisibility(View.GONE);
			statsSeparator.setVisibility(View.GONE);

			if (hasComments) {
				commentsRadioButton.setVisibility(View.VISIBLE);
				commentsSeparator.setVisibility(View.VISIBLE);
			}
			if (hasStats) {
				statsRadioButton.setVisibility(View.VISIBLE);
				statsSeparator.setVisibility(View.VISIBLE);
			}
			betRadarTabLayout.setVisibility(View.VISIBLE);

		} else {
			betRadarTabLayout.setVisibility(View.GONE);
		}
		// On the first call no tab listener is attached yet, so the tab checked here is not
		// reported to it; on later calls the listener from the previous call is still in place.
		applyBetRadarTab();

		betRadarGroup
				.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
	}

	/**
	 * Switches the list content and the visibility of the filter, status block and info footer to
	 * match checkedTab. betRadarGroup must already exist, otherwise Preconditions throws
	 * NullPointerException.
	 */
	final void applyBetRadarTab() {
		Preconditions.checkNotNull(betRadarGroup,
				"RadioGroup cannot be null at this stage");

		// 0: live odds, 1: comments, 2: stats
		switch (checkedTab) {
		// Comments tab: filter, status block and info footer are hidden, and the list shows at
		// most the comments group.
		case 1:
			betRadarGroup.check(R.id.tab_comments);

			continuousQueryHidden = true;
			filterContent.setVisibility(View.GONE);
			continuousQueryView.setVisibility(View.GONE);
			infoFooterContent.setVisibility(View.GONE);

			favoriteAdapter.setGroupList(
					buildCommentGroups(), true);
			break;
		// Live-odds tab restores the group indicator that the stats tab removes and lets group
		// clicks fall through to normal expand and collapse.
		case 0:
			Preconditions.checkNotNull(expandableListView,
					"The expandableListView cannot be null at this stage");
			betRadarGroup.check(R.id.tab_live_odds);

			continuousQueryHidden = false;
			filterContent.setVisibility(View.VISIBLE);
			continuousQueryView.setVisibility(View.VISIBLE);
			infoFooterContent.setVisibility(View.VISIBLE);

			// Force show indicator
			expandableListView
					.setGroupIndicator(getResources()
							.getDrawable(
									R.drawable.expandable_list_group_indicator));

			expandableListView
					.setOnGroupClickListener(new GroupClickNotHandledListener(this));
			// Both branches rebuild the market groups; they differ only in hiding the status block
			// or showing the no-bet message.
			if (hasMarketData) {
				favoriteAdapter.setGroupList(
						buildMarketGroups(), true);
				continuousQueryView.setVisibility(View.GONE);
			} else {
				favoriteAdapter.setGroupList(
						buildMarketGroups(), true);
				continuousQueryView.updateBlock(getResources().getString(
						R.string.no_bet_available_lb1), false, 0);
				updateContinuousQueryColors(false);

			}
			break;
		// Stats tab drops the group indicator and, when stats rows exist, takes the team names
		// from the first row for the stats group title.
		case 2:
			betRadarGroup.check(R.id.tab_stats);

			continuousQueryHidden = true;
			filterContent.setVisibility(View.GONE);
			continuousQueryView.setVisibility(View.GONE);
			infoFooterContent.setVisibility(View.GONE);
			// Stats

			expandableListView.setGroupIndicator(null);

			if (statsCursor != null && statsCursor.getCount() > 0) {
				int team1NameIndex = statsCursor.getColumnIndex("team1Name");
				int team2NameIndex = statsCursor.getColumnIndex("team2Name");

				statsCursor.moveToFirst();
				String team1Name = statsCursor.getString(team1NameIndex);
				String team2Name = statsCursor.getString(team2NameIndex);

				expandableListView
						.setOnGroupClickListener(new GroupClickHandledListener(
								this));

				Logger.d(LOG_TAG,
						"BetradarStatsCursorAdapter displayedBetRadarStatsGroupList");

				// The stats group list is installed through a UI-thread task built with the two
				// team names.
				runOnUiThread(new GroupListUpdateTask(this, team1Name, team2Name));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Black text on grey (true) or white text on black (false) in the Expekt build; every other
	 * build uses black on light blue whatever the flag.
	 */
	private void updateContinuousQueryColors(boolean black) {
		int foreground = getResources().getColor(R.color.solid_black);
		int background;
		if (GlobalSettingsManager.isExpektVersion()) {
			if (black) {
				background = getResources()
						.getColor(R.color.background_grey);
			} else {
				foreground = getResources().getColor(R.color.solid_white);
				background = getResources().getColor(R.color.solid_black);
			}
		} else {
			background = getResources().getColor(
					R.color.background_light_blue);
		}

		continuousQueryView.applyColors(foreground, background);
	}

	/**
	 * Any change in the cached favorite events refreshes the star for this competition phase.
	 */
	@Override
	public void onFavoriteEventDataChanged(List<GroupItem> adapter) {
		boolean isFavoriteEvent = UserFavoriteEventsManager.getInstance()
				.isFavoriteEvent(competitionPhaseId);
		mActionBar.setFavoriteEvent(isFavoriteEvent);
	}


	/**
	 * Feeds the horizontal category filter from a cursor with categoryId and categoryCaption
	 * columns; item ids are category ids, so setItemChecked can select by category.
	 */
	class CategoryFilterAdapter extends CursorAdapter {

		private int categoryIdColumn;
		private int categoryCaptionColumn;

		/**
		 * Passes false to the CursorAdapter constructor, so the adapter never requeries on its
		 * own; new rows arrive only through changeCursor.
		 */
		public CategoryFilterAdapter(Context context, Cursor c) {
			super(context, c, false);
			if (c != null) {
				bindColumns(c);
			}
		}

		/**
		 * Returns the category id of the row at position, or 0 when there is no cursor or the
		 * position is out of range.
		 */
		@Override
		public long getItemId(int position) {
			long categoryId = 0;
			Cursor cursor = getCursor();
			if (cursor != null) {
				if (cursor.moveToPosition(position)) {
					categoryId = cursor.getInt(categoryIdColumn);
				}
			}
			return categoryId;
		}

		/**
		 * Only the favorites category shows an image, selected when this sport has markets; every
		 * other cell hides its image.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Integer categoryId = cursor.getInt(categoryIdColumn);
			Drawable image = null;
			if (M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(categoryId)) {
				image = getResources().getDrawable(
						hasMarkets() ? R.drawable.icon_bet_favorite_selected
								: R.drawable.icon_bet_favorite_unselected);
			}
			String caption = cursor.getString(categoryCaptionColumn);

			CategoryCellHolder holder = getHolder(view);
			holder.image.setImageDrawable(image);
			holder.image.setVisibility(image != null ? View.VISIBLE : View.GONE);
			holder.text.setText(caption);
		}

		/**
		 * Column indices are read again for each non-null cursor; a null cursor keeps the old
		 * indices.
		 */
		@Override
		public void changeCursor(Cursor cursor) {
			super.changeCursor(cursor);
			if (cursor != null) {
				bindColumns(cursor);
			}
		}

		/**
		 * Throws IllegalArgumentException when either column is missing, so a wrong cursor fails
		 * here instead of in bindView.
		 */
		private void bindColumns(Cursor c) {
			this.categoryIdColumn = c.getColumnIndex("categoryId");
			this.categoryCaptionColumn = c.getColumnIndex("categoryCaption");

			Preconditions.checkArgument(this.categoryIdColumn > -1,
					"Cursor must contain categoryId.");
			Preconditions.checkArgument(this.categoryCaptionColumn > -1,
					"Cursor must contain categoryCAption.");
		}

		/**
		 * The holder is stored as the view tag here; CursorAdapter calls bindView after newView,
		 * so getHolder always finds it.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View cell = inflater.inflate(
					R.layout.horizontal_filter_green_cell, null);

			createHolder(cell);

			return cell;
		}

		private CategoryCellHolder getHolder(View view) {
			return (CategoryCellHolder) view.getTag();
		}

		private CategoryCellHolder createHolder(View view) {
			CategoryCellHolder holder = new CategoryCellHolder();
			holder.image = (ImageView) view
					.findViewById(R.id.horizontal_filter_cell_image);
			holder.text = (TextView) view
					.findViewById(R.id.horizontal_filter_cell_text);

			view.setTag(holder);

			return holder;
		}

		private class CategoryCellHolder {
			ImageView image;
			TextView text;
		}

	}


	/**
	 * Reads preliveId from the first match row and, the first time it is present, creates and
	 * starts the comments query (id 3) and the stats query (id 4), plus the team comment query (id
	 * 5) for sport type 1.
	 */
	private void startPreliveQueries() {
		if (!matchCursor.isClosed() && matchCursor.moveToFirst()) {
			preliveId = matchCursor.getInt(matchCursor
					.getColumnIndex("preliveId"));
			hasPrelive = preliveId != null;

			Logger.i(LOG_TAG, " has prelive id value %s and has preliveid %s",
					preliveId, hasPrelive);
			// Because every match update calls this method, the started flag keeps managers and
			// queries from being duplicated.
			if (hasPrelive && !preliveQueriesStarted) {
				sportMatchCqManager = new SportMatchCqManager(3,
						liveMatchId, sportType);
				betRadarCqManager = new BetRadarCqManager(4,
						liveMatchId, sportType);

				if (sportType == 1) {
					teamCommentHelper.createQuery(5,
							liveMatchId, sportType);
				}

				startSportQueries();
				preliveQueriesStarted = true;
			}
		}
	}

	@Override
	public void onScreenOrientationChanged(int newOrientation) {

		// Must run before the switch below so the 90 degree case uses the adjusted value.
		if (Build.VERSION.SDK_INT == 8) {
			// Workaround for reverse landscape not available on API 8
			requestedLandscapeOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}

		// newOrientation is the device rotation in degrees
		if (handleScreenOrientation && newOrientation != screenOrientation) {
			// Handling is active and the rotation changed, so the requested orientation follows
			// it; readings other than 0, 90, 180 and 270 are stored but change nothing.
			screenOrientation = newOrientation;

			Logger.e(LOG_TAG,
					"The Callback of onScreenOrientationChanged with handleOrientation");
			// 0 and 180 ask for portrait, 90 asks for reverse landscape (plain landscape on API 8)
			// and 270 asks for landscape.
			switch (newOrientation) {
			case 0:
			case 180:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;

			case 90:
				setRequestedOrientation(requestedLandscapeOrientation);
				break;

			case 270:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;

			default:
				break;
			}
		} else {
			// Not handling yet, or the same reading again: the value is only stored, and a
			// portrait reading turns handling on. For example, with handling off, a reading of 90
			// just stores 90; a later reading of 0 enables handling, and a following 90 then
			// requests landscape.
			screenOrientation = newOrientation;
			switch (newOrientation) {
			case 0:
			case 180:
				handleScreenOrientation = true;

				break;

			default:
				break;
			}
		}
	}
}
