/*
 * Shows the logged-in user's pending bets as two expandable sections, live bets then current bets,
 * each fed by its own query manager. onResume starts the managers and registers this activity as
 * their callback, and onPause stops them and clears the callbacks. Their data arrives in
 * onDataChanged, which updates a section already on screen in place or posts a refresh task to the
 * UI thread. Sync and timeout events from both queries bump one shared counter, and the second
 * event ends the progress display. The screen closes itself on resume if the user is not logged
 * in, and when told of a log-out.
 */
package fr.teltabex.betclic.screen.misc;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;
import fr.teltabex.betclic.screen.account.StakeCursorAdapter;
import fr.teltabex.betclic.screen.account.bets.query.CurrentBetsQueryManager;
import fr.teltabex.betclic.screen.account.bets.query.LiveBetsQueryManager;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pending bets screen <br/>
 * <ul>
 * <li>live bets</li>
 * <li>current bets</li>
 * </ul>
 */
public class PendingBetsActivity extends GenericExpandableListActivity {
	// Constants
	private static final String TAG = PendingBetsActivity.class.getSimpleName();

	/**
	 * Static, so one counter is shared by every instance. onResume replaces it with a fresh zero,
	 * and both IN_SYNC and timeout events add to it.
	 */
	private static AtomicInteger syncCounter;

	AdvancedExpandableListAdapter listAdapter;

	private AdvancedExpandableListAdapter.ExpandableGroup liveBetsSection;
	private AdvancedExpandableListAdapter.ExpandableGroup currentBetsSection;
	private ExpandableListFooterView footerView;

	private LiveBetsQueryManager liveBetsSource;
	private CurrentBetsQueryManager currentBetsSource;

	/**
	 * Records whether the last getActiveSections call put the section in the list. It stays false
	 * until that call runs, so early data always takes the refresh-task path in onDataChanged.
	 */
	private boolean hasLiveBets;
	private boolean hasCurrentBets;

	private View footerContainer;
	private ContinuousQueryView queryView;

	/**
	 * Set only in onDataChanged and not cleared on resume, so onSyncStatusChanged counts a cursor
	 * from an earlier resume as data received.
	 */
	private Cursor liveBetsCursor;
	private Cursor currentBetsCursor;

	private final List<ExpandableGroup> sections = new ArrayList<ExpandableGroup>();

