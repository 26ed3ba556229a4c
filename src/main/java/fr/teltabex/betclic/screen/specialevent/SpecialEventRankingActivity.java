/*
 * Shows the ranking of the highlighted event in a list that a continuous query keeps up to date.
 * onCreate builds the list with a status footer and an adapter and, if a highlighted event id is
 * set, creates a RankingQueryController that reports back to this activity. onResume starts the
 * query and shows the action-bar progress, and onPause stops both. Query callbacks map each
 * non-empty cursor into rows for the adapter, show a no-data message, or hide the progress once
 * the query syncs or expires, posting view changes through runOnUiThread.
 */
package fr.teltabex.betclic.screen.specialevent;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.specialevent.ranking.RankingCursorMapper;
import fr.teltabex.betclic.screen.specialevent.ranking.RankingQueryController;
import fr.teltabex.betclic.screen.ui.BetterListView;
import fr.teltabex.betclic.screen.ui.model.RankingBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SpecialEventRankingActivity extends GenericActivity implements SpecialEventRankingListener {

	private static final String TAG = SpecialEventRankingActivity.class.getSimpleName();

	private BetterListView rankingListView;

	private RankingBaseAdapter adapter;

	private RankingQueryController queryController;

	ContinuousQueryView queryView;

	private ExpandableListFooterView listFooterView;

	private View footerView;

	/**
	 * Counts IN_SYNC and timeout callbacks since the last onResume. It is static, so every
	 * instance of this activity shares it.
	 */
	private static AtomicInteger syncCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.special_event_ranking_screen);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		rankingListView = (BetterListView) findViewById(R.id.ranking_ist_view_content);

		// Footer that shows the query status. It is added as not selectable and is hidden once
		// rows arrive.
		footerView = layoutInflater.inflate(R.layout.custom_continiousquery_block, null);
		queryView = (ContinuousQueryView) footerView.findViewById(R.id.continuousquery);
		queryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
		rankingListView.addFooterView(footerView, null, false);

		// Set the footer view below the ranking list
		listFooterView = new ExpandableListFooterView(this);
		rankingListView.addFooterView(listFooterView);
		adapter = new RankingBaseAdapter(this);

		rankingListView.setAdapter(adapter);

		// With no highlighted event, queryController stays null, so the resume and pause steps
		// skip the query and the footer keeps its in-progress message.
		Integer highlightedEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
		if (highlightedEventId != null) {

			queryController = new RankingQueryController(0, highlightedEventId);
			queryController.setListener(this);

			Logger.i(TAG, "The highlitedEventId for the ranking screen is %s", highlightedEventId);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// A fresh counter on each resume means the first sync or timeout after returning to the
		// screen hides the progress again.
		syncCount = new AtomicInteger(0);
		setProgressBarInActionBar(true);

		if (queryController != null) {
			queryController.startQuery();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stopping on pause means no callbacks from this query reach the screen while it is in the
		// background.
		setProgressBarInActionBar(false);
		if (queryController != null) {
			queryController.stopQuery();
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDataChanged(int id, ContinuousQueryController controller, Cursor cursor) {

		// A null or empty cursor changes nothing, so the last ranking shown stays.
		// RankingCursorMapper.map closes the cursor, so it must not be read after this line.
		if (cursor != null && cursor.getCount() > 0) {
			Logger.i(TAG, "The ranking continiousQuery come and count is %s", cursor.getCount());
			queryView.setVisibility(View.GONE);
			List<RankingBean> rankings = RankingCursorMapper.map(cursor);

			adapter.setRankingListBean(rankings);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onSyncStatusChanged(int id, ContinuousQueryController controller,
			ContinuousQueryController.SyncStatus status) {
		// Only IN_SYNC counts. Other statuses leave the progress showing.
		if (status == ContinuousQueryController.SyncStatus.IN_SYNC) {
			syncCount.incrementAndGet();
			// After the increment the count is at least 1, so the first IN_SYNC already hides the
			// progress.
			if (syncCount.intValue() >= 1) {
				this.runOnUiThread(new HideProgressRunnable(this));
			}
		}

	}

	@Override
	public void onNoData(int id) {
		// View changes go through runOnUiThread, so this callback does not depend on the thread
		// that calls it.
		this.runOnUiThread(new ShowNoDataRunnable(this));

	}

	@Override
	public void continuousQueryDidTimeOut(int id) {
		// A timeout bumps the same counter as IN_SYNC, so whichever comes first hides the
		// progress.
		syncCount.incrementAndGet();
		if (syncCount.intValue() >= 1) {
			this.runOnUiThread(new HideProgressOnTimeoutRunnable(this));
		}
	}

}
