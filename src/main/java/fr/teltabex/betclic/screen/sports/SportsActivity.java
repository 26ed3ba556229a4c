/*
 * Shows sports as expandable groups of competition phases, fed by a continuous query manager that
 * supplies one cursor per sport id. The manager is started in onResume and stopped in onPause. Its
 * callbacks for data change, sync status, timeout and no data drive the group rebuild, the loading
 * or no-data footer and the action-bar progress bar. Groups are cached by sport id so later
 * updates swap cursors inside existing adapters instead of creating new groups. onDestroy releases
 * every adapter's cursor and clears the cache. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, updates the unread-mail badge.
 */
package fr.teltabex.betclic.screen.sports;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.model.M.Resolution;
import fr.teltabex.betclic.model.M.Sport;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity.AccountNavigationAction;
import fr.teltabex.betclic.screen.GenericSlidingExpandableListActivity;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.sports.query.SportsContinuousQueryManager;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicInteger;

public class SportsActivity extends GenericSlidingExpandableListActivity implements SportsDataListener {

    /**
     * Also used as the log tag by SportsChildClickListener.
     */
    static final String TAG4 = SportsActivity.class.getSimpleName();

    private BroadcastReceiver unreadMailReceiver;

    /**
     * Static, so shared by every instance; onResume resets it to zero, and it counts in-sync and
     * timeout events for hiding the progress bar.
     */
    private static AtomicInteger syncEventCounter;

    private SportsContinuousQueryManager sportsCursorManager;

    /**
     * One group per sport id string; keeping the groups lets each rebuild reuse their adapters and
     * only swap cursors.
     */
    private final Map<String, ExpandableGroup> groupsByKey = new HashMap<String, ExpandableGroup>();

    private AdvancedExpandableListAdapter expandableAdapter;

