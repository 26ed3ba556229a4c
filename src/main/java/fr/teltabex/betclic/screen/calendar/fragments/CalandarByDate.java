/*
 * Shows the matches of one chosen day as an expandable list with a live section and a pre-live
 * section. Each section is fed by its own continuous query, whose callbacks swap the section
 * adapter's cursor and rebuild the list of visible groups. Views, callbacks and queries are built
 * lazily on the first onResume after a view is created, because needsInit is set in onCreateView
 * and onDestroyView and cleared only there. onPause stops the queries, onResume restarts any that
 * are stopped, and onStop detaches the cursors. While the fragment is shown, the date strip in the
 * header is registered as an ignored view of the activity's sliding menu.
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
import fr.teltabex.betclic.screen.calendar.adapters.DateFilterHolder;
import fr.teltabex.betclic.screen.calendar.query.CalendarQueryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalandarByDate extends GenericExpandableFragment implements DateFilterHolder.DateSelectionListener {

    /**
     * Day whose matches are queried; taken from the date filter in initViews and passed to
     * startContinuousQuery.
     */
    Date selectedDate;

    /**
     * Set when a section's query delivers a cursor with no rows and cleared when it delivers rows;
     * both flags start false in onCreateView, so the empty message can appear only after each
     * query has reported an empty cursor.
     */
    boolean liveEmpty;
    boolean preLiveEmpty;
    DateFilterHolder dateFilter;
    private HorizontalScrollView dateScroller;
    AdvancedExpandableListAdapter adapter;
    AdvancedExpandableListAdapter.ExpandableGroup liveGroup;
    AdvancedExpandableListAdapter.ExpandableGroup preLiveGroup;
    private LinearLayout headerContainer;
    private CalendarMatchCursorAdapter liveAdapter;
    private CalendarMarketCursorAdapter preLiveAdapter;
    ContinuousQueryController liveQuery;
    ContinuousQueryController preLiveQuery;
    private LiveCallback liveCallback;
    private PreLiveCallback preLiveCallback;
    private LinearLayout rootLayout;
    /**
     * True from onCreateView or onDestroyView until the next onResume has run initViews; it guards
     * the else branch of onResume, which dereferences liveGroup and preLiveGroup.
     */
    private boolean needsInit;
    private List<AdvancedExpandableListAdapter.ExpandableGroup> groups;
    private View footerView;
    private TextView emptyMatchView;
    /**
     * Posts pendingTimeout 10 seconds after the view is created; only onCreateView posts it and
     * onPause removes it.
     */
    Handler handler;
    Runnable pendingTimeout;
    /**
     * Reset in onCreateView and set to true once either section's query delivers at least one row.
     */
    boolean
    hasData ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("Calandar","CalandarByDate ==> onCreateView ");
        liveEmpty = false;
        preLiveEmpty = false;
        needsInit = true;
        hasData = false;
        handler = new Handler();
        pendingTimeout = new ByDateTimeoutTask (this);

        handler.postDelayed(pendingTimeout, 10000);
        rootLayout =(LinearLayout) inflater.inflate(R.layout.calandar_by_date_screen, null);
        return rootLayout;
    }

    /**
     * Builds in dependency order: callbacks first because startContinuousQuery registers them,
     * then the header and date filter, then the list and both adapters through addHeaderFilter so
     * that the callbacks find liveAdapter and preLiveAdapter set, and only then the queries for
     * the filter's current date.
     */
    private void initViews() {
        Logger.i("Calandar","CalandarByDate ==> initViews ");

        liveCallback = new LiveCallback();
        preLiveCallback = new PreLiveCallback();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.calendar_by_day_header_scroller, null);
        headerContainer = (LinearLayout) header.findViewById(R.id.container);

        dateFilter = new DateFilterHolder(headerContainer);
        dateScroller = (HorizontalScrollView) headerContainer.findViewById(R.id.horizontal_calandar_filter);

        dateFilter.setDayListener(this);

        addHeaderFilter(inflater);
        selectedDate = dateFilter.getCurrentDate() ;
        startContinuousQuery(selectedDate);

        // The layout listener is attached only if the observer is still alive, since adding a
        // listener to an observer that is no longer alive throws.
        ViewTreeObserver vto = dateScroller.getViewTreeObserver();
        if(vto.isAlive()){
            vto.addOnGlobalLayoutListener(new ByDateLayoutListener(this));
        }
    }

    /**
     * Replaces the root's content with a new ExpandableListView holding the date header, the
     * standard footer and two groups, live first and pre-live second, each backed by a cursor
     * adapter that has no cursor until a query delivers one.
     */
    void addHeaderFilter(LayoutInflater inflater){
        Logger.i("Calandar","CalandarByDate ==> addHeaderFilter ");

        listView =(ExpandableListView) inflater.inflate(R.layout.expandable_list, null);
        rootLayout.removeAllViews();
        rootLayout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Header and footer are added before setAdapter, an order that list views on older Android
        // versions require.
        listView.addHeaderView(headerContainer);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_screen_footer, null);
        emptyMatchView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);

        listView.addFooterView(footerView);
        groups = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        adapter = new AdvancedExpandableListAdapter(getActivity(), listView);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnChildClickListener(new ByDateChildClickListener(this));

        // release the cursors of the previous adapters
        if (liveAdapter != null) {
            liveAdapter.changeCursor(null);
        }
        if (preLiveAdapter != null) {
            preLiveAdapter.changeCursor(null);
        }

        // first category : live
        liveAdapter = new CalendarMatchCursorAdapter(getActivity(), null);
        liveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("live", 1, getResources()
                .getString(R.string.home_screen_section_live_matches_title), liveAdapter, true);
        groups.add(liveGroup);

        //second category : pre-live
        ScreenNavigator activity = (ScreenNavigator) getActivity();
        preLiveAdapter = new CalendarMarketCursorAdapter(activity, null);
        preLiveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("prelive", 0, getResources()
                .getString(R.string.calendar_bet_of_the_day_section_title), preLiveAdapter, true);
        groups.add(preLiveGroup);

        //set the adapter
        adapter.setGroupList(groups,true);

        // The touch listener and enableDisableScroll(false) put the new date scroller on the
        // sliding menu's ignored list as soon as it exists.
        dateScroller.setOnTouchListener(new TouchScrollListener(this));
        enableDisableScroll(false);

    }

    /**
     * Creates one controller per section from the same date query, the live one with isLive true
     * and the pre-live one with false, and attaches the section callback before starting so the
     * first results reach it; start is called only while a controller reports STOPPED. It
     * reassigns liveQuery and preLiveQuery, so liveCallback and preLiveCallback must already
     * exist, as initViews ensures.
     */
    final void startContinuousQuery(Date date){
        Logger.i("Calandar","CalandarByDate ==> startContiniousQuery ");

          liveQuery = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(CalendarQueryFactory.getInstance().createMatchesByDateQuery(getActivity(),date, true));
          liveQuery.addListener(liveCallback);

          preLiveQuery = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(CalendarQueryFactory.getInstance().createMatchesByDateQuery(getActivity(),date, false));
          preLiveQuery.addListener(preLiveCallback);

          if (liveQuery != null && liveQuery.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
              liveQuery.start();
          }
          if (preLiveQuery != null && preLiveQuery.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
              preLiveQuery.start();
          }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.i("Calandar", "CalandarByDate ==> onResume ");
        if (needsInit) {
            initViews();
            needsInit = false;
        }
        else {
            // reset the state of both sections
            liveGroup.setMoreEnabled(true);
            preLiveGroup.setMoreEnabled(true);
        }

        // While the fragment is visible, the date scroller stays on the sliding menu's ignored
        // list.
        if(getUserVisibleHint()){
            this.enableDisableScroll(false);
        }

        // live matches CQ
        if (liveQuery != null && liveQuery.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
            liveQuery.start();
        }

        // pre-live matches CQ
        if (preLiveQuery != null && preLiveQuery.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
            preLiveQuery.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("Calandar", "CalandarByDate ==> onPause ");
        if(pendingTimeout!= null && handler!=null){
        handler.removeCallbacks(pendingTimeout);
        }
        // live matches CQ
        if (liveQuery != null && (liveQuery.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC || liveQuery.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC)) {
            liveQuery.stop();
        }

        // pre-live matches CQ
        if (preLiveQuery != null && (preLiveQuery.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC || preLiveQuery.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC)) {
            preLiveQuery.stop();
        }

        if(getUserVisibleHint()){
            enableDisableScroll(true);
        }
    }

    /**
     * Receives the live query's results. Each non-null cursor replaces liveGroup with a new group
     * whose more flag is false only when the controller is IN_SYNC; a null cursor just turns more
     * back on for the existing group. In both cases the visible groups are rebuilt, so a section
     * with no rows stays shown until its query is in sync.
     */
    public class LiveCallback implements ContinuousQueryController.Callback{
        @Override
        public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor cursor){
            Logger.i("Calandar", "CalandarByDate ==> LiveContiniousQuery continuousQueryDataChanged %s and status %s ", cursor, controller.getStatus().toString());

            liveAdapter.changeCursor(cursor);

            if(cursor != null){
                liveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("live", 1, getResources()
                        .getString(R.string.home_screen_section_live_matches_title), liveAdapter, true);
                if(controller.getStatus()== ContinuousQueryController.SyncStatus.IN_SYNC){
                    liveGroup.setMoreEnabled(false);
                }else{
                    liveGroup.setMoreEnabled(true);
                }
                liveAdapter.notifyDataSetChanged();

                // Example: a cursor with 3 rows sets hasData and clears liveEmpty; one with 0 rows
                // sets liveEmpty, and updateEmptyView then shows the message only if preLiveEmpty
                // is also true.
                if(cursor.getCount()>0){
                    hasData =true ;
                    liveEmpty = false;

                }else if(cursor.getCount()==0){
                    liveEmpty = true;
                }
                updateEmptyView();

            }else {
                if(liveGroup != null){
                    liveGroup.setMoreEnabled(true);
                }
            }
            adapter.setGroupList(generateVisibleGroups(), true);
        }

        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {

               Logger.i("Calandar", "CalandarByDate ==> LiveContiniousQuery  SysStaus is : %s ", status.toString());

                if(liveGroup != null){
                    if(status == ContinuousQueryController.SyncStatus.IN_SYNC){
                        liveGroup.setMoreEnabled(false);
                    }else{
                        liveGroup.setMoreEnabled(true);
                    }
                    adapter.setGroupList(generateVisibleGroups(), true);
                }
        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController arg0, ExceptionContainer arg1) {
         }
    }

    /**
     * Mirrors LiveCallback for the pre-live section, driving preLiveGroup, preLiveAdapter and
     * preLiveEmpty; this callback also logs query errors.
     */
    public class PreLiveCallback implements ContinuousQueryController.Callback{
        @Override
        public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor cursor){
            Logger.i("Calandar", "CalandarByDate ==> PreLiveContiniousQuery continuousQueryDataChanged %s and status %s ", cursor, controller.getStatus().toString());

            preLiveAdapter.changeCursor(cursor);

            if(cursor != null){
                // we still have pre live matches : configure the adapter
                preLiveGroup = new AdvancedExpandableListAdapter.ExpandableGroup("prelive", 0, getResources()
                        .getString(R.string.calendar_bet_of_the_day_section_title), preLiveAdapter, true);

                if(controller.getStatus()== ContinuousQueryController.SyncStatus.IN_SYNC){
                    preLiveGroup.setMoreEnabled(false);
                }else{
                    preLiveGroup.setMoreEnabled(true);
                }

                preLiveAdapter.notifyDataSetChanged();

                if(cursor.getCount()>0){
                    preLiveEmpty = false;
                    hasData =true ;

                }else if(cursor.getCount()==0){
                    preLiveEmpty = true;
                 }
                updateEmptyView();

            }else{
                if(preLiveGroup != null){
                    preLiveGroup.setMoreEnabled(true);
                }
            }
            adapter.setGroupList(generateVisibleGroups(), true);

        }
        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController arg0, ExceptionContainer arg1) {

            // Logs the query text and the container's code and content; the section state is left
            // as it was.
            Logger.e("CQ Error", "CQ error for Query %s with code %s , and exception : %s", arg0.getQuery().toString(),arg1.getCode(),arg1.getContent().toString());

        }
        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {

            Logger.i("Calandar", "CalandarByDate ==> PreLiveContiniousQuery  SysStaus is : %s ", status.toString());
            if(preLiveGroup != null){
                if(status == ContinuousQueryController.SyncStatus.IN_SYNC){
                    preLiveGroup.setMoreEnabled(false);
                }else{
                    preLiveGroup.setMoreEnabled(true);
                }
                adapter.setGroupList(generateVisibleGroups(), true);
            }
        }
    }

    @Override
    public void onDateSelected(Date date) {
        Logger.i("Calandar", "CalandarByDate ==> onDateChangeListener ");

        getActivity().runOnUiThread(new ByDateChangeTask(this, date));

    }

    /**
     * Keeps the footers in the order empty message, then standard footer. Any previous empty view
     * is removed first. When both sections are empty, the standard footer is removed, a new
     * message view is added as non-selectable, and the footer is added back behind it. Both
     * callbacks call this, and it is synchronized on the fragment.
     */
    synchronized final void updateEmptyView(){
        Logger.i("Calandar", "CalandarByDate ==> updateEmptyView");

        if(emptyMatchView!=null && listView!=null){
            listView.removeFooterView(emptyMatchView);
        }
        if (liveEmpty && preLiveEmpty && listView !=null) {
             // no match : show empty view
            listView.removeFooterView(footerView);

            emptyMatchView =(TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);

            listView.addFooterView(emptyMatchView, null, false);
            listView.addFooterView(footerView);
        }
    }

    /**
     * Generate the list of groups visible to the user depending on the current expanding/see more status and the emptiness of the categories.
     *
     * @return the list of groups visible to the user.
     */
    private List<AdvancedExpandableListAdapter.ExpandableGroup> generateVisibleGroups() {

        // A group is shown when its more flag is on or its adapter has rows, always live before
        // pre-live. Example: a live cursor with 0 rows whose query is IN_SYNC (more off), plus a
        // pre-live cursor with 5 rows, yields only the pre-live group.
        List<AdvancedExpandableListAdapter.ExpandableGroup> visibleGroups = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

        // live matches
        if (liveGroup != null && (liveGroup.isMoreEnabled() || (liveGroup.getAdapter() != null && liveGroup.getAdapter().getCount() > 0))) {
            visibleGroups.add(liveGroup);
        }

        // preLive matches
        if (preLiveGroup != null && (preLiveGroup.isMoreEnabled() || (preLiveGroup.getAdapter() != null && preLiveGroup.getAdapter().getCount() > 0))) {
            visibleGroups.add(preLiveGroup);
        }
        Logger.i("Calandar", "CalandarByDate ==> generateVisibleGroup %s ", visibleGroups.toString());
        return visibleGroups;


    }

    /**
     * Passing true takes the date scroller off the sliding menu's ignored views and passing false
     * adds it. The scroller is looked up again in the header on each call, and the method only
     * logs when the activity or the header does not exist yet.
     */
    private void enableDisableScroll(boolean enabled){
        Logger.i("Calandar", "CalandarByDate ==> enableDisableScroll ");

        if(getActivity()!= null && headerContainer!=null){
        ScreenNavigator activity = (ScreenNavigator) getActivity();
        dateScroller = (HorizontalScrollView) headerContainer.findViewById(R.id.horizontal_calandar_filter);
            if(enabled && dateScroller!=null){
                activity.getSlidingMenu().removeIgnoredView(dateScroller);
            }else if (dateScroller!= null){
                activity.getSlidingMenu().addIgnoredView(dateScroller);
            }
        }else{
            Logger.e("PagerVisibility", "ignoring update for the add/ remove ignored view on DateFragment");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i("Calandar", "CalandarByDate ==> setUserVisibleHint ");

        enableDisableScroll(!isVisibleToUser);
    }

    /**
     * Returns a new empty list, which onStop uses to clear the displayed groups.
     */
    final List<AdvancedExpandableListAdapter.ExpandableGroup> generateEmptyGroup(){
        List<AdvancedExpandableListAdapter.ExpandableGroup> emptyGroup =  new ArrayList<>();
        Logger.i("Calandar", "CalandarByDate ==> generateEmptyGroup %s ", emptyGroup.toString());
        return emptyGroup ;

    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("Calandar","CalandarByDate ==> onStop ");

        if(liveAdapter!=null){
            liveAdapter.changeCursor(null);
        }
        if(preLiveAdapter!=null){
            preLiveAdapter.changeCursor(null);
        }
        if (adapter != null) {
            adapter.setGroupList(generateEmptyGroup(), false);
        }
    }

    @Override
    public void onDestroyView() {
        groups.clear();
        liveGroup = null;
        preLiveGroup = null;
        needsInit = true;
        super.onDestroyView();
    }
}
