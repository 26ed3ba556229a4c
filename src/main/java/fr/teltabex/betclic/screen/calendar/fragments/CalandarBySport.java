/*
 * Shows one sport's live and upcoming matches for a chosen day in an expandable list, under a
 * horizontal header of sports and days. The views are built on the first onResume: initViews sets
 * up the header, then addHeaderFilter builds the list and the two groups. startContinuousQuery
 * subscribes to a sport's matches, and MatchQueryCallback turns each non-empty result into a
 * SportMatches cache and passes its days to the header. onDaySelected then fills both groups from
 * that cache for the chosen day. Pause stops both queries, stop detaches the cursors, and
 * destroying the view forces a full rebuild on the next resume.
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

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.calendar.adapters.CalendarMarketCursorAdapter;
import fr.teltabex.betclic.screen.calendar.adapters.CalendarMatchCursorAdapter;
import fr.teltabex.betclic.screen.calendar.adapters.SportDateHeaderHolder;
import fr.teltabex.betclic.screen.calendar.cursor.MatchCursorBuilder;
import fr.teltabex.betclic.screen.calendar.cursor.SportCalendarUtils;
import fr.teltabex.betclic.screen.calendar.cursor.SportMatches;
import fr.teltabex.betclic.screen.calendar.query.CalendarQueryFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both the day listener and the sport listener of the header, so header taps
 * come back through onDaySelected and onSportSelected.
 */