    /**
     * Footer placed below the loading view; it is replaced whenever the authentication state
     * changes.
     */
    private View footerView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sports_screen);

        slidingPanel =  (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        bettingSlipView = new BettingSlipController(slidingPanel, this);
        actionBar = (ActionBar) findViewById(R.id.actionbar);

        setupActionBar();

        // Init the expandableListView
        expandableListView = (ExpandableListView) findViewById(R.id.sports_screen_expandablelist);

        // Attach ContinuousQueryView footer
        continuousQueryView = new ContinuousQueryView(this);
        continuousQueryView.updateBlock(getInProgressMessage(), true, 0);
        // The loading view is added before footerView so it sits above it; showNoDataFooter keeps
        // the same order when it re-adds both.
        expandableListView.addFooterView(continuousQueryView, null, false);
        footerView = new ExpandableListFooterView(this);
        expandableListView.addFooterView(footerView);
        // Both footers are added before setAdapter, which older Android versions require.
        expandableAdapter = new AdvancedExpandableListAdapter(SportsActivity.this, expandableListView);

        expandableListView.setAdapter(expandableAdapter);
        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setDividerHeight(0);
        expandableListView.setGroupIndicator(null);

        // Set onChildClickListener on the list view
        expandableListView.setOnChildClickListener(new SportsChildClickListener(this));

        unreadMailReceiver = new UnreadMailReceiver(this);
        // Registered only with the local broadcast manager, so only broadcasts sent within the app
        // reach it; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadMailReceiver, new IntentFilter("fr.teltabex.betclic.UnreadedMailBoxAction"));

        sportsCursorManager = new SportsContinuousQueryManager();
        // Routes every query callback of the SportsDataListener interface to this activity until
        // clearListener runs in onDestroy.
        sportsCursorManager.setListener(this);
    }

    /**
     * Setup the action bar with its content
     */
    private void setupActionBar() {
        balanceDisplay = new AccountNavigationAction(getBalanceText(), this);
        actionBar.addAction(balanceDisplay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(SportsContinuousQueryManager.TAG, "calling start of the sport Activity");
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            actionBar.showItTopBanner();
        }
    }

    @Override
    public void onUpdateAuthentificationState(final AuthenticationState authenticationState) {
        super.onUpdateAuthentificationState(authenticationState);
        if (expandableListView != null) {
            // Removing and re-adding a fresh footer keeps it last in the list and built for the
            // new state.
            expandableListView.removeFooterView(footerView);
            footerView = new ExpandableListFooterView(this);
            expandableListView.addFooterView(footerView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTopBanner();
        // A new counter for each foreground session, so counts from an earlier session do not
        // carry over.
        syncEventCounter = new AtomicInteger(0);
        setProgressBarInActionBar(true);
        sportsCursorManager.startSync();
        activateSlidingMenuActionBar();

        // Builds groups from the cursors the manager already holds, so known sports show before
        // fresh data arrives.
        expandableAdapter.setGroupList(buildGroupList(), true);
        AnalyticsTracker.trackSportsAndEventsListPage();
        bettingSlipView.attachContent();
        bettingSlipView.clearAdvancedContent();
    }

    @Override
    protected void onPause() {
        addBetAnimationContainer();
        super.onPause();
        // Stops the query while the screen is not in the foreground and hides the progress bar
        // that onResume showed.
        sportsCursorManager.stopSync();
        setProgressBarInActionBar(false);
        bettingSlipView.detachContent();
    }

    @Override
    protected void onStop() {
        Log.i(SportsContinuousQueryManager.TAG, "calling stop of the sport Activity");
        super.onStop();
    }

    /**
     * Walks the manager's cursors. A cursor with no rows fails moveToFirst and gets no group, so
     * the map {1: three rows, 2: empty} yields a single group for sport 1. A new sport gets a new
     * adapter and a cached group; a known sport has the new cursor swapped into its adapter.
     * Output order follows the map's iteration order.
     */
    private List<ExpandableGroup> buildGroupList() {
        final List<ExpandableGroup> output = new ArrayList<ExpandableGroup>();
        final Map<Integer, MatrixCursor> cursorList = sportsCursorManager.getCursors();
        for (final Entry<Integer, MatrixCursor> cursorEntry : cursorList.entrySet()) {
            final MatrixCursor c = cursorEntry.getValue();
            if (!c.moveToFirst()) {
                continue;
            }
            final Integer sportId = cursorEntry.getKey();
            final String sportKey = sportId != null ? sportId.toString() : null;
            // moveToFirst left the cursor on its first row, so the caption and the icon's sport id
            // come from that row.
            String sportCaption = c.getString(c.getColumnIndex("sportCaption"));
            Logger.i(TAG4, "Sport Activity SportId is %s and Sport Caption is %s ", sportId, sportCaption);
            ExpandableGroup group = groupsByKey.get(sportKey);
            if (group == null) {
                final CompetitionPhaseAdapter adapter = new CompetitionPhaseAdapter(this, c);
                // The icon is chosen from the sportId column, not from the map key, at medium
                // resolution.
                final Integer iconRessource = Sport.iconDrawableRessouuceId(c.getInt(c.getColumnIndex("sportId")),
                        Resolution.MEDIUM, this);
                group = new ExpandableGroup(sportKey, 6, sportCaption, adapter, false, iconRessource);

                // Cached under the group's own id while lookups use sportKey, so reuse depends on
                // the two being equal.
                groupsByKey.put(group.getId(), group);
            } else {
                ((CompetitionPhaseAdapter) group.getAdapter()).changeCursor(c);
            }

            group.setMoreEnabled(false);
            output.add(group);
        }
        return output;
    }


    @Override
    public void onAuthenticationStateChanged(final AuthenticationState authenticationState) {
        super.onAuthenticationStateChanged(authenticationState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        continuousQueryView = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadMailReceiver);

        sportsCursorManager.clearListener();
        // CursorAdapter.changeCursor closes the previous cursor, so passing null releases every
        // sport cursor before the cache is cleared.
        for (ExpandableGroup group : groupsByKey.values()) {
            ((CompetitionPhaseAdapter) group.getAdapter()).changeCursor(null);
        }
        groupsByKey.clear();
    }

    @Override
    public void onSportListDataChanged(final ContinuousQueryController requestManager, Cursor sportCursor) {
        // With a null or empty sport cursor, the groups stay as they are. A loading footer is
        // created and attached on the UI thread only if none exists.
        if (sportCursor == null || sportCursor.getCount() <= 0) {
            if (continuousQueryView == null) {

                continuousQueryView = new ContinuousQueryView(this);
                continuousQueryView.updateBlock(getInProgressMessage(), true, 0);
                runOnUiThread(new FooterAttachRunnable(this));
            }

            return;
        }

        Logger.i("TEST", "ContinuousQueryView: sports onDataChanged  %s", continuousQueryView);

        // Real data removes the loading footer and nulls the field, so a later empty update or
        // noData builds a new one.
        if (continuousQueryView != null) {
            expandableListView.removeFooterView(continuousQueryView);
            continuousQueryView = null;
        }

        expandableAdapter.setGroupList(buildGroupList(), true);
    }

    @Override
    public void noData() {
        runOnUiThread(new NoDataRunnable(this));
    }

    /**
     * With no loading view present, footerView is removed and re-added after the new no-data view
     * so it stays last.
     */
    final void showNoDataFooter() {
        if (continuousQueryView == null) {
            expandableListView.removeFooterView(footerView);
            continuousQueryView = new ContinuousQueryView(this);
            continuousQueryView.updateBlock(getNoDataMessage(), false, 0);
            expandableListView.addFooterView(continuousQueryView, null, false);
            expandableListView.addFooterView(footerView);
        } else {
            // Otherwise the existing view's message is changed in place and the footer order is
            // left untouched.
            continuousQueryView.updateBlock(getNoDataMessage(), false, 0);
        }
    }

    @Override
    public void continuousQueryDidTimeOut() {
        // After the increment the counter is at least 1, so the check passes and the progress bar
        // is hidden on every timeout.
        syncEventCounter.incrementAndGet();
        Logger.i(TAG4, "CQ :  continuousQueryDidTimeOut and counter value is %s ", syncEventCounter.intValue());

        if (syncEventCounter.intValue() >= 1) {
            runOnUiThread(new HideProgressRunnable(this));
        }

    }

    @Override
    public void onSyncStatusChanged(final ContinuousQueryController requestManager, final SyncStatus syncStatus) {
        // Only IN_SYNC is counted; every other status is just logged. The first IN_SYNC already
        // hides the progress bar, here on the calling thread.
        if (syncStatus == SyncStatus.IN_SYNC) {
            syncEventCounter.incrementAndGet();
            if (syncEventCounter.intValue() >= 1) {
                setProgressBarInActionBar(false);
            }
        }

        Logger.i(TAG4, "CQ :status %s and counterValue is %s ", syncStatus.toString(), syncEventCounter.intValue());
    }

    @Override
    protected void setupSlidingMenu() {
        // Records the sport tab as both current and previous, only when a tab bar exists.
        if (tabBar != null) {
            TabNaviguationPreference.getInstance().setCurrentTab(TabNaviguationPreference.TAB.SPORT);
            TabNaviguationPreference.getInstance().setPreviousTab(TabNaviguationPreference.TAB.SPORT);
        }
    }
}
