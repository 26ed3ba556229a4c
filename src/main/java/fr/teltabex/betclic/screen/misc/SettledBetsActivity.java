/*
 * Shows the user's settled bets in one expandable section fed by EndedBetsQueryManager, with a
 * continuous-query status block and a footer under the list. The store is started, and given this
 * activity as callback, in onResume; it is stopped in onPause. onDataChanged receives the store's
 * cursor updates and forwards balance updates to the superclass. A static AtomicInteger, reset on
 * each resume, counts timeouts and IN_SYNC events, so only the first such event of either kind
 * hides or switches the progress indicator. The screen finishes on resume unless logged in, and
 * when an authentication change reports logging out or logged out.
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
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;
import fr.teltabex.betclic.screen.account.StakeCursorAdapter;
import fr.teltabex.betclic.screen.account.bets.query.EndedBetsQueryManager;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settled bets page
 * 
 */
public class SettledBetsActivity extends GenericExpandableListActivity {

	private ExpandableListFooterView footerView;

	/**
	 * Source of the settled bets. It is started and called back only while the activity is
	 * resumed.
	 */
	private EndedBetsQueryManager endedBetsStore;

	private final static String TAG = SettledBetsActivity.class.getSimpleName();

	/**
	 * The only section. It is created in onCreate and nulled in onDestroy.
	 */
	private AdvancedExpandableListAdapter.ExpandableGroup endedBetsSection;

	AdvancedExpandableListAdapter adapter;
	/**
	 * Last cursor delivered for the endedBets query. If it is still null at the first sync, the
	 * no-settled-bets message is shown.
	 */
	private Cursor endedBetsCursor;
	private View continuousQueryBlock;
	private ContinuousQueryView continuousQueryView;

	private final List<AdvancedExpandableListAdapter.ExpandableGroup> sections = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
	/**
	 * Chooses the path in onDataChanged: when true the adapter is updated in place, otherwise a
	 * refresh task is run on the UI thread. buildSections sets it to false when the store has no
	 * bets.
	 */
	private boolean hasSettledBets;