public class CalandarBySport extends GenericExpandableFragment
        implements SportDateHeaderHolder.DayListener, SportDateHeaderHolder.SportListener {

    private HorizontalScrollView dateFilterScroll;

    // Match List
    private CalendarMatchCursorAdapter matchAdapter;
    private CalendarMarketCursorAdapter marketAdapter;
    SportDateHeaderHolder dateFilterAdapter;
    private LinearLayout headerContainer;
    private LinearLayout rootLayout;
    private View footerView;
    private TextView emptyMatchView;
    private List<AdvancedExpandableListAdapter.ExpandableGroup> groupList;
    AdvancedExpandableListAdapter groupAdapter;
    AdvancedExpandableListAdapter.ExpandableGroup liveGroup;
    AdvancedExpandableListAdapter.ExpandableGroup preliveGroup;
    /**
     * Filled only by MatchQueryCallback when the result's sport matches sportId; showDate reads a
     * day's builder from it.
     */
    private SportMatches calendarCache;

    // Query
    long sportId;
    /**
     * Replaced on every startContinuousQuery call; onResume restarts it if it is STOPPED and
     * onPause stops it.
     */
    ContinuousQueryController continuousQuery;

    // Status
    boolean matchesEmpty;
    /**
     * matchesEmpty and marketsEmpty together decide whether updateEmptyView shows the empty-match
     * footer.
     */
    boolean marketsEmpty;
    boolean hasData;
    /**
     * Set to true by onCreateView and onDestroyView so that onResume builds the views once per
     * view lifetime and then clears it.
     */
    private boolean needsInit;

    // Timeout
    Handler handler;
    Runnable refreshRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("Calandar", "CalandarBySport ==> onCreateView ");
        matchesEmpty = false;
        marketsEmpty = false;
        needsInit = true;
        hasData = false;

        handler = new Handler();
        refreshRunnable = new BySportTimeoutTask(this);
        // Runs BySportTimeoutTask 10000 ms (10 s) after the view is created, unless onPause
        // removes it first.
        handler.postDelayed(refreshRunnable, 10000);
        // Inflated without a parent; addHeaderFilter later replaces all of its children with the
        // expandable list.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.calandar_by_date_screen, null);

        return rootLayout;
    }

    private void initViews() {
        Logger.i("Calandar", "CalandarBySport ==> initViews ");
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.calendar_by_day_header_scroller, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.container);
        dateFilterAdapter = new SportDateHeaderHolder(headerContainer);
        dateFilterScroll = (HorizontalScrollView) headerContainer
                .findViewById(R.id.horizontal_calandar_filter);
        dateFilterAdapter.setSportListener(this);
        dateFilterAdapter.setDayListener(this);
        // Must come after dateFilterScroll is found, because addHeaderFilter attaches a touch
        // listener to it.
        addHeaderFilter(inflater);
        final ViewTreeObserver vto = dateFilterScroll.getViewTreeObserver();
        // The layout listener is added only while the observer is alive; a dead observer would
        // throw on registration.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new BySportLayoutListener(this));
        }
    }

    void addHeaderFilter(LayoutInflater inflater) {
        Logger.i("Calandar", "CalandarBySport ==> addHeaderFilter ");
        // Builds a new list on each call and makes it the only child of rootLayout.
        listView = (ExpandableListView) inflater.inflate(R.layout.expandable_list, null);
        rootLayout.removeAllViews();
        rootLayout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The header and footer go in before setAdapter, as older ListView versions require.
        listView.addHeaderView(headerContainer);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_screen_footer, null);
        emptyMatchView = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.calandar_empty_match, null);

        listView.addFooterView(footerView);

        groupList = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        groupAdapter = new AdvancedExpandableListAdapter(getActivity(), listView);

        listView.setAdapter(groupAdapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnChildClickListener(new BySportChildClickListener(this));

        // Detaches the cursors from adapters of an earlier build before new adapters replace them.
        if (matchAdapter != null) {
            matchAdapter.changeCursor(null);
        }
        if (marketAdapter != null) {
            marketAdapter.changeCursor(null);
        }
        matchAdapter = new CalendarMatchCursorAdapter(getActivity(), null);
        liveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("live", 1, getResources().getString(
                R.string.home_screen_section_live_matches_title), matchAdapter, true);
        groupList.add(liveGroup);

        marketAdapter = new CalendarMarketCursorAdapter((ScreenNavigator) getActivity(), null);
        preliveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("prelive", 0, getResources().getString(
                R.string.calendar_bet_of_the_day_section_title), marketAdapter, true);
        groupList.add(preliveGroup);

        groupAdapter.setGroupList(groupList, true);

        dateFilterScroll.setOnTouchListener(new BySportTouchListener(this));
        // If the fragment is already visible, the date scroller is put on the sliding menu's
        // ignored list straight away.
        if (getUserVisibleHint()) {
            toggleSlidingMenuTouch(false);
        }
    }

    /**
     * Builds a new controller for the sport's match query, attaches a fresh callback, and starts
     * it only if it reports STOPPED. A failing start is logged and ignored. The stored sportId is
     * what the callback filters results against.
     */
    final void startContinuousQuery(long sportId) {
        Logger.i("Calandar", "CalandarSport ==> startContiniousQuery ");
        continuousQuery = FenreroFacade.getStreamDataManager().newContinuousQueryController(
                CalendarQueryFactory.getInstance().createSportMatchesQuery(Integer.valueOf((int) sportId)));
        continuousQuery.addListener(new MatchQueryCallback());
        try {
            if (continuousQuery != null
                    && continuousQuery.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
                continuousQuery.start();
            }
        } catch (Exception e) {
            Logger.w("Cannot start CalendarMatches CQ twice");
        }
        this.sportId = sportId;

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("Calandar", "CalandarBySport ==> onResume ");
        // On the first resume the views are built; on later resumes both groups get "more" enabled
        // again, which generateVisibleGroups treats as a reason to show them.
        if (needsInit) {
            initViews();
            needsInit = false;
        } else {
            liveGroup.setMoreEnabled(true);
            preliveGroup.setMoreEnabled(true);
        }
        dateFilterAdapter.startQuery();
        if (getUserVisibleHint()) {
            toggleSlidingMenuTouch(false);
        }
        try {
            if (continuousQuery != null
                    && continuousQuery.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
                continuousQuery.start();
            }
        } catch (Exception e) {
            Logger.w("Cannot start CalendarMatches CQ twice");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("Calandar", "CalandarBySport ==> onPause ");
        // Cancels the pending timeout task so it cannot run while the fragment is paused.
        if (refreshRunnable != null && handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        dateFilterAdapter.stopQuery();
        if (continuousQuery != null) {
            // Stops the query only when it is IN_SYNC or OUT_OF_SYNC; in any other status it is
            // left alone.
            if (continuousQuery.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC
                    || continuousQuery.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC) {
                continuousQuery.stop();
            }
        }
        // Takes the date scroller off the ignored list so the sliding menu gets its touches again
        // while the fragment is paused.
        toggleSlidingMenuTouch(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("Calandar", "CalandarBySport ==> onStop ");
        // Detaches the cursors and shows no groups until the next showDate fills them again.
        if (matchAdapter != null) {
            matchAdapter.changeCursor(null);
        }
        if (marketAdapter != null) {
            marketAdapter.changeCursor(null);
        }
        if (groupAdapter != null) {
            groupAdapter.setGroupList(generateEmptyGroups(), false);
        }
    }

    @Override
    public void onSportSelected(int pos) {
        // Posts the sport change to the UI thread, with the tapped position, as a
        // BySportChangeTask.
        getActivity().runOnUiThread(new BySportChangeTask(this, pos));
    }

    /**
     * Update empty table if needed
     */
    final synchronized void updateEmptyView() {
        Logger.i("Calandar", "CalandarBySport ==> updateEmptyView");
        // Always removes the empty view first, so repeated calls never stack several copies.
        if (emptyMatchView != null && listView != null) {
            listView.removeFooterView(emptyMatchView);
        }
        if (matchesEmpty && marketsEmpty && listView != null) {
            // The main footer is removed and added again after the empty view, so the empty
            // message sits above it. The empty view is added as non-selectable.
            listView.removeFooterView(footerView);
            emptyMatchView = (TextView) LayoutInflater.from(getActivity()).inflate(
                    R.layout.calandar_empty_match, null);
            listView.addFooterView(emptyMatchView, null, false);
            listView.addFooterView(footerView);
        }
    }

    /**
     * A group is shown if its "more" flag is on or its adapter has at least one row. For example,
     * after showDate turns "more" off, a day with 0 live matches and 3 upcoming ones yields only
     * the prelive group.
     */
    private List<AdvancedExpandableListAdapter.ExpandableGroup> generateVisibleGroups() {
        List<AdvancedExpandableListAdapter.ExpandableGroup> groups = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

        if (liveGroup != null) {
            if (liveGroup.isMoreEnabled()
                    || (liveGroup.getAdapter() != null && liveGroup.getAdapter().getCount() > 0)) {
                groups.add(liveGroup);
            }
        }

        if (preliveGroup != null) {
            if (preliveGroup.isMoreEnabled()
                    || (preliveGroup.getAdapter() != null && preliveGroup.getAdapter().getCount() > 0)) {
                groups.add(preliveGroup);
            }
        }

        Logger.i("Calandar", "CalandarBySport ==> generateVisibleGroup %s ", groups.toString());
        return groups;
    }

    @Override
    public void onDaySelected(long date) {
        Logger.i("Calandar", "CalandarBySport ==> onDateChangeListener ");
        showDate(date);

    }

    /**
     * Swaps both adapters to the chosen day's cursors from calendarCache. It then rebuilds both
     * group objects with "more" off, so visibility depends only on row counts, and updates the
     * empty footer before publishing the visible groups.
     */
    private void showDate(long date) {
        MatchCursorBuilder builder = (MatchCursorBuilder) calendarCache.getMatchesByDay().get(date);
        // Both cursors are cleared before either is replaced, so neither group shows rows from the
        // previous day while the new ones are set.
        matchAdapter.changeCursor(null);
        this.marketAdapter.changeCursor(null);
        Cursor cursor_1 = builder.getLiveCursor();
        this.matchAdapter.changeCursor(cursor_1);
        String title = "";
        Logger.i("Calandar", "is Added Fragment %s", isAdded());
        // Titles are read from resources only while the fragment is attached; otherwise the group
        // gets an empty title.
        if (isAdded()) {
            title = getResources().getString(R.string.home_screen_section_live_matches_title);
        }
        liveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("live", 1, title, matchAdapter, true);
        liveGroup.setMoreEnabled(false);
        this.matchAdapter.notifyDataSetChanged();
        // A count of 5 clears matchesEmpty and a count of 0 sets it; a negative count leaves the
        // flag unchanged.
        if (cursor_1.getCount() > 0) {
            matchesEmpty = false;
        } else if (cursor_1.getCount() == 0) {
            matchesEmpty = true;
        }

        Cursor cursor_2 = builder.getUpcomingCursor();
        this.marketAdapter.changeCursor(cursor_2);
        String title_2 = "";
        if (isAdded()) {
            title_2 = getResources().getString(R.string.calendar_bet_of_the_day_section_title);
        }
        preliveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("prelive", 0, title_2, marketAdapter, true);
        preliveGroup.setMoreEnabled(false);
        this.marketAdapter.notifyDataSetChanged();
        if (cursor_2.getCount() > 0) {
            marketsEmpty = false;
        } else if (cursor_2.getCount() == 0) {
            marketsEmpty = true;
        }

        // Must run after both flags are set, since it needs both of them to decide on the empty
        // footer.
        updateEmptyView();
        this.groupAdapter.setGroupList(generateVisibleGroups(), true);
    }

    /**
     * With enabled false the date scroller is added to the sliding menu's ignored views; with true
     * it is removed. Nothing happens if there is no activity, no header, no scroller or no sliding
     * menu.
     */
    private void toggleSlidingMenuTouch(boolean enabled) {
        Logger.i("Calandar", "CalandarBySport ==> enableDisableScroll ");
        if (getActivity() != null && headerContainer != null) {
            ScreenNavigator navigator = (ScreenNavigator) getActivity();
            // The scroller is looked up again from the header each time rather than relying on the
            // field.
            dateFilterScroll = (HorizontalScrollView) headerContainer
                    .findViewById(R.id.horizontal_calandar_filter);
            if (navigator.getSlidingMenu() != null) {
                if (enabled && dateFilterScroll != null) {
                    navigator.getSlidingMenu().removeIgnoredView(dateFilterScroll);
                } else if (dateFilterScroll != null) {
                    navigator.getSlidingMenu().addIgnoredView(dateFilterScroll);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i("Calandar", "CalandarBySport ==> setUserVisibleHint ");
        // A visible fragment passes false, so the sliding menu ignores the date scroller while
        // this page is shown.
        toggleSlidingMenuTouch(!isVisibleToUser);
    }

    /**
     * @return Empty groups
     */
    final List<AdvancedExpandableListAdapter.ExpandableGroup> generateEmptyGroups() {
        // Returns a new empty list on each call, so callers never share it.
        ArrayList<AdvancedExpandableListAdapter.ExpandableGroup> emptyList = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        Logger.i("Calandar", "CalandarByDate ==> generateEmptyGroup %s ", emptyList.toString());
        return emptyList;
    }

    @Override
    public void refresh() {
        // Only redraws the list with its current groups; it does not query again.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the groups and setting needsInit makes the next onResume rebuild the list, the
        // adapters and the groups.
        groupList.clear();
        liveGroup = null;
        preliveGroup = null;
        needsInit = true;
        super.onDestroyView();
    }

    /**
     * Callback listener on Query
     */
    public class MatchQueryCallback implements ContinuousQueryController.Callback {

        @Override
        public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor cursor) {
            Logger.i("Calandar", "CalandarBySport ==> MatchContiniousQuery continuousQueryDataChanged ");
            // Only a non-empty cursor is processed; a null or empty result leaves the cache and
            // the flags unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                matchesEmpty = false;
                marketsEmpty = false;
                hasData = true;
                cursor.moveToFirst();
                // The sport is read from the first row only, and the whole result is accepted or
                // ignored on that value.
                Integer cSportId = cursor.getInt(cursor.getColumnIndex("sportId"));
                if (sportId == cSportId.intValue()) {
                    calendarCache = SportCalendarUtils.buildSportMatches((int) sportId, cursor);
                    // Gives the header the days in the new cache; showDate later looks up the day
                    // the user picks among them.
                    dateFilterAdapter.setDays(calendarCache.getDays());
                } else {
                    Logger.w("CalandarBySport", "Ingnore data changed for unmatched sport id");
                }
                // The cursor is closed whether its data was used or ignored, once
                // SportCalendarUtils has built the cache from it.
                cursor.close();

            }

        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController controller,
                ExceptionContainer error) {
            // Errors are only logged; the query is neither stopped nor restarted here.
            Logger.e("CQ Error", "CQ error for Query %s with code %s , and exception : %s",
                    controller.getQuery().toString(), error.getCode(), error.getContent().toString());
        }

        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController controller,
                ContinuousQueryController.SyncStatus status) {
            // Status changes are only logged; onResume and onPause read the status directly when
            // they need it.
            Logger.i("Calandar", "CalandarBySport ==> MatchContiniousQuery  SysStaus is : %s ",
                    status.toString());
        }

    }
}