	/**
	 * Activity lifecycle begins
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// layout
		setContentView(R.layout.my_bets_screen);

		// actionbar
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mActionBar.setIcon(getResources().getDrawable(R.drawable.icon_fb_pending_bets));
		String title = getResources().getString(R.string.menu_item_name_pending_bets);
		mActionBar.setTitle(title);
		// actionbar item as action listener
		mAccountAction = new GenericActivity.AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);

		// bet floating manager
		slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

		// expandable list view
		expandableListView = (ExpandableListView) findViewById(R.id.my_bets_expandablelist);

		// This non-selectable footer holds the query status block, which starts with the
		// in-progress message. Both footers are added before setAdapter, which older ListView
		// versions require.
		footerContainer = LayoutInflater.from(this).inflate(R.layout.custom_continiousquery_block, null);
		queryView = (ContinuousQueryView) footerContainer.findViewById(R.id.continuousquery);
		queryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
		expandableListView.addFooterView(footerContainer, null, false);

		// add footer view
		footerView = new ExpandableListFooterView(this);
		expandableListView.addFooterView(footerView);

		listAdapter = new AdvancedExpandableListAdapter(this, expandableListView);

		// sections : adapters creation
		expandableListView.setAdapter(listAdapter);
		expandableListView.setHeaderDividersEnabled(false);
		expandableListView.setDividerHeight(0);

		Resources resources = getResources();

		// create sections
		// section 1 : live bets
		StakeCursorAdapter liveBetsListAdapter = new StakeCursorAdapter(PendingBetsActivity.this, true);
		// "liveBets" and "currentBets" are the same strings onDataChanged matches, ignoring case.
		liveBetsSection = new ExpandableGroup("liveBets", 1, resources.getString(R.string.account_screen_section_live_bets_title), liveBetsListAdapter,
				true);
		liveBetsSection.setMoreEnabled(false);
		sections.add(liveBetsSection);

		// section 2 : current bets
		StakeCursorAdapter currentBetsListAdapter = new StakeCursorAdapter(PendingBetsActivity.this, true);
		currentBetsSection = new ExpandableGroup("currentBets", 7,
				resources.getString(R.string.account_screen_section_current_bets_title), currentBetsListAdapter, true);
		currentBetsSection.setMoreEnabled(false);
		sections.add(currentBetsSection);

		liveBetsSource = new LiveBetsQueryManager();
		currentBetsSource = new CurrentBetsQueryManager();
	}

	/**
	 * Pushes each manager's bets into its section adapter, then keeps only the sections whose list
	 * is non-null and non-empty, and records the result in the two flags. For example, no live
	 * bets and three current bets returns only the current bets section, with hasLiveBets false.
	 */
	final List<AdvancedExpandableListAdapter.ExpandableGroup> getActiveSections() {
		List<ExpandableGroup> activeSections = new ArrayList<ExpandableGroup>();

		// 1 live bets
		((StakeCursorAdapter) liveBetsSection.getAdapter()).setItems(liveBetsSource.getBets());
		if ((liveBetsSource.getBets() != null) && (liveBetsSource.getBets().size() > 0)) {
			activeSections.add(liveBetsSection);
			hasLiveBets = true;
		} else {
			hasLiveBets = false;
		}

		// 2 current bets
		((StakeCursorAdapter) currentBetsSection.getAdapter()).setItems(currentBetsSource.getBets());
		if ((currentBetsSource.getBets() != null) && (currentBetsSource.getBets().size() > 0)) {
			activeSections.add(currentBetsSection);
			hasCurrentBets = true;
		} else {
			hasCurrentBets = false;
		}
		return activeSections;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onUpdateAuthentificationState(AuthenticationState authenticationState) {
		switch (authenticationState) {
		case AUTHENTICATION_STATE_LOGGED_OUT:
			finish();
			break;
		default:
			super.onUpdateAuthentificationState(authenticationState);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reset before the queries start, so a count of two in the callbacks refers to this resume
		// only; the progress bar stays up until then.
		syncCounter = new AtomicInteger(0);
		setProgressBarInActionBar(true);

		// restore state
		restoreListState();

		// start querys
		liveBetsSource.start();
		liveBetsSource.setCallback(this);

		currentBetsSource.start();
		currentBetsSource.setCallback(this);

		// attach bet floating manager
		floatingBetManager.attachContent();

		floatingBetManager.clearAdvancedContent();

		// check if is logged in
		if (AuthenticationManager.getInstance().getAuthenticationState() != AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes onResume: each query is stopped and its callback cleared, and the floating
		// manager is detached.
		liveBetsSource.stop();
		liveBetsSource.clearCallback();
		currentBetsSource.stop();
		currentBetsSource.clearCallback();
		floatingBetManager.detachContent();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sections.clear();
		currentBetsSection = null;
		liveBetsSection = null;
	}

	@Override
	public void onDataChanged(String queryIdentifier, Cursor cursor) {
		Logger.i(TAG, "onDataChanged from %s ", queryIdentifier);

		if (queryIdentifier.equalsIgnoreCase("liveBets")) {
			liveBetsCursor = cursor;
			liveBetsSection.setMoreEnabled(false);
			if (hasLiveBets) {
				((StakeCursorAdapter) liveBetsSection.getAdapter()).setItems(liveBetsSource.getBets());
				listAdapter.notifyDataSetChanged();
			} else {
				runOnUiThread(new PendingBetsGroupRefreshTask(PendingBetsActivity.this));
			}
		} else if (queryIdentifier.equalsIgnoreCase("currentBets")) {
			currentBetsCursor = cursor;
			currentBetsSection.setMoreEnabled(false);
			if (hasCurrentBets) {
				((StakeCursorAdapter) currentBetsSection.getAdapter()).setItems(currentBetsSource.getBets());
				listAdapter.notifyDataSetChanged();
			} else {
				runOnUiThread(new PendingBetsListRefreshTask(PendingBetsActivity.this));
			}
		} else if (queryIdentifier.equalsIgnoreCase("userInformations")) {
			// the balance shown in the action bar
			super.onDataChanged(queryIdentifier, cursor);
		}
		queryView.setVisibility(View.GONE);
	}

	/**
	 * When time out,hide wait
	 * 
	 * @param queryIdentifier
	 *            query
	 */
	@Override
	public void continuousQueryDidTimeOut(String queryIdentifier) {
		// Timeouts share the counter with IN_SYNC events. If live bets sync and current bets then
		// time out, the count goes 1 then 2 and the hide task is posted. Only the exact value 2
		// acts, so a third event does nothing.
		syncCounter.incrementAndGet();
		Logger.i(TAG, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ", queryIdentifier, syncCounter.intValue());
		if (syncCounter.intValue() == 2) {
			runOnUiThread(new PendingBetsProgressHideTask(PendingBetsActivity.this));
		}
	}

	@Override
	public void onSyncStatusChanged(String queryIdentifier, ContinuousQueryController controller, SyncStatus status) {
		// Other statuses are only logged. When both queries sync with no data, the count goes 1
		// then 2, the progress bar is hidden directly and the status block returns with the
		// no-pending-bet message.
		if (status == SyncStatus.IN_SYNC) {
			syncCounter.incrementAndGet();
			if (syncCounter.intValue() == 2) {
				setProgressBarInActionBar(false);
				if ((liveBetsCursor == null) && (currentBetsCursor == null)) {
					queryView.setVisibility(View.VISIBLE);
					queryView.updateBlock(getResources().getString(R.string.stake_screen_no_pending_bet), false, 0);
				}
			}
		}

		Logger.i(TAG, "CQ : %s status %s and counterValue is %s ", queryIdentifier, status.toString(), syncCounter.intValue());
	}

	@Override
	public void onAuthenticationStateChanged(AuthenticationState authenticationState) {
		super.onAuthenticationStateChanged(authenticationState);
		Logger.i(TAG, "Pending Activity: onAuthenticationStateChanged %s", authenticationState);

		// super runs before the null check. Both logged-out and logging-out close the screen,
		// whereas onUpdateAuthentificationState closes only on logged-out and passes other states
		// to super.
		if (authenticationState == null) {
			return;
		}
		if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(authenticationState)
				|| AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(authenticationState)) {
			finish();
		}
	}
}
