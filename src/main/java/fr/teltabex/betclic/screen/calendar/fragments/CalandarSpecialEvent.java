/*
 * Shows the live and upcoming matches of the highlighted event one day at a time, in an expandable
 * list topped by a horizontal day selector. onCreateView only inflates the root and arms a 10 s
 * timeout, and the first onResume builds the header, list and groups and starts a continuous query
 * for the highlighted event id. A non-empty query result becomes per-day data whose days feed the
 * selector, and picking a day swaps that day's cursors into the two groups. The data and empty
 * flags are shared with SpecialEventTimeoutTask, which empties the list when nothing arrives in
 * time.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.calendar.adapters.CalendarMarketCursorAdapter;
import fr.teltabex.betclic.screen.calendar.adapters.CalendarMatchCursorAdapter;
import fr.teltabex.betclic.screen.calendar.adapters.DaySelectorHolder;
import fr.teltabex.betclic.screen.calendar.query.CalendarQueryFactory;
import fr.teltabex.betclic.screen.calendar.cursor.MatchCursorBuilder;
import fr.teltabex.betclic.screen.calendar.cursor.SportCalendarUtils;
import fr.teltabex.betclic.screen.calendar.cursor.SportMatches;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class CalandarSpecialEvent extends GenericExpandableFragment implements
		DaySelectorHolder.DaySelectionListener {

	// Handlers and timer task
	private Handler handler;
	/**
	 * Posted 10 s after onCreateView and removed in onPause; when it runs it checks dataReceived.
	 */
	private Runnable timeoutTask;

	// View and views
	private LinearLayout rootLayout;
	private LinearLayout headerLayout;
	private View footerView;
	private TextView emptyView;
	private HorizontalScrollView filterScroll;
	private DaySelectorHolder filterHeader;

	// Data related
	private List<ExpandableGroup> groups;// Group of the list
	private SportMatches dayData;// This contains the different day of the current dataset
	/**
	 * These three fields are package-private so SpecialEventTimeoutTask can disable the groups and
	 * empty the adapter.
	 */
	ExpandableGroup liveGroup;
	ExpandableGroup preliveGroup;
	AdvancedExpandableListAdapter adapter;
	private CalendarMatchCursorAdapter liveCursorAdapter;
	private CalendarMarketCursorAdapter preliveCursorAdapter;

	// Continuous queries
	private ContinuousQueryController queryController;

	// State vars
	// whether a data is received, and whether the corresponding list of matches are empty.
	boolean dataReceived;
	/**
	 * When both flags are true, updateEmptyView puts the empty message into the list footer.
	 */
	boolean noLiveMatches;
	boolean noPreliveMatches;
	// For the first time execution
	private boolean firstLoad;
	// Whether the analytics event was already sent
	private boolean analyticsSent = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onCreateView ");
		// The flags are reset here so that a recreated view starts with no data, and firstLoad
		// makes the next onResume build the views.
		analyticsSent = false;
		noLiveMatches = false;
		noPreliveMatches = false;
		firstLoad = true;
		dataReceived = false;

		// initialize timeout task and the handler
		handler = new Handler();
		timeoutTask = new SpecialEventTimeoutTask(this);
		handler.postDelayed(timeoutTask, 10000);

		// Inflated without a parent; addHeaderFilter later replaces its children with the list
		// view.
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.calandar_by_date_screen, null);

		return rootLayout;
	}

	private void initViews() {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> initViews ");
		// inflate needed layouts
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the view with id container is kept from the inflated scroller layout, and it
		// becomes the list header.
		headerLayout = (LinearLayout) inflater.inflate(
				R.layout.calendar_by_day_header_scroller, null).findViewById(
				R.id.container);

		// initialize the header filter and scroll
		filterHeader = new DaySelectorHolder(headerLayout);
		filterScroll = (HorizontalScrollView) headerLayout
				.findViewById(R.id.horizontal_calandar_filter);
		filterHeader.setDayListener(this);

		// Add the header to the list view view
		addHeaderFilter(inflater);

		// add the layout change listener to do when the related views are ready
		ViewTreeObserver treeL = filterScroll.getViewTreeObserver();
		// Adding a listener to an observer that is no longer alive throws IllegalStateException,
		// so the check guards the call.
		if (treeL.isAlive()) {
			treeL.addOnGlobalLayoutListener(new SpecialEventLayoutListener(this));
		}

		// Start the query with the highlighted event id
		Integer highlightedEventId = GlobalSettingsManager.getInstance()
				.getHighlightedEventId();
		Logger.i("Calandar World Cup", "the value of highlightedEventId is %s ",
				highlightedEventId);
		// With no highlighted event id no query starts, so only the timeout task can settle the
		// screen.
		if (highlightedEventId != null) {
			startContinuousQuery(highlightedEventId.intValue());
		}

	}

	private void addHeaderFilter(LayoutInflater inflater) {
		Logger.i("Calandar World Cup",
				"Calandar World Cup ==> addHeaderFilter ");
		// inflate the list view and the header that will hold the scroller.
		listView = (ExpandableListView) inflater.inflate(
				R.layout.expandable_list, null);

		// Every call builds a new list view and swaps it in as the root's only child.
		rootLayout.removeAllViews();
		rootLayout.addView(listView, android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

		// The header and footer are added before setAdapter, which older Android list views
		// require.
		listView.addHeaderView(headerLayout);

		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.live_screen_footer, null);

		emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.calandar_empty_match, null);
		listView.addFooterView(footerView);

		groups = new ArrayList<ExpandableGroup>();

		adapter = new AdvancedExpandableListAdapter(getActivity(), listView);

		listView.setAdapter(adapter);

		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setOnChildClickListener(new CalendarChildClickListener(this));

		// Create the different sections of the list view
		// Live section
		if (liveCursorAdapter != null)
			liveCursorAdapter.changeCursor(null);
		// Old cursor adapters are given a null cursor first; CursorAdapter.changeCursor closes the
		// cursor it replaces.
		if (preliveCursorAdapter != null)
			preliveCursorAdapter.changeCursor(null);
		liveCursorAdapter = new CalendarMatchCursorAdapter(getActivity(), null);
		liveGroup = new ExpandableGroup("live", 1, getResources().getString(
				R.string.home_screen_section_live_matches_title),
				liveCursorAdapter, true);
		groups.add(liveGroup);

		// Prelive section
		preliveCursorAdapter = new CalendarMarketCursorAdapter(
				(ScreenNavigator) getActivity(), null);
		preliveGroup = new ExpandableGroup("prelive", 0, getResources()
				.getString(R.string.calendar_bet_of_the_day_section_title),
				preliveCursorAdapter, true);
		groups.add(preliveGroup);
		adapter.setGroupList(groups, true);

		// Add a touch listener to the scroller
		filterScroll.setOnTouchListener(new FilterScrollTouchListener(this));

		// While the tab is visible, the day scroller is added to the sliding menu's ignored views
		// so horizontal swipes scroll the days.
		if (getUserVisibleHint()) {
			// here we disable the sliding menu listener to permit
			// scrolling on the tab
			toggleSlidingMenuIgnoredView(false);
		}
	}

	private void startContinuousQuery(long selectedSportId) {
		Logger.i("Calandar World Cup",
				"Calandar World Cup ==> startContiniousQuery ");
		// The id argument is narrowed to int and used as the phase id of the matches query.
		queryController = FenreroFacade
				.getContinuousQueryFactory()
				.newContinuousQueryController(
						CalendarQueryFactory.getInstance()
								.createPhaseMatchesQuery(
										Integer.valueOf((int) selectedSportId)));
		// The callback is attached before start so the first result reaches it; start runs only
		// from the STOPPED state.
		queryController.addListener(new MatchQueryCallback());
		if (queryController != null
				&& queryController.getStatus() == SyncStatus.STOPPED)
			queryController.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onResume ");
		if (firstLoad) {
			initViews();
			firstLoad = false;
		} else {
			// On later resumes the views already exist, and the groups' more rows are turned back
			// on.
			liveGroup.setMoreEnabled(true);
			preliveGroup.setMoreEnabled(true);
		}

		if (getUserVisibleHint()) {
			// here we disable the sliding menu listener to permit
			// scrolling on the tab
			toggleSlidingMenuIgnoredView(false);
		}

		// Restarts the query that onPause stopped.
		if (queryController != null
				&& queryController.getStatus() == SyncStatus.STOPPED)
			queryController.start();

	}

	@Override
	public void onPause() {
		// The pending timeout is removed so it cannot fire while paused, and the query is stopped
		// only while it is IN_SYNC or OUT_OF_SYNC.
		super.onPause();
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onPause ");
		// stop the timeout handler
		if (timeoutTask != null && handler != null)
			handler.removeCallbacks(timeoutTask);

		if (queryController != null
				&& (queryController.getStatus() == SyncStatus.IN_SYNC || queryController
						.getStatus() == SyncStatus.OUT_OF_SYNC))
			queryController.stop();

		toggleSlidingMenuIgnoredView(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onStop ");
		// Releases both cursors and shows an empty group list once the fragment is no longer
		// visible.
		if (liveCursorAdapter != null)
			liveCursorAdapter.changeCursor(null);
		if (preliveCursorAdapter != null)
			preliveCursorAdapter.changeCursor(null);
		if (adapter != null) {
			adapter.setGroupList(generateEmptyGroups(), false);
		}
	}

	/**
	 * Shows the empty view in the footer when both lists are empty.
	 */
	final synchronized void updateEmptyView() {
		// Any previous empty message is removed first, so repeated calls never stack two of them.
		Logger.i("Calandar World Cup", "Calandar World Cup ==> updateEmptyView");
		if (emptyView != null && listView != null)
			listView.removeFooterView(emptyView);

		if (noLiveMatches && noPreliveMatches) {

			if (listView != null) {
				// The footer is removed and added back after the empty message, so the message
				// sits above it; the message is added as not selectable.
				listView.removeFooterView(footerView);
				emptyView = (TextView) LayoutInflater.from(getActivity())
						.inflate(R.layout.calandar_empty_match, null);
				listView.addFooterView(emptyView, null, false);
				listView.addFooterView(footerView);
			}
		}
	}

	/**
	 * Returns the groups that are enabled or have content.
	 */
	private List<ExpandableGroup> generateVisibleGroups() {
		// A group is kept when its more row is enabled or its adapter has rows; for example, after
		// showDate disables both more rows, a day with 0 live and 3 upcoming matches keeps only
		// the prelive group.
		List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
		if (liveGroup != null)
			if (liveGroup.isMoreEnabled()
					|| liveGroup.getAdapter() != null && liveGroup.getAdapter().getCount() > 0) {
				groups.add(liveGroup);
			}
		if (preliveGroup != null)
			if (preliveGroup.isMoreEnabled()
					|| preliveGroup.getAdapter() != null && preliveGroup.getAdapter().getCount() > 0) {
				groups.add(preliveGroup);
			}

		Logger.i("Calandar World Cup",
				"Calandar World Cup ==> generateVisibleGroup %s ",
				groups.toString());
		return groups;
	}

	@Override
	public void onDaySelected(long selectedDate) {
		Logger.i("Calandar World Cup",
				"Calandar World Cup ==> onDateChangeListener ");
		showDate(selectedDate);
	}

	/**
	 * Shows the live and prelive matches of the given day.
	 */
	private void showDate(long target) {
		// Looks up that day's MatchCursorBuilder in dayData by the selected date value.
		MatchCursorBuilder cursor = (MatchCursorBuilder) this.dayData.getMatchesByDay().get(target);
		// Live match group
		liveCursorAdapter.changeCursor(null);
		preliveCursorAdapter.changeCursor(null);
		Cursor liveCursor = cursor.getLiveCursor();

		liveCursorAdapter.changeCursor(liveCursor);
		Logger.i("Calandar World Cup",
				"is Added Fragment %s", isAdded());
		// getResources is called only while the fragment is added, because it throws when the
		// fragment is detached; otherwise the label is blank.
		String label = isAdded() ? getResources().getString(
				R.string.home_screen_section_live_matches_title) : "";
		// The group is rebuilt around the same cursor adapter, and its more row is disabled so
		// only real rows keep it visible.
		liveGroup = new ExpandableGroup("live", 1, label, liveCursorAdapter,
				true);
		liveGroup.setMoreEnabled(false);
		liveCursorAdapter.notifyDataSetChanged();
		// A count of 0 marks the live list as empty; any positive count clears the flag.
		if (liveCursor.getCount() > 0) {
			noLiveMatches = false;
		} else if (liveCursor.getCount() == 0) {
			noLiveMatches = true;

		}
		// Prelive match group
		Cursor upcomingCursor = cursor.getUpcomingCursor();
		preliveCursorAdapter.changeCursor(upcomingCursor);
		label = isAdded() ? getResources().getString(
				R.string.calendar_bet_of_the_day_section_title) : "";
		preliveGroup = new ExpandableGroup("prelive", 0, label,
				preliveCursorAdapter, true);
		preliveGroup.setMoreEnabled(false);
		preliveCursorAdapter.notifyDataSetChanged();
		if (upcomingCursor.getCount() > 0) {
			noPreliveMatches = false;
		} else if (upcomingCursor.getCount() == 0) {
			noPreliveMatches = true;

		}
		// Check whether the empty view needs to be displayed
		updateEmptyView();

		// The visible groups are computed after the flags and cursors are updated, so empty groups
		// are left out.
		adapter.setGroupList(generateVisibleGroups(), true);
	}

	/**
	 * Enables or disables the sliding menu depending on the provided parameter. disable if false,
	 * enable if true
	 */
	private void toggleSlidingMenuIgnoredView(boolean enable) {
		Logger.i("Calandar World Cup",
				"Calandar World Cup ==> enableDisableScroll ");
		// Returns when the views do not exist yet, for example when setUserVisibleHint arrives
		// before initViews.
		if (getActivity() == null || headerLayout == null)
			return;

		ScreenNavigator activity = (ScreenNavigator) getActivity();
		filterScroll = (HorizontalScrollView) headerLayout
				.findViewById(R.id.horizontal_calandar_filter);
		// enable sliding
		if (activity.getSlidingMenu() != null) {
			// true removes the scroller from the ignored views so the sliding menu gets swipes
			// again; false adds it back.
			if (enable && filterScroll != null)
				activity.getSlidingMenu().removeIgnoredView(filterScroll);
			// disable it
			else if (filterScroll != null)
				activity.getSlidingMenu().addIgnoredView(filterScroll);

		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.i("Calandar World Cup",
				"Calandar World Cup ==> setUserVisibleHint ");
		// if the tab is visible, disable the sliding to permit
		// scrolling left and right
		toggleSlidingMenuIgnoredView(!isVisibleToUser);

	}

	/**
	 * Returns an empty group list.
	 */
	final List<ExpandableGroup> generateEmptyGroups() {
		// A new empty list is returned on each call, so the caller's list is never shared.
		ArrayList<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
		Logger.i("Calandar World Cup",
				"Calandar World Cup ==> generateEmptyGroup %s ",
				groups.toString());

		return groups;
	}

	@Override
	public void refresh() {
		// Only asks the adapter to redraw; it does not re-run the query.
		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

	@Override
	public void onDestroyView() {
		// firstLoad is set back so the next onResume rebuilds every view; super runs after, then
		// releases the group cursors and clears listView.
		groups.clear();
		liveGroup = null;
		preliveGroup = null;
		firstLoad = true;
		super.onDestroyView();
		analyticsSent = false;
	}

	/**
	 * A continuous query callback that updates the view on data change.
	 */
	public class MatchQueryCallback implements ContinuousQueryController.Callback {

		/**
		 * Status changes are only logged.
		 */
		@Override public void continuousQuerySyncStatusChanged(ContinuousQueryController controller,
				SyncStatus status) {
			Logger.i("Calandar World Cup",
					"Calandar World Cup ==> MatchContiniousQuery  SysStaus is : %s ",
					status.toString());
		}

		@Override public void continuousQueryExceptionCaught(ContinuousQueryController controller,
				ExceptionContainer exc) {
			// Errors are only logged; the view stays as it is until the timeout or new data
			// arrives.
			Logger.e("CQ Error", "CQ error for Query %s with code %s , and exception : %s", 
					controller.getQuery().toString(), exc.getCode(), exc.getContent().toString());
		}

		@Override public void continuousQueryDataChanged(ContinuousQueryController controller,
				Cursor cursor) {
			Logger.i("Calandar World Cup",
					"Calandar World Cup ==> MatchContiniousQuery continuousQueryDataChanged ");
			// A null or empty cursor leaves dataReceived false, so the timeout task can still
			// empty the list.
			if (cursor != null && cursor.getCount() > 0) {
				noLiveMatches = false;
				noPreliveMatches = false;
				dataReceived = true;
				cursor.moveToFirst();
				// The highlighted id is only checked for null here; it is not compared with the
				// sport id read from the row.
				Integer requestedSportId = GlobalSettingsManager.getInstance().getHighlightedEventId();
				Integer sportId = cursor
						.getInt(cursor.getColumnIndex("sportId"));
				Logger.i("Calandar World Cup",
						"Calandar World Cup ==>The SportId is %s", sportId);
				if (requestedSportId != null && sportId != null) {
					// The day data is built from the whole cursor, and its days become the
					// selector's entries.
					dayData = SportCalendarUtils.buildSportMatches(sportId.intValue(), cursor);
					filterHeader.setDays(dayData.getDays());
				} else {
					Logger.w("Calandar", "Ingnore data changed for unmatched sport id");
				}

				// Track analytics only once
				if (!analyticsSent && cursor.moveToFirst()) {
					int sportColumIndex = cursor.getColumnIndex("sportCaption");
					int eventColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
					AnalyticsTracker.trackCalendarEvent(cursor.getString(sportColumIndex), cursor.getString(eventColumnIndex));
					analyticsSent = true;
				}
				// The cursor is closed once both reads are done.
				cursor.close();
			}

		}
	}
}
