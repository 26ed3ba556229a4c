/*
 * Shows the markets of one competition phase in an expandable list, fed by a SportsCQManager built
 * from the competitionPhaseId read from the launching intent. onCreate builds the views, adapter
 * and controller. onResume starts the controller, rebuilds the groups from its cursors and, for a
 * logged-in user, registers the favorite listeners; onPause stops and unregisters them. Data and
 * sync callbacks switch the list footer between progress, no-data and content states and refresh
 * the action bar header. Groups are cached per cursor key in adapterByGroupKey, so later data
 * swaps cursors into existing adapters, and onDestroy detaches those cursors.
 */
package fr.teltabex.betclic.screen.markets;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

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
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableExtraChild;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.live.FavoriteExpandableListAdapter;
import fr.teltabex.betclic.screen.live.FavoriteStore;
import fr.teltabex.betclic.screen.markets.sportscq.SportsCQManager;
import fr.teltabex.betclic.screen.markets.cursor.MarketAdapterFactory;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Markets screen
 *
 */
public class CompetitionPhaseMarketsActivity extends GenericExpandableListActivity implements ActionBar.b,
        UserFavoriteEventsManager.FavoriteEventListener, AddFavoriteManager.AddFavoriteListener,
        DeleteFavoriteManager.DeleteFavoriteListener, CompetitionPhaseMarketsCallback {

    private static final String TAG = CompetitionPhaseMarketsActivity.class.getSimpleName();

    /**
     * Display modes handed to every ExpandableGroup; getDisplayMode picks 1000 when the
     * isDirectlyGoToSB3 extra is true and 0 otherwise.
     */
    private static final Integer DEFAULT_DISPLAY_MODE = 0;
    static final Integer DIRECT_DISPLAY_MODE = 1000;

    /** MarketsController of the activity. */
    private SportsCQManager marketsController;
    /**
     * Retained in onResume and released in onPause, with its listener set and cleared in the same
     * pair.
     */
    private UserFavoriteEventsManager favoritesManager;
    /**
     * Unlike the favorite managers, this listener is registered for the whole activity lifetime:
     * added in onCreate and removed in onDestroy.
     */
    private FavoriteStore liveDataManager;
    private FavoriteStore.FavoriteChangeListener liveDataListener;

    // The cursor of the view
    private Cursor cursor;

    private final boolean isOutright = false;
    private boolean isDirectlyGoToSB3 = false;

    /**
     * trackOutrightPage only tracks while this is false; onResume resets it to false.
     */
    protected boolean dataRequested = false;
    /**
     * Holds -1 when the intent lacks the extra, which makes readIntentExtras throw.
     */
    private Integer competitionPhaseId;
    /**
     * Once trackOutrightPage returns true this stays true, since the shown code only assigns it
     * under a !outrightTracked guard, so the page is tracked at most once per activity instance.
     */
    boolean outrightTracked = false;
    /**
     * Last cursor delivered by the data callback; trackOutrightPage reads it with column indices
     * taken from the controller cursors in buildGroupList.
     */
    private Cursor competitionCursor;

    /**
     * Mapping between the group key and the corresponding section
     */
    private final Map<String, ExpandableGroup> adapterByGroupKey = new HashMap<String, ExpandableGroup>();
    protected FrameLayout headerView;
    protected FavoriteExpandableListAdapter favoriteListAdapter;

    /**
     * Column indices are overwritten by each non-empty cursor in buildGroupList, so they reflect
     * the last cursor visited.
     */
    private int marketCaptionIndex;
    private int betDisplayModeIndex;
    private int sportCaptionIndex;
    private int sportId;
    private int sportIdIndex;

    private String sportCaption;
    public AddFavoriteManager favoriteEventsManager;
    public DeleteFavoriteManager favoriteSportsManager;
    /**
     * Static and recreated on each onResume; timeouts and IN_SYNC statuses both increment it, and
     * only the event that brings it to exactly 1 changes the UI.
     */
    private static AtomicInteger outstandingRequestCounter;
    private View footerView;
    private int competitionPhaseCaptionIndex;


    /**
     * Must run before SportsCQManager is built in onCreate, which needs competitionPhaseId.
     */
    private void readIntentExtras() {
        Intent intentExtras = getIntent();
        competitionPhaseId = intentExtras.getIntExtra("competitionPhaseId", -1);
        isDirectlyGoToSB3 = intentExtras.getBooleanExtra("isDirectlyGoToSB3", false);
        Logger.i(TAG, "the value of isOutright: %s", isOutright);

        // Preconditions.checkArgument throws IllegalArgumentException when the extra was missing
        // and the -1 default was used.
        Preconditions.checkArgument(competitionPhaseId != -1,
                                    "competitionPhaseId cannot not be empty at this stage");

    }

    /**
     * Returns the display mode depending on whether the screen was opened to go directly to SB3, or not.
     */
    protected Integer getDisplayMode() {
        return isDirectlyGoToSB3 ? DIRECT_DISPLAY_MODE : DEFAULT_DISPLAY_MODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isDirectlyGoToSB3) {
            // Avoid transition between SB3 and this screen
            overridePendingTransition(0, 0);
        }

        setContentView(R.layout.live_screen);
        /*
         * Read the extras of the incoming intent.
         */

        readIntentExtras();
        // These lookups need setContentView to have run first; the betting slip controller works
        // on the sliding layout found here.
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        this.floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

        /*
         * Favorite managers
         */

        favoriteEventsManager = AddFavoriteManager.getInstance();
        favoriteSportsManager = DeleteFavoriteManager.getInstance();

        // The listener added here is removed in onDestroy.
        liveDataManager = FavoriteStore.getInstance(0);
        liveDataListener = new CompetitionPhaseLiveListener(this);
        liveDataManager.addListener(liveDataListener);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        expandableListView = (ExpandableListView) findViewById(R.id.live_screen_expandablelist);
        mAccountAction = new GenericActivity.AccountNavigationAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        favoritesManager = UserFavoriteEventsManager.getInstance();

        // Inflated with no parent and then added as a list header.
        headerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.markets_screen_header, null);
        expandableListView.addHeaderView(headerView);

        /*
         * We create a new footer view corresponding to the continuous query
         * message (query loading, no data available,...) This footer is then
         * added to the list, showing the in-progress message for now.
         */
        if (mContinuousQueryView == null) {
            // Shows the in-progress message as a non-selectable footer until data arrives.
            mContinuousQueryView = new ContinuousQueryView(CompetitionPhaseMarketsActivity.this);
            mContinuousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
            expandableListView.addFooterView(mContinuousQueryView, null, false);
        }

        // Added after the continuous query footer so that it stays last in the list.
        footerView = new ExpandableListFooterView(CompetitionPhaseMarketsActivity.this);
        expandableListView.addFooterView(footerView);

        // Adding the adapter to the expandable list view.
        favoriteListAdapter = new FavoriteExpandableListAdapter(sportId, sportCaption, CompetitionPhaseMarketsActivity.this,
                                                                expandableListView);
        // The header and footers are added before setAdapter, which ListView on older Android
        // versions requires.
        expandableListView.setAdapter(favoriteListAdapter);
        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setDividerHeight(0);

        expandableListView.setOnChildClickListener(new CompetitionPhaseChildClickListener(this));

        // The listener is set here, but the query only starts in onResume.
        marketsController = new SportsCQManager(competitionPhaseId);
        marketsController.setListener(this);
    }

    /**
     * Recreates the footer when the authentication state changes
     */
    @Override
    public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState oldState) {
        super.onUpdateAuthentificationState(oldState);
        if (expandableListView != null) {
            // The old footer is removed and a new one is built for the new authentication state,
            // then appended so it is again the last footer.
            expandableListView.removeFooterView(footerView);

            footerView = new ExpandableListFooterView(CompetitionPhaseMarketsActivity.this);
            expandableListView.addFooterView(footerView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restore the list state
        restoreListState();

        // A fresh counter on each resume means the first timeout or IN_SYNC after resuming is the
        // one that reaches 1.
        outstandingRequestCounter = new AtomicInteger(0);

        // The progress bar stays until the first IN_SYNC status is counted in onSyncStatusChanged.
        setProgressBarInActionBar(true);

        // Start the marketController listening to the user selection
        marketsController.start();

        // Built right after start from the controller's current cursors; groups whose cursors are
        // empty are left out.
        favoriteListAdapter.setGroupList(buildGroupList(), true);

        updateActionBarHeader();

        if (!outrightTracked) {
            outrightTracked = trackOutrightPage();
        }

        // Cleared after the tracking attempt, so later calls to trackOutrightPage may track.
        dataRequested = false;

        // Listeners are registered only for a logged-in user. onPause removes them whatever the
        // state, as the user may have logged out since.
        if (AuthenticationManager.getInstance().getUserId() != null) {

            favoriteEventsManager.addListener(this);
            favoriteSportsManager.addListener(this);

            // The favorite star reflects whether this competition phase is already a user
            // favorite.
            boolean isFavorite = UserFavoriteEventsManager.getInstance().isFavoriteEvent(competitionPhaseId);
            mActionBar.setFavoriteEvent(isFavorite);
            mActionBar.registerFavoriteEvent(CompetitionPhaseMarketsActivity.this);
        }
        // Pairs with detachContent in onPause.
        floatingBetManager.attachContent();
        floatingBetManager.clearAdvancedContent();
        favoritesManager.setListener(this);
        favoritesManager.retain();

    }

    /**
     * Track event detail page if it is an outright.
     * 
     * @return true iff the outright page has been successfully tracked
     */
    private boolean trackOutrightPage() {

        boolean isOutrightTracked = false;

        // Tracks only when a usable first row exists, returning false otherwise so onResume and
        // the data callback retry later.
        if (competitionCursor != null && !competitionCursor.isClosed() && competitionCursor.moveToFirst()) {
            if (!dataRequested) {
                String competitionPhaseName = competitionCursor.getString(marketCaptionIndex);
                String sportName = competitionCursor.getString(sportCaptionIndex);
                // The page name is built as "Outright/" plus the sport caption, a slash, and the
                // row's marketCaption value.
                AnalyticsTracker.trackNamedPage("Outright/" + sportName + "/" + competitionPhaseName);
                isOutrightTracked = true;
            }
        }
        return isOutrightTracked;
    }

    @Override
    protected void onPause() {
        // The list state is saved before the superclass pause; marketsController.stop pairs with
        // start in onResume.
        saveListState();
        super.onPause();
        marketsController.stop();

        setProgressBarInActionBar(false);

        // Removed whatever the login state, because the user may have logged out since onResume.
        favoriteEventsManager.removeListener(this);
        favoriteSportsManager.removeListener(this);

        floatingBetManager.detachContent();
        favoritesManager.clearListener();
        favoritesManager.release();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If readIntentExtras threw in onCreate, these fields were never assigned, so they are
        // checked for null.
        if (liveDataManager != null && liveDataListener != null) {
            liveDataManager.removeListener(liveDataListener);
        }

        mContinuousQueryView = null;

        favoriteEventsManager = null;
        favoriteSportsManager = null;

        Logger.i(TAG, "GroupMap size is %s ", adapterByGroupKey.size());
        // changeCursor(null) detaches each cached adapter's cursor before the cache is emptied.
        for (ExpandableGroup g : adapterByGroupKey.values()) {
            ((BaseMarketCursorAdapter) g.getAdapter()).changeCursor(null);
        }
        adapterByGroupKey.clear();
    }

    /**
     * Get data from CQ controller and create {@link ExpandableGroup} list.
     * 
     */
    private List<ExpandableGroup> buildGroupList() {
        // Example: a first call where key 12 has rows creates an adapter chosen by that cursor's
        // betDisplayMode and caches the group under "12"; a later call with key 12 reuses the
        // group and only swaps in the new cursor. The list order follows the map's iteration
        // order.
        Resources res = getResources();
        List<ExpandableGroup> groupList = new ArrayList<ExpandableGroup>();
        // Getting all cursors
        Map<Integer, MatrixCursor> moduleCursor = marketsController.getCursors();
        for (Map.Entry<Integer, MatrixCursor> entry : moduleCursor.entrySet()) {
            Cursor cursor = entry.getValue();

            // Empty cursors give no group, and moveToFirst also places the cursor on the row read
            // below.
            if (cursor.moveToFirst()) {
                Integer key = entry.getKey();
                // A null map key gives a null group key.
                String groupKey = key != null ? key.toString() : null;
                marketCaptionIndex = cursor.getColumnIndex("marketCaption");
                betDisplayModeIndex = cursor.getColumnIndex("betDisplayMode");
                sportCaptionIndex = cursor.getColumnIndex("sportCaption");
                sportIdIndex = cursor.getColumnIndex("sportId");
                competitionPhaseCaptionIndex = cursor.getColumnIndex("competitionPhaseCaption");

                String groupCaption = cursor.getString(marketCaptionIndex);
                // stored the name of the selected sport
                sportId = cursor.getInt(sportIdIndex);
                sportCaption = cursor.getString(sportCaptionIndex);
                final Integer betDisplayMode = cursor.getInt(betDisplayModeIndex);
                ExpandableGroup group = this.adapterByGroupKey.get(groupKey);
                if (group == null) {
                    /**
                     * In case the adapter cannot be found, we retrieve the corresponding bet display mode of the
                     * event in order to provide an adapter that supports it.
                     */
                    BaseMarketCursorAdapter adapter = MarketAdapterFactory.createMarketAdapter(this,
                                                                                               cursor, betDisplayMode);
                    ExpandableExtraChild moreGroupItem = new ExpandableExtraChild(43,
                                                                                  res.getString(R.string.markets_screen_section_extra_cell_text));
                    group = new ExpandableGroup(groupKey, 0, groupCaption, adapter, true, getDisplayMode(),
                                                DIRECT_DISPLAY_MODE, moreGroupItem);

                    this.adapterByGroupKey.put(group.getId(), group);
                } else {
                    ((CursorAdapter) group.getAdapter()).changeCursor(cursor);
                }
                // Disable the "more" cell
                group.setMoreEnabled(false);

                groupList.add(group);
            }

        }
        return groupList;
    }

    @Override
    protected boolean hasData() {
        // Drops a cursor that has been closed elsewhere; the result is true only for an open
        // cursor with at least one row.
        if ((cursor != null) && (cursor.isClosed())) {
            cursor = null;
        }
        return ((cursor != null) && cursor.moveToFirst());
    }

    protected void updateActionBarHeader() {

        Drawable sportDrawable;
        String headerTitle;
        Boolean isIconFiltered;
        // Every cursor sets the title and icon in turn, so the last one in iteration order wins;
        // an empty cursor resets to the default logo with a null title, and an empty map leaves
        // the action bar unchanged.
        Map<Integer, MatrixCursor> moduleCursor = marketsController.getCursors();
        for (Map.Entry<Integer, MatrixCursor> entry : moduleCursor.entrySet()) {
            Cursor cursor = entry.getValue();

            if (cursor.moveToFirst()) {
                // index of competition phase id (unused)
                cursor.getColumnIndex("competitionPhaseId");
                competitionPhaseCaptionIndex = cursor.getColumnIndex("competitionPhaseCaption");
                // index for competition caption
                competitionPhaseCaptionIndex = cursor.getColumnIndex("competitionPhaseCaption");
                // index of sport id
                sportIdIndex = cursor.getColumnIndex("sportId");
                // set header title
                headerTitle = cursor.getString(competitionPhaseCaptionIndex);
                // get sport drawable
                sportDrawable = M.Sport.iconDrawable(cursor.getInt(sportIdIndex), M.Resolution.MEDIUM, this);
                // whether the sport logo is filtered
                isIconFiltered = GlobalSettingsManager.isIconFilterEnabled();
            } else {
                sportDrawable = getResources().getDrawable(R.drawable.actionbar_logo);
                headerTitle = null;
                isIconFiltered = false;

            }
            mActionBar.setIconFiltred(sportDrawable, isIconFiltered);
            // set title in action bar
            mActionBar.setTitle(headerTitle);

        }

    }

    @Override
    public void onCompetitionPahseMarketDataChanged(ContinuousQueryController controller, Cursor cur) {
        // The same cursor feeds both outright tracking and hasData.
        competitionCursor = cur;
        cursor = cur;
        // A non-empty cursor removes the progress footer and rebuilds header and groups; an empty
        // or null one only recreates a progress view when none exists, and the footer change is
        // posted to the UI thread.
        if ((cur != null) && (cur.getCount() > 0)) {
            if (mContinuousQueryView != null) {
                expandableListView.removeFooterView(mContinuousQueryView);
                mContinuousQueryView = null;
            }
            updateActionBarHeader();
            favoriteListAdapter.setGroupList(buildGroupList(), true);

        } else {

            // No data if the associated cursor is empty.
            if (mContinuousQueryView == null) {
                mContinuousQueryView = new ContinuousQueryView(CompetitionPhaseMarketsActivity.this);
                mContinuousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
                runOnUiThread(new CompetitionPhaseFooterRunnable(this));

            }
        }
        // Tracking is retried on each data delivery until it succeeds.
        if (!outrightTracked) {
            outrightTracked = trackOutrightPage();
        }
    }

    @Override
    public void noData() {
        Logger.i(TAG, "Updating NoData groupList");
        // The work is posted to the UI thread because this callback comes from the query
        // controller.
        runOnUiThread(new CompetitionPhaseRefreshRunnable(this));
    }

    final void showNoDataMessage() {
        if (mContinuousQueryView == null) {

            // footerView is removed and re-added after the message view so it stays below it.
            expandableListView.removeFooterView(footerView);

            // CQ in progress creation
            mContinuousQueryView = new ContinuousQueryView(CompetitionPhaseMarketsActivity.this);
            // CQ in progress updating
            mContinuousQueryView.updateBlock(getNoDataMessage(), false, 0);
            // Add the footer to the list

            expandableListView.addFooterView(mContinuousQueryView, null, false);

            expandableListView.addFooterView(footerView);
        } else {
            // An existing view is updated in place instead of adding a second footer.
            mContinuousQueryView.updateBlock(getNoDataMessage(), false, 0);
        }
    }

    @Override
    public void onFavoritRequestResponse(boolean isFavorite, Boolean isSuccefful, Integer id, Integer id2) {
        // Failed responses leave the action bar untouched, including its favorite progress bar.
        if (isSuccefful) {
            updateFavoriteActionBar(isFavorite);
        }
    }

    private void updateFavoriteActionBar(boolean isFavorite) {
        this.mActionBar.setFavoritProgressBarVisibility(View.GONE);
        this.mActionBar.setFavoriteEvent(isFavorite);
        mActionBar.setFavoritEnabled(true);
        Logger.i(TAG, "updateActionBarForFavoriteEventChange");

    }

    @Override
    public void onDeleteFavoritRequestResponse(boolean isFavorite, Boolean isSuccefful, Integer id, Integer id2) {

        if (isSuccefful) {

            // The flag is inverted before display here, unlike in the add response.
            updateFavoriteActionBar(!isFavorite);
        }

    }

    @Override
    public void onFavoriteEventChange(boolean isEventFavorit) {
        // The progress bar shows until a successful add or delete response calls
        // updateFavoriteActionBar; a checked star sends an add request and an unchecked star sends
        // a delete, both with competitionPhaseId as the event id.
        mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);

        if (isEventFavorit) {
            Logger.i(TAG, "FavoriteEventChange is cheked");
            favoriteEventsManager.addEventFavorite(AuthenticationManager.getInstance().getUserId(), true,
                                                   competitionPhaseId);

        } else {
            favoriteSportsManager.deleteEventFavorite(AuthenticationManager.getInstance().getUserId(), true,
                                                      competitionPhaseId);

        }

    }

    @Override
    public void continuousQueryDidTimeOut() {
        // The counter is shared with onSyncStatusChanged: if an IN_SYNC has already brought it to
        // 1, a timeout makes it 2 and posts nothing, and only the event that reaches exactly 1
        // runs the runnable.
        outstandingRequestCounter.incrementAndGet();
        Logger.i(TAG, "CQ : continuousQueryDidTimeOut and counter value is %s ", outstandingRequestCounter.intValue());
        if (outstandingRequestCounter.intValue() == 1) {
            this.runOnUiThread(new CompetitionPhaseProgressRunnable(this));
        }

    }

    @Override
    public void onSyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {
        if (status == ContinuousQueryController.SyncStatus.IN_SYNC) {
            // If a timeout has already counted 1, this IN_SYNC makes it 2 and the progress bar is
            // not hidden here.
            outstandingRequestCounter.incrementAndGet();

            if (outstandingRequestCounter.intValue() == 1) {
                setProgressBarInActionBar(false);
            }
        }
        Logger.i(TAG, "CQ :  status %s and counterValue is %s ", status.toString(), outstandingRequestCounter.intValue());

    }

    @Override
    public void onFavoriteEventDataChanged(List<GroupItem> groupItr) {
        // The favorite state is re-read for this competition phase on every change; the group list
        // passed in is not used.
        boolean isEventFavorite = UserFavoriteEventsManager.getInstance().isFavoriteEvent(competitionPhaseId);

        mActionBar.setFavoriteEvent(isEventFavorite);

    }

}