	/**
	 * Static, so every instance of this screen shares it. onResume replaces it with a fresh
	 * counter at zero.
	 */
	private static AtomicInteger counter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bets_screen);


		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mActionBar.setIcon(getResources().getDrawable(R.drawable.icon_fb_settled_bets));
		mActionBar.setTitle(getResources().getString(R.string.menu_item_name_settled_bets));
		mAccountAction = new GenericActivity.AccountNavigationAction(this.getUserBalance(), this);
		mActionBar.addAction(mAccountAction);

		slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

		expandableListView = (ExpandableListView) findViewById(R.id.my_bets_expandablelist);

		// Create the continuous query footer
		continuousQueryBlock = LayoutInflater.from(this).inflate(R.layout.custom_continiousquery_block, null);
		continuousQueryView = (ContinuousQueryView) continuousQueryBlock.findViewById(R.id.continuousquery);
		// Shows the in-progress message until data or a sync result arrives.
		continuousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
		// Added as a non-selectable footer with no data, before the generic footer and before
		// setAdapter, so it sits directly under the rows.
		expandableListView.addFooterView(continuousQueryBlock, null, false);

		// Create the footer :
		footerView = new ExpandableListFooterView(this);
		expandableListView.addFooterView(footerView);

		adapter = new AdvancedExpandableListAdapter(this, expandableListView);
		expandableListView.setAdapter(adapter);
		expandableListView.setHeaderDividersEnabled(false);
		expandableListView.setDividerHeight(0);

		// Init sections
		Resources res = getResources();

		// Ended bets section
		StakeCursorAdapter endedBetsAdapter = new StakeCursorAdapter(this, false);
		// The section is stored in sections but not handed to the adapter here. buildSections
		// decides whether it is shown.
		endedBetsSection = new AdvancedExpandableListAdapter.ExpandableGroup("endedBets", 7, res.getString(R.string.account_screen_section_ended_bets_title), endedBetsAdapter,
				true);
		endedBetsSection.setMoreEnabled(false);
		sections.add(endedBetsSection);

		// Initialize data layer
		endedBetsStore = new EndedBetsQueryManager();
	}

	/**
	 * Builds the sections to display: the ended bets section is only added when there are settled bets.
	 */
	final List<AdvancedExpandableListAdapter.ExpandableGroup> buildSections() {
		List<AdvancedExpandableListAdapter.ExpandableGroup> updates = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
		StakeCursorAdapter endedAdapter = (StakeCursorAdapter) endedBetsSection.getAdapter();
		// The adapter gets the store's bets even when the section is then left out, so an empty
		// store also clears its rows.
		endedAdapter.setItems(endedBetsStore.getBets());

		// Add the section only if it has items
		if (endedBetsStore.getBets() != null && endedBetsStore.getBets().size() > 0) {
			updates.add(endedBetsSection);
		} else {
			hasSettledBets = false;
		}

		return updates;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A logged-out or logging-out state finishes the screen here only when an authentication
		// message is present. The check at the end finishes for any state other than logged in.
		if (AuthenticationManager.getInstance().getAuthenticationMessage() != null) {
			if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(AuthenticationManager.getInstance().getAuthenticationState()) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
				// finish does not return, so the rest of onResume still runs and starts the store.
				this.finish();
			}
		}
		// A new counter on each resume lets the first timeout or sync of this visit act again.
		counter = new AtomicInteger(0);
		this.setProgressBarInActionBar(true);
		restoreListState();

		endedBetsStore.start();
		// Paired with stop and clearCallback in onPause.
		endedBetsStore.setCallback(this);

		// Betting slip panel content is attached for this visit and detached in onPause.
		floatingBetManager.attachContent();
		floatingBetManager.clearAdvancedContent();
		if (AuthenticationManager.getInstance().getAuthenticationState() != AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		endedBetsStore.stop();
		endedBetsStore.clearCallback();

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
		endedBetsSection = null;
	}

	@Override
	public void onDataChanged(String id, Cursor newCursor) {
		Logger.i(TAG, "onDataChanged from %s ", id);
		// Ids are compared ignoring case.
		if (id.equalsIgnoreCase("endedBets")) {
			endedBetsSection.setMoreEnabled(false);
			endedBetsCursor = newCursor;
			if (hasSettledBets) {
				StakeCursorAdapter endesAdapter = (StakeCursorAdapter) endedBetsSection.getAdapter();
				endesAdapter.setItems(endedBetsStore.getBets());
			} else {
				// runOnUiThread runs the task at once when already on the UI thread, otherwise it
				// posts the task there.
				this.runOnUiThread(new SettledBetsRefreshTask(this));
			}
		} else if (id.equalsIgnoreCase("userInformations")) {
			// the balance shown in the action bar
			super.onDataChanged(id, newCursor);
		}
		// The status block is hidden on every data callback, whatever id it carries.
		continuousQueryView.setVisibility(View.GONE);

	}

	@Override
	public void continuousQueryDidTimeOut(String queryName) {
		counter.incrementAndGet();
		Logger.i(TAG, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ", queryName, counter.intValue());
		// Shares the counter with onSyncStatusChanged, and only the event that brings it to 1
		// acts. For example, a timeout then IN_SYNC gives 1 then 2, so only the progress task
		// runs.
		if (counter.intValue() == 1) {
			this.runOnUiThread(new SettledBetsProgressTask(this));
		}

	}

	@Override
	public void onSyncStatusChanged(String queryName, ContinuousQueryController controller, SyncStatus status) {
		// Other statuses are only logged and leave the counter unchanged.
		if (status == SyncStatus.IN_SYNC) {
			counter.incrementAndGet();
			if (counter.intValue() == 1) {
				// Called directly here, while the timeout path goes through runOnUiThread.
				setProgressBarInActionBar(false);

				// The empty-state message appears only if no endedBets cursor arrived before the
				// first sync.
				if (endedBetsCursor == null) {
					continuousQueryView.setVisibility(View.VISIBLE);
					continuousQueryView.updateBlock(getResources().getString(R.string.stake_screen_no_settled_bet), false, 0);
				}
			}
		}

		Logger.i(TAG, "CQ : %s status %s and counterValue is %s ", queryName, status.toString(), counter.intValue());
	}

	@Override
	public void onAuthenticationStateChanged(AuthenticationState authenticationState) {
		super.onAuthenticationStateChanged(authenticationState);

		Logger.i(TAG, "settled activity: onAuthenticationStateChanged %s", authenticationState);

		// A null state is ignored, and only logged-out or logging-out states close the screen.
		if (authenticationState != null) {
			if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(authenticationState) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(authenticationState)) {
				this.finish();
			}
		}
	}
}
